/*
 * Package-wide static settings for the agent: a 30-second timeout, several on/off flags, an
 * optional custom value, a shared lock object and two log endpoints.
 */
package unnamed;

final class AgentConfig
{

    static long timeoutMillis = 30000L;
    static boolean enabled = true;
    static boolean autoUpload = true;
    static boolean updateOnline = true;
    static String customValue = null;
    static final Object lock = new Object();
    static final String logUrls[] = {
        "http://www.umeng.com/app_logs", "http://www.umeng.co/app_logs"
    };
    static boolean sendLogs = true;

    AgentConfig()
    {
    }
}
