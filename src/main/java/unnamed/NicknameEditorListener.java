/*
 * Commits the nickname edit box when the keyboard's Done action fires. A trimmed, non-blank name
 * that differs from the current one goes to Prefs and AppConfig.nickname, and the box is hidden
 * either way.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sysato.game.GameActivity;

public final class NicknameEditorListener implements TextView.OnEditorActionListener {

    private GameActivity activity;
    
    public NicknameEditorListener(GameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            String text = GameActivity.getNicknameEdit(activity).getText().toString().trim();
            if(text != null && text.length() > 0 && !text.equals(AppConfig.nickname)) {
                Prefs.putString(activity, "user_nickname", text);
                AppConfig.nickname = text;
            }
            GameActivity.getNicknameEdit(activity).setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the editor's default Done handling still
        // runs.
        return false;
    }

}
