/*
 * Uploads a game score: the score and game id are turned into JSON and encrypted using the current
 * server time. The result is posted together with that time, the reply is parsed into a
 * ServiceResult, and the client's server time is updated from it. A broadcast always reports
 * whether the upload succeeded.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.sysato.game.util.SecurityUtils;
import com.sysato.service.types.GameType;
import com.sysato.service.types.ServiceResult;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public final class UploadScoreTask extends UserInfoTask {
    private long score;
    private int gameId;

    public UploadScoreTask(Context ctx, int gameId, long score) {
        super(ctx);
        this.gameId = gameId;
        this.score = score;
    }

    @Override
    public final GameType getResult() {
        ServiceResult sr;
        try {
            ApiClient client = ApiClient.getInstance();
            // The long score is converted to float before it is turned into JSON.
            float score = this.score;
            // Only game ids from 0 to 32 inclusive are uploaded; any other id gives a null result
            // without a request.
            if (gameId <= 32 && gameId >= 0) {
                // The same time value goes into encrypt and is sent as "s", so both sides work
                // from one value.
                long st = client.getServerTime();
                String data = SecurityUtils.encrypt(ApiClient.toScoreJson(score, gameId), st);
                HttpPost httpPost = client.api.buildPost("http://api.example/api/games/UploadScore",
                        new BasicNameValuePair("s", Long.toString(st)),
                        new BasicNameValuePair("data", data));
                sr = (ServiceResult) client.api.executeAndParse(httpPost, new ServiceResultParser());
                client.updateServerTime(sr);
            } else {
                sr = null;
            }
        } catch (Exception ignored) {
            // Any exception from building, sending or parsing also yields null, which the
            // broadcast reports as success false.
            sr = null;
        }
        Intent intent = new Intent("com.sysato.game.action.upload_score");
        // success is true only for a non-null result whose isSuccess() is true.
        intent.putExtra("success", (sr != null && sr.isSuccess()));
        context.sendBroadcast(intent);
        return sr;
    }
}
