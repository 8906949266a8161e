/*
 * Resolves integer resource ids in the host app's generated R classes by reflection, using the
 * package name of the first Context supplied. The constructor tries to load several nested R
 * classes but keeps only the layout and id classes, in static fields. getLayout and getId pass
 * those classes to getResourceId, which reads a static int field by name. A class that fails to
 * load is logged and leaves its field null, and later lookups of that kind then throw
 * IllegalArgumentException.
 */
package unnamed;

import android.content.Context;

public class ResourceFinder
{

    private static final String TAG = ResourceFinder.class.getName();
    private static ResourceFinder instance;
    private static Class idClass = null;
    private static Class layoutClass = null;
    private Context context;

    private ResourceFinder(Context context)
    {
        this.context = context;
        try
        {
            // The loaded class is discarded. Only a failure to find it has an effect, which is a
            // log entry.
            Class.forName(this.context.getPackageName() + ".R$drawable");
        }
        catch (ClassNotFoundException e)
        {
            AgentLog.info(TAG, e.getMessage());
        }
        try
        {
            layoutClass = Class.forName(this.context.getPackageName() + ".R$layout");
        }
        catch (ClassNotFoundException e)
        {
            AgentLog.info(TAG, e.getMessage());
        }
        try
        {
            idClass = Class.forName(this.context.getPackageName() + ".R$id");
        }
        catch (ClassNotFoundException e)
        {
            AgentLog.info(TAG, e.getMessage());
        }
        try
        {
            Class.forName(this.context.getPackageName() + ".R$anim");
        }
        catch (ClassNotFoundException e)
        {
            AgentLog.info(TAG, e.getMessage());
        }
        try
        {
            Class.forName(this.context.getPackageName() + ".R$style");
        }
        catch (ClassNotFoundException e)
        {
            AgentLog.info(TAG, e.getMessage());
        }
        try
        {
            Class.forName(this.context.getPackageName() + ".R$string");
        }
        catch (ClassNotFoundException e)
        {
            AgentLog.info(TAG, e.getMessage());
        }
        try
        {
            Class.forName(this.context.getPackageName() + ".R$array");
            return;
        }
        catch (ClassNotFoundException e)
        {
            AgentLog.info(TAG, e.getMessage());
        }
    }

    private static int getResourceId(Class resourceClass, String name)
    {
        // Null means the matching R class could not be loaded when the singleton was constructed.
        if (resourceClass == null)
        {
            AgentLog.info(TAG, "getRes(null," + name + ")");
            throw new IllegalArgumentException("ResClass is not initialized.");
        }
        try
        {
            // Field.getInt ignores its object argument for a static field, so the value read
            // depends only on the field name.
            return resourceClass.getField(name).getInt(name);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            AgentLog.info(TAG, exception.getMessage());
            // A missing or inaccessible field gives -1 instead of an exception, so callers must
            // treat -1 as "not found".
            return -1;
        }
    }

    public static ResourceFinder getInstance(Context context)
    {
        // Only the first Context is used. Later calls return the same instance whatever context
        // they pass.
        if (instance == null)
        {
            instance = new ResourceFinder(context);
        }
        return instance;
    }

    public final int getId(String name)
    {
        return getResourceId(idClass, name);
    }

    public final int getLayout(String name)
    {
        return getResourceId(layoutClass, name);
    }

}
