/*
 * Supplies the behaviour shared by the app's screens. Each instance listens for new-version and
 * network-change broadcasts, builds the exit, no-update, update-offer and mobile-network notice
 * dialogs by id, and turns the back key into an exit confirmation. Helper classes reach its
 * private state through static accessors that take the activity as an argument, so the receiver,
 * handler and listeners created at field initialisation all work on the same instance. The
 * progress dialog lives in an instance field, while the pending message id, cancel listener and
 * cancelable flag are static and so shared by every subclass instance.
 */
package com.sysato.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.sysato.service.types.VersionInfo;
import com.vnes.supermr.R;

import unnamed.VersionReceiver;
import unnamed.NoUpdateOkListener;
import unnamed.UpdateYesListener;
import unnamed.UpdateNoListener;
import unnamed.ExitOkListener;
import unnamed.ExitCancelListener;
import unnamed.ProgressCancelListener;
import unnamed.DismissListener;
import unnamed.UiHandler;
import unnamed.GameCache;
import unnamed.ActivityLogoutListener;
import unnamed.ActivityConfirmListener;
import unnamed.ActivityContext;
import unnamed.Prefs;

/**
 * 该类用于实现公共方法
 * 
 */
public abstract class BaseActivity extends Activity {
    /**
     * When true, onDestroy sends the app-wide exit broadcast after the activity itself is torn
     * down. It starts false, so an ordinary destroy sends nothing.
     */
    private boolean exitAppOnDestroy = false;
    /**
     * Set true in onCreate when the update offer is shown at start. Other classes read and write
     * it through isNetworkNotified and setNetworkNotified.
     */
    private boolean networkNotified = false;
    /**
     * Built with this activity so the receiver can call back into it. It is registered in onCreate
     * and must be unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new VersionReceiver(this);
    private Handler handler = new UiHandler(this);
    private ProgressDialog progressDialog;
    /**
     * Both cancel listeners are built once per instance and reused. The first is shared by the
     * no-update dialog and both network notice dialogs. The second is attached to the progress
     * dialog built in onStart.
     */
    private DialogInterface.OnCancelListener noUpdateCancelListener = new DismissListener(this);
    private DialogInterface.OnCancelListener progressCancelListener = new ProgressCancelListener(this);
    
    /**
     * Static, so the value outlives any one activity instance. -1 means nothing is pending, and
     * onStart only shows a progress dialog when the value is zero or more.
     */
    private static int pendingMessageId = -1;
    private static DialogInterface.OnCancelListener cancelListener;
    private static boolean cancelable;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One filter carries both custom actions, so the same receiver instance handles
        // new-version and network-change notices. Leaving it registered past onDestroy would leak
        // the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysato.game.action.new_version");
        filter.addAction("com.sysato.game.action.notify_network_change");
        registerReceiver(receiver, filter);
 
