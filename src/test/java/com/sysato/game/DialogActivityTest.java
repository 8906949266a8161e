/*
 * Robolectric test of DialogActivity: it opens the activity with a "message" extra and checks that
 * the text is shown and that both the close image and the OK button finish the activity.
 */
package com.sysato.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sysato.game.layout.DialogView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    private static DialogView open(String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class).putExtra("message", message);
        // setup runs the activity through create, start and resume, so its content view exists
        // before the lookup below.
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        // Expects the DialogView to be the first child of the content frame; a different layout
        // root makes this cast fail.
        return (DialogView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void showsItsMessageAndCloseOrOkFinishesIt() {
        DialogView view = open("Stage saved");
        assertEquals("Stage saved", view.messageText.getText().toString());
        view.closeImage.performClick();
        assertTrue(((android.app.Activity) view.getContext()).isFinishing());

        // A second activity is opened, since the first is already finishing after the close click.
        view = open("Again");
        view.okButton.performClick();
        assertTrue(((android.app.Activity) view.getContext()).isFinishing());
    }
}
