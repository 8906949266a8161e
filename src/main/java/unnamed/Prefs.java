/*
 * Static helpers over the default SharedPreferences, plus a version check. Each getter returns the
 * caller's default when the key is absent. Each put opens a fresh editor and commits at once, so
 * the value is written before the call returns. isUpdateAvailable and isNewer compare a
 * VersionInfo's versionCode with the installed package's versionCode.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.sysato.service.types.VersionInfo;

/**
 * The app's default shared preferences.
 */
public final class Prefs {

    /**
     * Looked up on every call rather than cached, so any Context of the app reaches the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread.
        prefs(context).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Whether the version already in the cache, from this run or loaded from the cache file, is
     * newer than the installed app. It starts no version check.
     */
    public static boolean isUpdateAvailable(Context context) {
        // The cached value is cast to VersionInfo; whatever is cached there is taken to be one.
        return isNewer(context, (VersionInfo) GameCache.cache.value);
    }

    /**
     * Returns false when there is no version, and when the app's own package cannot be found.
     */
    static boolean isNewer(Context context, VersionInfo version) {
        if (version == null) {
            return false;
        }
        try {
            // Only a strictly larger code counts: with version 12 installed, a cached 13 gives
            // true and 12 gives false.
            return version.versionCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
