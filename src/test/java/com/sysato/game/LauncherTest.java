/*
 * Exercises MainActivity as the launcher: the welcome view and the immediate start of
 * GameActivity, the version check against a GameServer with its update dialog, download and
 * installer intent, and the game list fetched into the game info provider. It also covers the
 * confirm-exit dialog and the notices shown on slow mobile networks. Dialog checks go through
 * Robolectric's shadows, and the message and click helpers read a dialog's text or press a button
 * and then wait until the dialog is closed. Each test begins with AppTesting.freshProcess, and
 * tests that start a server stop it in a finally block.
 */
package com.sysato.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTesting.until;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.sysato.game.layout.WelcomeView;
import com.vnes.supermr.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import standin.GameServer;
import support.AppTesting;
import unnamed.AppConfig;
import unnamed.GameCache;
import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        AppTesting.freshProcess();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Waiting for the dialog to close makes sure the button's handler has run before the
        // caller asserts on its effects.
        until("the dialog to close", () -> !dialog.isShowing());
    }

    @Test
    public void launcherShowsWelcomeScreenThenOpensGame() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        // The welcome view is the first child of the content frame, and the same launch has
        // already queued the start of GameActivity.
        assertTrue(content.getChildAt(0) instanceof WelcomeView);
        assertEquals(GameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionAsksAndYesDownloadsAndInstalls() throws Exception {
        AppTesting.mountStorage(app);
        // The server offers version code 2 named 2.0 with a description, which the dialog shows as
        // the name, a blank line, then the description.
        GameServer server = GameServer.start(2, "2.0", "Faster stages");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Taking the queued GameActivity start off the list leaves the installer as the next
            // started activity checked below.
            shadowOf(main).getNextStartedActivity();
            until("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("2.0\n\nFaster stages", message(update));
            click(update, DialogInterface.BUTTON_NEGATIVE);

            // Showing dialog 3 again brings back the same update instance, which is why update is
            // clicked a second time instead of looking up a new dialog.
            main.showDialog(3);
            click(update, DialogInterface.BUTTON_POSITIVE);
            until("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
            Intent installer = shadowOf(main).getNextStartedActivity();
            assertEquals("com.android.packageinstaller", installer.getComponent().getPackageName());
            // With storage mounted, the file goes to AppConfig.downloadDir and is named supermr-
            // plus the version name, here supermr-2.0.apk.
            assertEquals("file://" + AppConfig.downloadDir + "supermr-2.0.apk", installer.getData().toString());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            // The file's bytes must equal the body the server sends for version 2.0, so the whole
            // response was written.
            assertEquals("installer of 2.0", new String(Files.readAllBytes(Paths.get(installer.getData().getPath()))));
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Finishing the download must also clear its notification.
            until("the download notification to go", () -> shadowOf(notifications).getAllNotifications().isEmpty());

            // Without external storage the same download lands in the app's files directory.
            AppConfig.externalMounted = false;
            main.showDialog(3);
            click(update, DialogInterface.BUTTON_POSITIVE);
            until("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(app.getFilesDir() + "/supermr-2.0.apk", shadowOf(main).getNextStartedActivity().getData().getPath());
        } finally {
            server.stop();
        }
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        GameServer server = GameServer.start(1, "1.0", "");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Polls until the version info is cached, then settles pending work so that a late
            // dialog would still be caught by the null check.
            until("the version check", () -> GameCache.getVersionInfo(main, false) != null);
            AppTesting.settle();
            assertEquals("1.0", GameCache.getVersionInfo(main, false).versionName);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            server.stop();
        }
    }

    @Test
    public void launcherFetchesTheWholeGameList() throws Exception {
        AppTesting.mountStorage(app);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTesting.settle();
        GameServer server = GameServer.start(1, "1.0", "");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // The fetched list is written through GameDataProvider, so a single CJMLA row in
            // game_info shows it arrived; try-with-resources closes the cursor on every poll.
            until("CJMLA in game_info", () -> {
                try (Cursor rows = app.getContentResolver().query(GameDataProvider.GAME_INFO_URI, null, "rom_name=?", new String[] { "CJMLA" }, null)) {
                    return rows.getCount() == 1;
                }
            });
        } finally {
            server.stop();
        }
    }

    @Test
    public void backAsksToLeaveAndOkLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirm_exit), message(leave));
        click(leave, DialogInterface.BUTTON_NEGATIVE);
        // Cancel only closes the dialog; the launcher keeps running.
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second back press shows the same leave dialog instance, so the same reference is
        // clicked.
        click(leave, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        // OK both finishes the activity and kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void slowNetworksShowTheirNoticeOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        Robolectric.buildActivity(MainActivity.class).setup();

        app.sendBroadcast(change);
        // Before the test sets any active network, the first change yields the 2G notice.
        until("the 2G notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.notify_2g), message(notice));
        // A second change while the notice is open must not stack another dialog; getShownDialogs
        // counts every dialog shown in the test, so it stays at 1.
        app.sendBroadcast(change);
        AppTesting.settle();
        assertEquals("shown once", 1, ShadowDialog.getShownDialogs().size());
        click(notice, DialogInterface.BUTTON_NEGATIVE);
        // Cancel turns the setting_notify_network preference off, and the next change then shows
        // nothing.
        assertFalse(Prefs.getBoolean(app, "setting_notify_network", true));
        app.sendBroadcast(change);
        AppTesting.settle();
        assertEquals("notices are off", 1, ShadowDialog.getShownDialogs().size());

        Prefs.putBoolean(app, "setting_notify_network", true);
        // With notices back on, switching the active network to mobile UMTS yields the 3G notice
        // instead.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(change);
        until("the 3G notice", () -> ShadowDialog.getShownDialogs().size() == 2);
        notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.notify_3g), message(notice));
        click(notice, DialogInterface.BUTTON_POSITIVE);
        // OK sets AppConfig.networkDialogConfirmed, after which a further change shows no third
        // dialog.
        assertTrue(AppConfig.networkDialogConfirmed);
        app.sendBroadcast(change);
        AppTesting.settle();
        assertEquals("confirmed for this run", 2, ShadowDialog.getShownDialogs().size());
    }
}
