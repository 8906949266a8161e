/*
 * Logging entry points at debug, info, verbose and warning levels. Every method body is empty, so
 * calls discard their arguments, and the enabled flag is not read here.
 */
package unnamed;

public final class AgentLog
{

    private static boolean enabled = false;

    public AgentLog()
    {
    }

    public static void debug(String tag, String message)
    {
    }

    public static void debug(String tag, String message, Exception exception)
    {
    }

    public static void info(String tag, String message)
    {
    }

    public static void info(String tag, String message, Exception exception)
    {
    }

    public static void verbose(String tag, String message)
    {
    }

    public static void verbose(String tag, String message, Exception exception)
    {
    }

    public static void warning(String tag, String message)
    {
    }

}
