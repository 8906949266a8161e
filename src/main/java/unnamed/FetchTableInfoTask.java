/*
 * Fetches one table's info at tables/<tableId> using the given timestamp. It parses the reply into
 * TableInfo and updates the client's server time from it. The result is then broadcast together
 * with this task's id and a success flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.service.types.GameType;
import com.sysato.service.types.TableInfo;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public final class FetchTableInfoTask extends UserInfoTask {
    private int tableId;
    private long timestamp;

    public FetchTableInfoTask(Context ctx, int tableId, long timestamp) {
        super(ctx);
        this.tableId = tableId;
        this.timestamp = timestamp;
    }

    @Override
    public final GameType getResult() {
        TableInfo ti;
        try {
            ApiClient client = ApiClient.getInstance();
            // For example, tableId 12 with timestamp 1000 requests baseUrl + "tables/12" with
            // timestamp "1000".
            HttpGet httpGet = client.api.buildGet(client.baseUrl + "tables/" + tableId,
                    new BasicNameValuePair("timestamp", Long.toString(timestamp)));
            ti = (TableInfo) client.api.executeAndParse(httpGet, new TableInfoParser());
            client.updateServerTime(ti);
        } catch (Exception e) {
            // Any failure during the request or parsing becomes a null result, which the broadcast
            // reports as success false.
            ti = null;
        }
        Intent result = new Intent("com.sysato.game.action.get_table_info");
        Bundle data = new Bundle();
        // The task id lets a receiver match this broadcast to the request it started.
        data.putInt("task_id", taskId);
        boolean ok = (ti != null && ti.isSuccess());
        data.putBoolean("success", ok);
        // On failure the parcelable is null, so receivers must check success before using
        // table_info.
        data.putParcelable("table_info", ti);
        result.putExtras(data);
        context.sendBroadcast(result);
        return ti;
    }
}
