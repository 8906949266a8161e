/*
 * Requests the games list for a category from the API, optionally limited to competition games. It
 * parses the reply into a GameResult, updates the client's server time from it, and passes a
 * successful result to GameCache. It always sends a broadcast that reports success and the
 * category.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.sysato.service.types.GameResult;
import com.sysato.service.types.GameType;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public final class FetchGamesTask extends UserInfoTask {
    private boolean competition;
    private int category;

    public FetchGamesTask(Context ctx, int category, boolean competition) {
        super(ctx);
        this.category = category;
        this.competition = competition;
    }

    @Override
    public final GameType getResult() {
        GameResult gr = null;
        try {
            ApiClient client = ApiClient.getInstance();
            // When category is negative or competition is false, null is passed as that
            // parameter's value. For example, category 5 with competition false sends category_id
            // "5" and a null competition value.
            HttpGet httpGet = client.api.buildGet(client.baseUrl + "games",
                    new BasicNameValuePair("category_id", category < 0 ? null : Integer.toString(category)),
                    new BasicNameValuePair("competition", competition ? Boolean.toString(true) : null));
            gr = (GameResult) client.api.executeAndParse(httpGet, new GameResultParser());
            client.updateServerTime(gr);
        } catch (Exception ex) {
        }
        // The cache is only updated on success, so a failed fetch never overwrites cached games.
        if (gr != null && gr.isSuccess()) {
            GameCache.onResult(context, category, competition, taskId, gr);
        }
        // The broadcast is sent on failure too, with success false, so receivers always hear back.
        Intent i = new Intent("com.sysato.game.action.get_game_cache");
        boolean ok = (gr != null && gr.isSuccess());
        i.putExtra("success", ok);
        i.putExtra("gategory", category);
        context.sendBroadcast(i);
        return gr;
    }
}
