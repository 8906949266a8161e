package unnamed;

/**
 * Every method ignores its arguments, so calls here produce no output.
 */
public final class AgentLog
{

    private static boolean enabled = false;

    public AgentLog()
    {
    }

    public static void debug(String s, String s1)
    {
    }

    public static void debug(String s, String s1, Exception exception)
    {
    }

    public static void info(String s, String s1)
    {
    }

    public static void info(String s, String s1, Exception exception)
    {
    }

    public static void verbose(String s, String s1)
    {
    }

    public static void verbose(String s, String s1, Exception exception)
    {
    }

    public static void warning(String s, String s1)
    {
    }

}
