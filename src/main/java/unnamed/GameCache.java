/*
 * Keeps game lists per category and flag, plus one version record, in memory and in a file.
 * getGames returns a cached list and may start a FetchGamesTask, whose id becomes the entry's
 * pending request. The result comes back through onResult, or through storeVersion for the version
 * record; the code hands it to the cached object and schedules a background save. loadCache
 * restores both structures from one file, and clearCache deletes that file and empties them. Both
 * of those hold the static lock.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.sysato.service.types.GameResult;
import com.sysato.service.types.VersionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class GameCache {
    /**
     * Held by loadCache and clearCache while they replace or empty the shared structures.
     */
    static ReentrantLock lock = new ReentrantLock();
    static CacheStatusChecker cache = new CacheStatusChecker();
    /**
     * Maps CacheKey to ResultEntry. Lookups succeed with freshly built keys because CacheKey
     * equality depends only on category and flag.
     */
    static Hashtable entries = new Hashtable();
    private static Hashtable pendingTasks = new Hashtable();

    // Starts a game fetch and returns its task id, or -1 after broadcasting a failure
    static int requestGames(Context context, int category, boolean refresh, int page) {
        int taskId;
        // The broadcast reports that the category could not be fetched. Returning -1 leaves the
        // entry with no pending request, so a later get tries again.
        if (!AppConfig.serviceAvailable) {
            Intent intent = new Intent("com.sysato.game.action.get_game_cache");
            intent.putExtra("gategory", category);
            intent.putExtra("success", false);
            context.sendBroadcast(intent);
            taskId = -1;
        } else {
            ContextWorker task = new FetchGamesTask(context, category, refresh);
            ThreadPools.executeMain(task);
            // The id is returned before the task has necessarily run. The entry records it as
            // pendingRequest and accepts only a result carrying that id.
            taskId = task.taskId;
        }
        return taskId;
    }

    /**
     * The cached games of a category, fetched from the server when missing or older than a day.
     * The list fills when the fetch's result arrives.
     */
    public static ArrayList getGames(Context context, int category, boolean competition) {
        CacheKey key = new CacheKey(category, competition);
        ResultEntry entry = (ResultEntry) entries.get(key);
        // The first request for a key creates an entry whose status is -1, so get treats it as
        // empty and starts a fetch.
        if (entry == null) {
            entry = new ResultEntry(key);
            entries.put(key, entry);
        }
        // Returns the entry's own list, which update later clears and refills.
        return (ArrayList) entry.get(context, false);
    }

    public static VersionInfo getVersionInfo(Context context, boolean flag) {
        return (VersionInfo) cache.get(context, false);
    }

    public static void clearCache() {
        lock.lock();

        try {
            // This is the same path loadCache reads, so deleting it stops a later loadCache from
            // restoring the old data.
            File file = new File(AppConfig.downloadDir + "_cache");
            if (file.exists())
                file.delete();
            cache.reset();
            entries.clear();
            pendingTasks.clear();
        } catch (Exception e) {
            return;
        } finally {
            lock.unlock();
        }
    }


    public static void loadCache(Context context) {
        FileInputStream stream = null;
        lock.lock();
        try {
            // The two objects are read in order: the version record first, then the entry table.
            stream = new FileInputStream(AppConfig.downloadDir + "_cache");
            ObjectInputStream objectStream = new ObjectInputStream(stream);

            cache = (CacheStatusChecker) objectStream.readObject();
            entries = (Hashtable) objectStream.readObject();
            // Request ids from an earlier run can never be answered, so every pending id is reset
            // to -1. Otherwise those entries would never fetch again.
            cache.pendingRequest = -1;
            for (CacheKey key : (Set<CacheKey>) entries.keySet()) {
                ResultEntry entry = (ResultEntry) entries.get(key);
                entry.pendingRequest = -1;
                // Each restored list is also written to the game database.
                GameDbUtil.saveOrUpdateGames(context, (ArrayList) entry.value);
            }

            objectStream.close();
        } catch (Exception e) {
            // A missing or unreadable file leaves fresh empty structures instead of a partly
            // loaded state.
            cache = new CacheStatusChecker();
            entries = new Hashtable();
            return;
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
            }
            lock.unlock();
        }

    }

    static void storeVersion(Context context, int requestId, VersionInfo result) {
        cache.set(requestId, result);
        saveCache(context);
    }

    public static void onResult(Context context, int category, boolean competition, int requestId, GameResult result) {
        CacheKey key = new CacheKey(category, competition);
        ResultEntry resultEntry = (ResultEntry)entries.get(key);
        // A result for a key with no entry, such as one arriving after clearCache, is dropped.
        if (resultEntry == null)
            return;

        // update itself drops a result whose request id no longer matches the pending one.
        resultEntry.update(context, requestId, result);
        saveCache(context);
    }

    private static void saveCache(Context context){
        // The save runs through ThreadPools.executeAudio, off the caller's thread.
        ThreadPools.executeAudio(new CacheSaver(context));
    }


}
