package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class ClickUtils
{

    public static int compressedSize;
    private static ActivityDbHelper dbHelper;

    public ClickUtils()
    {
    }

    /**
     * Reads TCCLICK_API_UPLOAD from the manifest meta-data. Returns null when attach has not run,
     * the package or its meta-data is missing, or the key is absent.
     */
    public static String getUploadUrl()
    {
        Context context;
        String s;
        String s1;
lookup:
        {
            s1 = null;
            context = null;
            try
            {
                context = ActivityContext.getInstance().application;
                // 128 is PackageManager.GET_META_DATA; without it metaData is null.
                s = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("TCCLICK_API_UPLOAD");
            }
            catch (Exception exception)
            {
                break lookup;
            }
            s1 = s;
        }
        return s1;
    }

    /**
     * Deflates s, encoded with the charset named by s1, and returns null for empty input. An
     * unknown charset throws UnsupportedEncodingException.
     */
    public static byte[] deflate(String s, String s1)
        throws IOException
    {
        byte abyte0[];
        ByteArrayOutputStream bytearrayoutputstream;
        if (TextUtils.isEmpty(s))
        {
            abyte0 = null;
        } else
        {
            Deflater deflater = new Deflater();
            deflater.setInput(s.getBytes(s1));
            deflater.finish();
            byte abyte1[] = new byte[8192];
            // Reset on every call, so after a successful call it equals the length of the returned
            // array.
            compressedSize = 0;
            bytearrayoutputstream = null;
            try
            {
                bytearrayoutputstream = new ByteArrayOutputStream();
                // Drains the output in 8192-byte chunks until the compressor reports that all
                // input is consumed.
                while (!deflater.finished())
                {
                    int i = deflater.deflate(abyte1);
                    compressedSize = compressedSize + i;
                    bytearrayoutputstream.write(abyte1, 0, i);
                }
                deflater.end();
            }
            catch (Throwable throwable)
            {
                if (bytearrayoutputstream != null)
                {
                    bytearrayoutputstream.close();
                }
                throw throwable;
            }
            bytearrayoutputstream.close();
            abyte0 = bytearrayoutputstream.toByteArray();
        }
        return abyte0;
    }

    /**
     * Created on the first call only, so attach must have run before then or getInstance throws.
     */
    public static SQLiteOpenHelper getDatabase()
    {
        if (dbHelper == null)
        {
            dbHelper = new ActivityDbHelper(ActivityContext.getInstance().application, "tcclick.db", null, 1);
        }
        return dbHelper;
    }

}
