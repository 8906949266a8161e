package unnamed;

import android.content.Context;

/**
 * Finds resource ids by name through reflection on the host package's generated R classes.
 */
public class ResourceFinder
{

    private static final String TAG = ResourceFinder.class.getName();
    private static ResourceFinder instance;
    private static Class idClass = null;
    private static Class layoutClass = null;
    private Context context;

    /**
     * Each R class is loaded in its own try, so one missing class does not stop the rest. Only the
     * layout and id classes are kept. A missing one stays null, and every later lookup of that
     * kind throws.
     */
    private ResourceFinder(Context context)
    {
        this.context = context;
        try
        {
            Class.forName(this.context.getPackageName() + ".R$drawable");
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            AgentLog.info(TAG, classnotfoundexception.getMessage());
        }
        try
        {
            layoutClass = Class.forName(this.context.getPackageName() + ".R$layout");
        }
        catch (ClassNotFoundException classnotfoundexception1)
        {
            AgentLog.info(TAG, classnotfoundexception1.getMessage());
        }
        try
        {
            idClass = Class.forName(this.context.getPackageName() + ".R$id");
        }
        catch (ClassNotFoundException classnotfoundexception2)
        {
            AgentLog.info(TAG, classnotfoundexception2.getMessage());
        }
        try
        {
            Class.forName(this.context.getPackageName() + ".R$anim");
        }
        catch (ClassNotFoundException classnotfoundexception3)
        {
            AgentLog.info(TAG, classnotfoundexception3.getMessage());
        }
        try
        {
            Class.forName(this.context.getPackageName() + ".R$style");
        }
        catch (ClassNotFoundException classnotfoundexception4)
        {
            AgentLog.info(TAG, classnotfoundexception4.getMessage());
        }
        try
        {
            Class.forName(this.context.getPackageName() + ".R$string");
        }
        catch (ClassNotFoundException classnotfoundexception5)
        {
            AgentLog.info(TAG, classnotfoundexception5.getMessage());
        }
        try
        {
            Class.forName(this.context.getPackageName() + ".R$array");
            return;
        }
        catch (ClassNotFoundException classnotfoundexception6)
        {
            AgentLog.info(TAG, classnotfoundexception6.getMessage());
        }
    }

    /**
     * Throws IllegalArgumentException if the class failed to load. Returns -1 when no field has
     * that name or it cannot be read as an int.
     */
    private static int getResourceId(Class class1, String s)
    {
        if (class1 == null)
        {
            AgentLog.info(TAG, "getRes(null," + s + ")");
            throw new IllegalArgumentException("ResClass is not initialized.");
        }
        int i;
        try
        {
            // For a static field, the object passed to getInt is ignored.
            i = class1.getField(s).getInt(s);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            AgentLog.info(TAG, exception.getMessage());
            return -1;
        }
        return i;
    }

    /**
     * The context from the first call is kept, and later contexts are ignored. The static class
     * fields are also fixed by that first call.
     */
    public static ResourceFinder getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ResourceFinder(context);
        }
        return instance;
    }

    /**
     * For example, getId("title") returns the int in R.id.title, or -1 if there is no such field.
     */
    public final int getId(String s)
    {
        return getResourceId(idClass, s);
    }

    public final int getLayout(String s)
    {
        return getResourceId(layoutClass, s);
    }

}
