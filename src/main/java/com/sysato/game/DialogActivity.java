/*
 * Builds a DialogView, puts the starting intent's "message" extra into its text and sets the
 * content view only after the close image and the OK button are wired.
 */
package com.sysato.game;

import android.app.Activity;
import android.os.Bundle;

import com.sysato.game.layout.DialogView;

import unnamed.DialogCloseListener;

/**
 * Shows the "message" it is started with; the close image and OK finish it.
 */
public class DialogActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogView view = new DialogView(this);
        view.messageText.setText(getIntent().getStringExtra("message"));
        // Each control gets its own DialogCloseListener; both are bound to this activity.
        view.closeImage.setOnClickListener(new DialogCloseListener(this));
        view.okButton.setOnClickListener(new DialogCloseListener(this));
        setContentView(view);
    }
}
