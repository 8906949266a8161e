/*
 * A Runnable that passes one JSON message to AnalyticsAgent. Messages whose type is online_config
 * go to handleOnlineConfig. All others go to handleReport inside a class-wide lock, so reports
 * from different handler instances run one at a time. Any exception, including a missing type
 * field, is logged and swallowed.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

final class ReportMessageHandler
    implements Runnable
{

    private static final Object LOCK = new Object();
    private JSONObject message;
    private Context context;
    private AnalyticsAgent agent;

    ReportMessageHandler(Context context, JSONObject jsonobject)
    {
        agent = AnalyticsAgent.instance;
        this.context = context;
        message = jsonobject;
    }

    @Override
    public final void run()
    {
        try
        {
            if (message.getString("type").equals("online_config"))
            {
                AnalyticsAgent.handleOnlineConfig(agent, context, message);
            } else
            {
                synchronized (LOCK)
                {
                    AnalyticsAgent.handleReport(agent, context, message);
                }
            }
        }
        catch (Exception exception)
        {
            AgentLog.info("MobclickAgent", "Exception occurred in ReportMessageHandler");
            exception.printStackTrace();
        }
    }

}
