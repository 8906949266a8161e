/*
 * Writes GameCache.cache and then GameCache.entries to a single object stream in a file under
 * AppConfig.downloadDir, holding GameCache.lock throughout.
 */
package unnamed;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

final class CacheSaver extends ContextWorker {
    public CacheSaver(Context ctx) {
        super(ctx);
    }

    @Override
    public final void execute() {
        ObjectOutputStream oos;
        // Holding the lock keeps other users of GameCache.lock from changing the two objects
        // between the two writes, so they are saved as a matching pair.
        GameCache.lock.lock();
        try {
            oos = new ObjectOutputStream(new FileOutputStream(AppConfig.downloadDir + "_cache"));
            try {
                oos.writeObject(GameCache.cache);
                oos.writeObject(GameCache.entries);
            } finally {
                oos.close();
            }
        } catch (Exception ignored) {

        } finally {
            GameCache.lock.unlock();
        }
    }
}
