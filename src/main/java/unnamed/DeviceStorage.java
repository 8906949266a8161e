/*
 * Builds every path from the external storage root plus one folder name, and classifies the active
 * connection through ConnectivityManager. getBasePath and getRootPath take a Context but give the
 * same folder as getStoragePath. mobileGeneration maps the mobile subtype to 2, 3 or 0, and
 * isMobile2G and isMobile3G test that number.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Where the app keeps its files, and what the current network is. Every path ends in "/".
 */
public final class DeviceStorage {

    public static String getSdcardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /**
     * The one folder that holds INTs/, ROMs/, the downloads and the caches.
     */
    public static String getStoragePath() {
        return getSdcardRoot() + "supermr/";
    }

    public static String getBasePath(Context context) {
        return getStoragePath();
    }

    public static String getRootPath(Context context) {
        return getStoragePath();
    }

    /**
     * The folder is made here when missing, so the caches and downloads have somewhere to go.
     */
    public static String getAppDir() {
        // The path is returned whatever mkdirs reports, including when the folder already existed.
        new File(getStoragePath()).mkdirs();
        return getStoragePath();
    }

    /**
     * Whether a network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Whether the connection is a 2G mobile network.
     */
    public static boolean isMobile2G(Context context) {
        return mobileGeneration(context) == 2;
    }

    /**
     * Whether the connection is a 3G mobile network.
     */
    public static boolean isMobile3G(Context context) {
        return mobileGeneration(context) == 3;
    }

    private static NetworkInfo activeNetwork(Context context) {
        // The active network is looked up on every call; nothing is cached.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    private static int mobileGeneration(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Wi-Fi, any other type and a disconnected network all give 0, so neither 2G nor 3G is
        // reported.
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            // GPRS, EDGE, CDMA, 1xRTT and iDEN count as 2G.
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            // UMTS, the EVDO revisions, the HSPA family and eHRPD count as 3G; any subtype not
            // listed, LTE among them, falls to 0.
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            default:
                return 0;
        }
    }
}
