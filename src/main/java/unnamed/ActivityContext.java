/*
 * Keeps one process-wide record of the current Application, Activity and attach time. attach must
 * run before getInstance, which throws until then. The first attach starts an UploadThread. Later
 * attaches start another only when the stored last upload time is missing or more than a day old.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public final class ActivityContext
{

    private static ActivityContext instance;
    public Application application;
    public Activity activity;
    public long startTime;

    private ActivityContext()
    {
    }

    public static ActivityContext getInstance()
    {
        if (instance == null)
        {
            throw new RuntimeException("instance not inited by activity");
        } else
        {
            return instance;
        }
    }

    public static void attach(Activity activity)
    {
        if (instance == null)
        {
            instance = new ActivityContext();
            instance.application = activity.getApplication();
            instance.startUpload();
        } else
        {
            // A missing timestamp reads as 0, which forces an upload.
            long lastUpload = instance.application.getSharedPreferences("tcclick.preferences", 0).getLong("last_upload_time", 0);
            // upload again when there was no upload within the last day
            if (lastUpload == 0L || System.currentTimeMillis() - lastUpload > 24 * 3600 * 1000L)
            {
                instance.startUpload();
            }
        }
        // Reassigned on every attach, so the fields always reflect the most recently attached
        // activity and its start time.
        instance.application = activity.getApplication();
        instance.activity = activity;
        instance.startTime = System.currentTimeMillis();
    }

    private void startUpload()
    {
        new UploadThread(this).start();
    }

}
