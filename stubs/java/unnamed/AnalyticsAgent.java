package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the analytics SDK's agent, a usage reporting service that is not rebuilt.
 * GameActivity reports its resumes and pauses; each report goes through the SDK's own
 * ReportMessageHandler, and the stand-in keeps and sends nothing.
 */
public final class AnalyticsAgent {
    static AnalyticsAgent instance = new AnalyticsAgent();

    public static void onActivityResumed(Context context) {
        report(context, "resume");
    }

    public static void onActivityPaused(Context context) {
        report(context, "pause");
    }

    private static void report(Context context, String type) {
        try {
            new ReportMessageHandler(context, new JSONObject().put("type", type)).run();
        } catch (JSONException e) {
        }
    }

    static void handleOnlineConfig(AnalyticsAgent agent, Context context, JSONObject message) {
    }

    static void handleReport(AnalyticsAgent agent, Context context, JSONObject message) {
    }
}
