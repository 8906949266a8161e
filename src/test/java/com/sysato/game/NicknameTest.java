/*
 * Checks the nickname box of GameActivity, opened by tapping controller button 12. On the Done
 * action or the back key, the text is saved to AppConfig.nickname and to the user_nickname
 * preference, and the box is hidden. The same box is reused over three rounds within one game, so
 * each round starts from the name saved by the round before.
 */
package com.sysato.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.AppTesting.endGame;
import static support.AppTesting.startGame;
import static support.AppTesting.tap;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppConfig;
import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
public class NicknameTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void doneAndBackSaveANewNameAndBlankKeepsTheOld() {
        ActivityController<GameActivity> game = startGame(new Intent(app, GameActivity.class));
        try {
            GameActivity activity = game.get();
            EditText box = GameActivity.getNicknameEdit(activity);
            tap(GameActivity.getController(activity), 12);
            assertEquals(View.VISIBLE, box.getVisibility());
            assertTrue(box.hasFocus());

            box.setText("Ma\nrio ");
            // The box drops the line break as the text is set, so "Ma\nrio " is held as "Mario "
            // with its trailing space.
            assertEquals("a line break stays out", "Mario ", box.getText().toString());
            box.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // Done trims the text, so the trailing space is not saved.
            assertEquals("Mario", AppConfig.nickname);
            assertEquals("Mario", Prefs.getString(app, "user_nickname", null));
            assertFalse(box.isShown());

            tap(GameActivity.getController(activity), 12);
            box.setText("   ");
            box.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // Three spaces trim to nothing, which keeps the earlier name and still hides the box.
            assertEquals("Mario", AppConfig.nickname);
            assertFalse(box.isShown());

            tap(GameActivity.getController(activity), 12);
            box.setText("Luigi");
            // Back while the box is open saves the text just as Done does.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("Luigi", AppConfig.nickname);
            assertEquals("Luigi", Prefs.getString(app, "user_nickname", null));
            assertFalse(box.isShown());
        } finally {
            endGame(game);
        }
    }
}
