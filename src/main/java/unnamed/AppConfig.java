/*
 * Holds process-wide settings in static fields and reads or writes persisted values through Prefs
 * and a data.properties file at the external storage root. init must run first with an application
 * context: it fills the storage, identity, version, network and screen-size fields that other
 * classes, such as NicknameLabel, read directly. The other static methods are thin getters and
 * setters over Prefs keys. Some keys are shared with other classes, for example "user_nickname",
 * which init reads and NicknameEditorListener writes. loadPropertyFromFile and saveInfoToFile skip
 * the file until init has set externalMounted.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.sysato.service.types.User;
import com.vnes.supermr.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

public final class AppConfig {

    /**
     * Package name passed to PackageManager to read the installed version name.
     */
    private static final String APPID = "com.sysato.game";
    public static final String DOWNLOAD_APK_DIR = "download/";
    
    /**
     * Application directory from DeviceStorage.getAppDir, set by init.
     */
    public static String downloadDir;
    public static boolean externalMounted;
    
    public static boolean networkConnected;
    public static boolean mobile2G;
    public static boolean mobile3G;
    public static boolean serviceAvailable;
    public static boolean networkDialogConfirmed;
    public static boolean nativeLibsLoaded;
    

    /**
     * Screen dimensions in pixels, ordered by length rather than by orientation, so an 800x480 or
     * a 480x800 display both give longerSide 800 and shorterSide 480.
     */
    public static int longerSide, shorterSide;
    
 
    private static String siteName;

    
    private static String versionName;
    /**
     * True when the installed version name differs from the one last recorded in Prefs; computed
     * by init.
     */
    public static boolean versionChanged = false;
    public static boolean flagG;
    public static boolean flagJ = false;
    
    public static String nickname;
    public static String uid;
    
    /**
     * Updates longerSide and shorterSide only on API levels 11 to 13 and only for positive sizes.
     * On other levels, or with a zero or negative side, the values computed by init stay.
     */
    public static void setDisplaySize(int width, int height) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= 13) {
            if(width > 0 && height > 0) {
                if(width > height) {
                    longerSide = width;
                    shorterSide = height;
                    
                } else {
                    longerSide = height;
                    shorterSide = width;
                }
            }
        }
    }
    
    public static void init(Context appContext) {
        downloadDir = DeviceStorage.getAppDir();
        String apkDir = downloadDir + DOWNLOAD_APK_DIR;
        
        // externalMounted must be set before loadPropertyFromFile and saveInfoToFile run below,
        // since both skip the file when it is false.
        String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state)) {
            externalMounted = true;
        } else {
            externalMounted = false;
        }
        
        // Falls back to the device model name when no nickname has been saved.
        nickname = Prefs.getString(appContext, "user_nickname", android.os.Build.MODEL );
        
        // The uid is resolved in order: the properties file, then Prefs, then a new random UUID
        // that is saved to Prefs. A file value of "NULL" counts as missing.
        String id = loadPropertyFromFile("uid");
        if(id == null || "NULL".equals(id)) {
            id = Prefs.getString(appContext, "uid", null);
        }
        
        if(id == null) {
            UUID uuid = UUID.randomUUID();
            if(uuid == null) {
                id = "NULL";
            } else {
                id = uuid.toString();
                Prefs.putString(appContext, "uid", id);
            }
        }
        uid = id;

        // Rewrites data.properties with the resolved uid and the site string, so a uid found only
        // in Prefs is copied to the file for the next start.
        siteName = appContext.getResources().getString(R.string.site);
        if(uid != null && siteName != null) {
            saveInfoToFile(uid, siteName);
        }
        
        String osVersion = "Android" + Build.VERSION.RELEASE;
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        String resolution = metrics.widthPixels + "," + metrics.heightPixels;
        
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        versionName = getVersionName(appContext);
        
        // On the first run no last_version exists, so versionChanged is true and the current name
        // is recorded.
        String lastVersion = Prefs.getString(appContext, "last_version", null);
        versionChanged = !versionName.equals(lastVersion);
        if(versionChanged) {
            Prefs.putString(appContext, "last_version", versionName);
        }
        
        networkConnected = DeviceStorage.isNetworkConnected(appContext);
        mobile2G = DeviceStorage.isMobile2G(appContext);
        mobile3G = DeviceStorage.isMobile3G(appContext);
        
 
        // Recomputes longerSide and shorterSide from the current display metrics on every init,
        // overwriting any earlier setDisplaySize result.
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        if(displayMetrics.widthPixels > displayMetrics.heightPixels) {
            longerSide = displayMetrics.widthPixels;
            shorterSide = displayMetrics.heightPixels;
            
        } else {
            longerSide = displayMetrics.heightPixels;
            shorterSide = displayMetrics.widthPixels;
        }
        
    }
    
    public static void saveStartTime(Context context, long time) {
        Prefs.putLong(context, "start_time", time);
    }
    
    /**
     * Stores the user's profile fields under separate Prefs keys; a null user leaves the stored
     * values as they were. The nickname is written under the same key that init reads into
     * nickname.
     */
    public static void saveUser(Context context, User user) {
         if(user != null) {
             Prefs.putString(context, "user_nickname", user.nickname);
             Prefs.putString(context, "user_image", user.image);
             Prefs.putInt(context, "user_level", user.level);
             Prefs.putInt(context, "user_exerience", user.experience);
             Prefs.putInt(context, "user_experience_in_level", user.experienceInLevel);
             Prefs.putInt(context, "user_experience_need_in_level", user.experienceNeedInLevel);
         }
    }
    
    public static void setNetworkNotify(Context context, boolean result) {
        Prefs.putBoolean(context, "setting_notify_network", result);
    }
    
    public static void setGameSound(Context context, boolean isOn) {
        Prefs.putBoolean(context, "game_sound", isOn);
    }
    
    /**
     * When nothing has been stored, sound defaults to on, display mode to 0 and key repeat to off.
     */
    public static boolean isGameSoundOn(Context context) {
        return Prefs.getBoolean(context, "game_sound", true);
    }
    
    public static int getDisplayMode(Context context) {
        return Prefs.getInt(context, "display_mode", 0);
    }
    
    public static boolean isKeyRepeat(Context context) {
        return Prefs.getBoolean(context, "key_repeat", false);
    }
    
    /**
     * Reads versionName of the APPID package. If the package is not found, the exception is
     * swallowed and the initial value is returned.
     */
    private static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(APPID, 0).versionName;
            
        } catch (PackageManager.NameNotFoundException e) {
            
        }
        return versionName;
    }
    
    
    /**
     * Returns the value for key from data.properties at the external storage root. Returns null
     * when storage is not mounted, the key is absent or the file cannot be read.
     */
    private static String loadPropertyFromFile(String key) {
        String value = null;
        
        if(externalMounted) {
            try {
                Properties properties = new Properties();
                File propertyFile = new File(DeviceStorage.getSdcardRoot() +
                        "data.properties");
                // When the root file is absent but one exists under the kankan folder, that file
                // is first copied to the root, so this read and saveInfoToFile both use the root
                // location.
                if(!propertyFile.exists()) {
                    File oldPropertyFile = new File(DeviceStorage.getSdcardRoot() +
                            "kankan/data.properties");
                    if(oldPropertyFile.exists()) {
                        byte[] buffer = new byte[8192];
                        int bytes = 0;
                        
                        FileInputStream input = new FileInputStream(oldPropertyFile);
                        FileOutputStream output = new FileOutputStream(propertyFile);
                        
                        // read returns -1 at the end of the stream. Only positive counts are
                        // written, and the loop ends on -1.
                        do {
                            bytes = input.read(buffer);
                            if(bytes > 0) {
                                output.write(buffer, 0, bytes);
                            }
                        } while(bytes != -1);
                        
                        input.close();
                        output.close();                   
                    }
                }

                // If neither file exists, this open throws FileNotFoundException, which is caught
                // and leaves value null.
                FileInputStream input = new FileInputStream(propertyFile);
                properties.load(input);
                value = properties.getProperty(key);
                input.close();
                
            } catch (FileNotFoundException e) {
                
            } catch (IOException e) {
                
            }
        }
        
        return value;
    }
    
    /**
     * Replaces the whole file with just the uid and site keys, so any other keys in it are lost.
     * Does nothing when external storage is not mounted, and write errors are ignored.
     */
    private static void saveInfoToFile(String uid, String site) {
        if(externalMounted) {
            try {
                Properties properties = new Properties();
                properties.put("uid", uid);
                properties.put("site", site);
                File f = new File(DeviceStorage.getSdcardRoot() +
                        "data.properties");
                FileOutputStream out = new FileOutputStream(f);
                properties.store(out, "");
                out.close();
                
            } catch (FileNotFoundException e) {
                
            } catch (IOException e) {
                
            }
        }
    }
}
