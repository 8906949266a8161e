/*
 * Closes the owning DialogActivity when the view it is attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.sysato.game.DialogActivity;

public final class DialogCloseListener implements View.OnClickListener {
    private DialogActivity activity;

    public DialogCloseListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Finishing the activity also takes down its dialog content, so no separate dismiss is
        // needed.
        activity.finish();
    }
}
