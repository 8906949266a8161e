/*
 * Reads every row of the activities table in id order into a JSON array, deflates it as UTF-8 and
 * POSTs it as an octet stream. Only after an HTTP 200 does it delete the sent rows and store the
 * upload time. Any exception is logged and ends the run, leaving the rows for a later upload.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the recorded activity visits, deflated JSON, to the upload URL of the manifest, then
 * deletes what was sent and records the upload time. Without a URL nothing is sent.
 */
final class UploadThread extends Thread {
    private ActivityContext activityContext;

    UploadThread(ActivityContext activityContext) {
        this.activityContext = activityContext;
    }

    @Override
    public void run() {
        String url = ClickUtils.getUploadUrl();
        if (url == null) {
            return;
        }
        try {
            SQLiteDatabase db = ClickUtils.getDatabase().getWritableDatabase();
            JSONArray rows = new JSONArray();
            // Because the query is ordered by id, lastId ends as the highest id sent; it stays -1
            // when the table is empty.
            long lastId = -1;
            Cursor cursor = db.rawQuery("select id, activity, start_at, end_at from activities order by id", null);
            while (cursor.moveToNext()) {
                lastId = cursor.getLong(0);
                rows.put(new JSONObject().put("activity", cursor.getString(1))
                        .put("start_at", cursor.getLong(2)).put("end_at", cursor.getLong(3)));
            }
            cursor.close();
            if (lastId < 0) {
                // An empty table ends the run before any connection is opened.
                return;
            }
            byte[] body = ClickUtils.deflate(rows.toString(), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream output = connection.getOutputStream();
            output.write(body);
            output.close();
            // getResponseCode waits for the server's answer, so the deletion below depends on the
            // whole body having been received.
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status == HttpURLConnection.HTTP_OK) {
                // Deleting by id <= lastId, not all rows, keeps rows added after the query: with
                // ids 4, 5 and 9 sent, a new row 10 survives.
                db.delete("activities", "id <= ?", new String[] { String.valueOf(lastId) });
                // The time is stored only on success, so last_upload_time is the last successful
                // upload.
                activityContext.application.getSharedPreferences("tcclick.preferences", 0).edit()
                        .putLong("last_upload_time", System.currentTimeMillis()).commit();
            }
        } catch (Exception e) {
            AgentLog.info("UploadThread", String.valueOf(e));
        }
    }
}