        // If preferences already record an available update, networkNotified is set true and the
        // update offer (dialog 3) is shown right away.
        if (Prefs.isUpdateAvailable(this)) {
            networkNotified = true;
            showDialog(3);
        }
    }
    
    /**
     * Only request code 15 is handled. A RESULT_OK from that child activity finishes this one too;
     * any other result or request code is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 15:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * The platform calls this once per id and caches the dialog it returns. Ids 1, 2, 3, 6 and 7
     * are built here. Any other id goes to the superclass, which returns null for ids it does not
     * know.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1 : {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.icon);
                // The exit confirmation cannot be dismissed with the back key, so the user must
                // press OK or Cancel.
                builder.setCancelable(false);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.confirm_exit);
                builder.setPositiveButton(getText(R.string.dialog_ok), new ExitOkListener(this));
                builder.setNegativeButton(getText(R.string.dialog_cancel), new ExitCancelListener(this));
                dialog = builder.create();
                break;
            }
            case 2 : {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.icon);
                builder.setTitle(R.string.app_name);
                // Unlike dialog 1, this dialog stays cancelable. Backing out of it runs the shared
                // dismiss listener instead of the OK button listener.
                builder.setOnCancelListener(noUpdateCancelListener);
                builder.setMessage(R.string.no_need_update);
                builder.setPositiveButton(R.string.dialog_ok, new NoUpdateOkListener(this));
                dialog = builder.create();
                break;
            }
            case 3 : {
                // The offer text comes from cached version info. When the cache holds none, null
                // is returned and showDialog(3) shows nothing.
                VersionInfo versionInfo = GameCache.getVersionInfo(this, false);
                if (versionInfo == null) {
                    dialog = null;
                    break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.icon);
                builder.setCancelable(false);
                builder.setTitle(R.string.whether_update);
                // Example: version name 2.0 and description "fixes" give "2.0", a blank line, then
                // "fixes".
                builder.setMessage(versionInfo.versionName + "\n\n" + versionInfo.description);
                builder.setPositiveButton(R.string.yes, new UpdateYesListener(this));
                builder.setNegativeButton(R.string.no, new UpdateNoListener(this));
                dialog = builder.create();
                break;
            }
            // Dialogs 6 and 7 differ only in their message. Both have an acknowledge button and a
            // no_notify_any_more button, and both use the shared dismiss listener on cancel.
            case 6 : {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.icon);
                builder.setTitle(R.string.app_name);
                builder.setOnCancelListener(noUpdateCancelListener);
                builder.setMessage(R.string.notify_2g);
                builder.setPositiveButton(getText(R.string.notify_know), new ActivityConfirmListener(this));
                builder.setNegativeButton(getText(R.string.no_notify_any_more), new ActivityLogoutListener(this));
                dialog = builder.create();
                break;
            }
            case 7 : {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.icon);
                builder.setTitle(R.string.app_name);
                builder.setOnCancelListener(noUpdateCancelListener);
                builder.setMessage(R.string.notify_3g);
                builder.setPositiveButton(getText(R.string.notify_know), new ActivityConfirmListener(this));
                builder.setNegativeButton(getText(R.string.no_notify_any_more), new ActivityLogoutListener(this));
                dialog = builder.create();
                break;
            }
            default : {
                dialog = super.onCreateDialog(id);
            }
        }
        
        return dialog;
    }

    /**
     * Returning true lets the options menu open even though no items are added here.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Teardown runs in a fixed order: the progress dialog and the receiver are released before
     * super.onDestroy. Each release has its own try, so an IllegalArgumentException from a
     * detached dialog or an unregistered receiver is swallowed and the rest of the cleanup still
     * runs.
     */
    protected void onDestroy() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            }
            catch (IllegalArgumentException e) {}
        }
        
        try {
            unregisterReceiver(receiver);
        }
        catch (IllegalArgumentException e) {}
        
        super.onDestroy();
        
        // The exit broadcast goes out only after the superclass has finished destroying this
        // activity.
        if (exitAppOnDestroy) {
            sendBroadcast(new Intent("com.sysato.game.action.exit_app"));
        }
    }

    /**
     * No item ids are handled, so every selection is passed to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity in ActivityContext on every return to the foreground.
        ActivityContext.attach(this);
    }
    
    protected void onStart() {
        super.onStart();
        
        // When a message is pending, the static id and cancelable flag are copied into locals. An
        // existing dialog only has its text replaced. Otherwise a new indeterminate dialog is
        // built with the progress cancel listener, and the static cancel listener is cleared at
        // that point.
        if (pendingMessageId >= 0) {
            int messageId = pendingMessageId;
            boolean cancel = cancelable;
            
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setIcon(R.drawable.icon);
                progressDialog.setTitle(R.string.app_name);
                progressDialog.setMessage(getString(messageId));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(cancel);
                cancelListener = null;
                progressDialog.setOnCancelListener(progressCancelListener);
            }
            else {
                progressDialog.setMessage(getString(messageId));
            }
            progressDialog.show();
        }
    }
    
    /**
     * Every back-key press is consumed at key-down and opens the exit confirmation (dialog 1)
     * instead of leaving the activity. All other events go to the superclass.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        showDialog(1);
                        return true;
                }
                break;
        }
        
        return super.dispatchKeyEvent(event);
    }
    
    public static void setExitAppOnDestroy(BaseActivity activity, boolean exitAppOnDestroy) {
        activity.exitAppOnDestroy = true;
    }

    public static void setNetworkNotified(BaseActivity activity, boolean networkNotified) {
        activity.networkNotified = networkNotified;
    }

    public static boolean isNetworkNotified(BaseActivity activity) {
        return activity.networkNotified;
    }

    /**
     * Gives helper classes the handler that was created with this activity.
     */
    public static Handler getHandler(BaseActivity activity) {
        return activity.handler;
    }

    public static ProgressDialog getProgressDialog(BaseActivity activity) {
        return activity.progressDialog;
    }

    public static void clearProgressDialog(BaseActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = null;
    }

    public static void clearCancelListener(DialogInterface.OnCancelListener cancelListener) {
        BaseActivity.cancelListener = null;
    }
    
    public static void clearPendingMessage(int messageId) {
        BaseActivity.pendingMessageId = -1;
    }

    /**
     * Returns the static listener. onStart sets it to null whenever it builds a new progress
     * dialog.
     */
    public static DialogInterface.OnCancelListener getCancelListener() {
        return cancelListener;
    }
}
