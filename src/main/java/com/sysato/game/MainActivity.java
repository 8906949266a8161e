/*
 * Shows the WelcomeView, passes this activity to GameCache for the version check and the game
 * list, then starts GameActivity in the same onCreate.
 */
package com.sysato.game;

import android.content.Intent;
import android.os.Bundle;

import com.sysato.game.layout.WelcomeView;

import unnamed.GameCache;

/**
 * The launcher: shows the loading screen, starts the version check and the game list fetch and
 * opens the game.
 */
public class MainActivity extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new WelcomeView(this));
        GameCache.getVersionInfo(this, false);
        GameCache.getGames(this, -1, false);
        // finish() is not called, so this activity stays beneath GameActivity on the back stack.
        startActivity(new Intent(this, GameActivity.class));
    }
}
