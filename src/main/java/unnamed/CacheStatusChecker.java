/*
 * Starts a VersionCheckTask through ThreadPools.executeAudio and returns its taskId straight away.
 */
package unnamed;

import android.content.Context;

final class CacheStatusChecker extends CacheEntry {
    @Override
    public final int fetch(Context ctx) {
        ContextWorker task = new VersionCheckTask(ctx);
        ThreadPools.executeAudio(task);
        return task.taskId;
    }
}
