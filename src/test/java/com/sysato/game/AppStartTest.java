/*
 * Robolectric test that starts the app from its manifest. It checks that the application object is
 * a Game and reads the AppConfig values filled at startup: native libraries loaded, screen sides
 * 1280 and 720, a 36-character uid equal to the one stored under "uid" in Prefs, and a nickname
 * equal to Build.MODEL. It then checks that the launcher intent resolves to MainActivity.
 */
package com.sysato.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConfig;
import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestStartsGameApplicationAndNamesMainActivityLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Game);
        assertTrue(AppConfig.nativeLibsLoaded);
        assertEquals(1280, AppConfig.longerSide);
        assertEquals(720, AppConfig.shorterSide);
        // Checks that the startup uid and the one saved in default preferences are the same
        // string.
        assertEquals(Prefs.getString(app, "uid", null), AppConfig.uid);
        assertEquals(36, AppConfig.uid.length());
        assertEquals(Build.MODEL, AppConfig.nickname);

        // setPackage limits resolution to this app's own activities, so the test does not depend
        // on other installed launchers.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);
    }
}
