/*
 * Runs once when the application process starts. It records the start time, registers process-wide
 * receivers for connectivity changes and for storage being mounted or ejected, and loads
 * configuration and the cache. It then tries to load the native libraries and, if they load, sets
 * the simulator's display mode. The receivers are kept in fields so onTerminate unregisters the
 * same instances. exitApplication is the hard exit path that screens call to end the whole
 * process.
 */
package com.sysato.game;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Process;

import com.sysato.game.simulator.Simulator;

import unnamed.GameCache;
import unnamed.ConnectivityReceiver;
import unnamed.MediaMountReceiver;
import unnamed.AppConfig;
import unnamed.SoundManager;

/**
 * 该类为android系统的Application类，用于在应用程序启动时进行配置初始化处理
 * 
 */
public class Game extends Application{

    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private BroadcastReceiver mediaReceiver = new MediaMountReceiver(this);
    
    /**
     * Clears temporary audio, marks the calling activity RESULT_OK and finishes it, then kills the
     * current process. Nothing after this call runs.
     */
    public static void exitApplication(Activity activity){
        SoundManager.clearTempAudio(activity, true, false);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        Process.killProcess(Process.myPid());
    }
    
    public void onCreate() {
        AppConfig.saveStartTime(this, System.currentTimeMillis());
        IntentFilter filterConnectivity = new IntentFilter();
        filterConnectivity.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filterConnectivity);
        IntentFilter filterMedia = new IntentFilter();
        filterMedia.addAction(Intent.ACTION_MEDIA_EJECT);
        filterMedia.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media mount and eject intents carry the storage path as a file URI, so without this
        // scheme the filter would not match them.
        filterMedia.addDataScheme("file");
        registerReceiver(mediaReceiver, filterMedia);
        
        AppConfig.init(this);
        // The cache is loaded first. If versionChanged is true after init, the loaded entries are
        // cleared.
        GameCache.loadCache(this);
        if(AppConfig.versionChanged){
            GameCache.clearCache();
        }
        
        // Both libraries must load for nativeLibsLoaded to become true. If either one throws
        // UnsatisfiedLinkError, the flag stays false and no display mode is passed to the
        // simulator.
        try{
            System.loadLibrary("emulk");
            System.loadLibrary("qxgame");
            AppConfig.nativeLibsLoaded = true;
        }catch(UnsatisfiedLinkError e){
            AppConfig.nativeLibsLoaded = false;
        }
        
        if(AppConfig.nativeLibsLoaded){
            // A stored display mode of 0 gives simulator mode 0; any other value gives 1.
            if(AppConfig.getDisplayMode(this) == 0){
                Simulator.setDisplayMode(0);
            }else{
                Simulator.setDisplayMode(1);
            }
        }
    }
    
    public void onTerminate(){
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(mediaReceiver);
        super.onTerminate();
    }
    
}
