/*
 * Posts ongoing notifications built from a title, a text and a ticker, and cancels them by id. Ids
 * come from one counter shared by all calls. show stores the NotificationManager, and cancel uses
 * that stored manager.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.vnes.supermr.R;

/**
 * The download notification of an app update.
 */
final class Notifier {
    private static NotificationManager manager;
    /**
     * Grows by one for each show, so the first id is 1 and no two notifications shown in the same
     * process share an id.
     */
    private static int lastId = 0;

    /**
     * Returns the notification's id, always above 0.
     */
    static synchronized int show(Context context, String title, String version, String tag) {
        // The manager is looked up again on every show and kept, so cancel uses the one from the
        // latest show.
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
                .setContentTitle(title).setContentText(version).setTicker(tag).setOngoing(true).build();
        // setOngoing(true) makes a notification the user cannot swipe away, so it stays until
        // cancel is called with this id.
        manager.notify(++lastId, notification);
        return lastId;
    }

    static synchronized void cancel(int id) {
        manager.cancel(id);
    }
}
