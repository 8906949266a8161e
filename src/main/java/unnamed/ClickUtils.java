/*
 * Helpers for the click-tracking code: reading the upload endpoint from the application's manifest
 * metadata, deflating text, and lazily creating one ActivityDbHelper. getUploadUrl and getDatabase
 * read the application through ActivityContext.getInstance, so ActivityContext.attach must run
 * before them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class ClickUtils
{

    /**
     * Byte count of the most recent deflate output. deflate resets it to 0 on each call, so
     * overlapping calls overwrite each other's count.
     */
    public static int compressedSize;
    private static ActivityDbHelper dbHelper;

    public ClickUtils()
    {
    }

    public static String getUploadUrl()
    {
        try
        {
            Context context = ActivityContext.getInstance().application;
            // Without GET_META_DATA metaData is null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("TCCLICK_API_UPLOAD");
        }
        catch (Exception exception)
        {
            // Any failure yields null. This includes getInstance throwing before attach, or the
            // application having no metadata bundle.
            return null;
        }
    }

    /**
     * Deflates text, encoded with the charset named by charsetName, and returns null for empty
     * input. An unknown charset throws UnsupportedEncodingException.
     */
    public static byte[] deflate(String text, String charsetName)
        throws IOException
    {
        byte compressed[];
        ByteArrayOutputStream output;
        if (TextUtils.isEmpty(text))
        {
            compressed = null;
        } else
        {
            Deflater deflater = new Deflater();
            deflater.setInput(text.getBytes(charsetName));
            deflater.finish();
            // Output is drained in 8192-byte chunks. Calling finish() first makes finished() turn
            // true once all input is compressed and flushed, which ends the loop.
            byte buffer[] = new byte[8192];
            compressedSize = 0;
            output = null;
            try
            {
                output = new ByteArrayOutputStream();
                while (!deflater.finished())
                {
                    int count = deflater.deflate(buffer);
                    compressedSize = compressedSize + count;
                    output.write(buffer, 0, count);
                }
                deflater.end();
            }
            catch (Throwable throwable)
            {
                // The stream is closed before the original throwable is rethrown to the caller.
                if (output != null)
                {
                    output.close();
                }
                throw throwable;
            }
            output.close();
            compressed = output.toByteArray();
        }
        return compressed;
    }

    public static SQLiteOpenHelper getDatabase()
    {
        // Built on first use with the attached application and reused afterwards. The database
        // file itself is opened by SQLiteOpenHelper when first requested.
        if (dbHelper == null)
        {
            dbHelper = new ActivityDbHelper(ActivityContext.getInstance().application, "tcclick.db", null, 1);
        }
        return dbHelper;
    }

}
