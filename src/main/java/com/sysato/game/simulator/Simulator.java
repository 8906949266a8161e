/*
 * Holds per-game settings and forwards emulator control to native methods through static wrappers.
 * A caller builds it with the game, ROM id, save slot and screen flags, and attaches a SurfaceView
 * so the holder callback can report surface events. It then calls start, which clears native game
 * state and runs a SimulatorThread. Instance fields are read through static accessors that take
 * the instance, and paused and displayMode are also written through setPaused and setMode. Input,
 * sound, display mode, quit and close go straight to native code.
 */
package com.sysato.game.simulator;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sysato.game.util.InitChangeUtil;
import com.sysato.service.types.GameResult;

import unnamed.AppConfig;
import unnamed.SimulatorThread;
import unnamed.SurfaceCallback;

public class Simulator {
	
	private boolean paused = false;
	
	private long romId;
	
	private boolean soundOn;
	
	private int displayMode = 0;
	
	private boolean fullscreen;
	
	private int slot;
	
	private Context context;
	
	private SurfaceHolder holder;
	
	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	
	private GameResult.GameInfo gameInfo;
	
	/**
	 * The native sound switch is set from AppConfig.isGameSoundOn, not from the soundOn argument,
	 * while isSoundOn returns the argument. The int romId widens into the long field.
	 */
	public Simulator(Context context, GameResult.GameInfo gameInfo, boolean soundOn, int romId, int slot, boolean fullscreen)
	{
		this.context = context;
		this.gameInfo = gameInfo;
		this.soundOn = soundOn;
		this.romId = romId;
		this.slot = slot;
		this.fullscreen = fullscreen;
		InitChangeUtil.init(context);
		setSoundOn(AppConfig.isGameSoundOn(context));
	}
	
	public static int openGame(String path, byte[] romdata, long romdataSize, int slot, int width, int height) 
	{
		return nativeOpen(path, romdata, romdataSize, slot, width, height);
	}
	
	public static void onSurfaceCreated(Surface surface) 
	{
		nativeSurfaceCreated(surface);
	}
	
	public static void onSurfaceChanged(Surface surface, int width, int height) 
	{
		nativeSurfaceChanged(surface, width, height);
	}
	
	public static void onSurfaceDestroyed()
	{
		nativeSurfaceDestroyed();
	}

	public static void quit() 
	{
		nativeSetQuit();
	}
	
	public static void close()
	{
		nativeClose();
	}
	
	public static void setDisplayMode(int mode) 
	{
		nativeSetDisplayMode(mode);
	}
	
	public static boolean isSoundOn(Simulator simulator) 
	{
		return simulator.soundOn;
	}
	
	/**
	 * Native code receives the flag as 1 or 0.
	 */
	public static void setSoundOn(boolean soundOn) 
	{
		nativeSetSoundOn(soundOn?1:0);
	}
	
	/**
	 * Takes the mask built by ControllerView: direction bits 1–8, B 16, A 32, select 1024, start
	 * 2048.
	 */
	public static void setInput(int input) 
	{
		nativeSetInput(input);
	}
	
	public static String getLastError()
	{
		return nativeLastError();
	}
	
	private static native int nativeOpen(String path, byte[] romdata, long romdataSize, int slot, int width, int height);
	
	private static native void nativeSurfaceCreated(Surface surface);
	
	private static native void nativeSurfaceChanged(Surface surface, int width, int height);
	
	private static native void nativeSurfaceDestroyed();
	
	private static native void nativeSetQuit();
	
	private static native void nativeClose();
	
	private static native void nativeSetDisplayMode(int mode);
	
	private static native void nativeSetSoundOn(int on);
	
	private static native void nativeSetInput(int input);
	
	private static native String nativeLastError();
	
	private static native boolean nativeCheckGameStart();
	
	private static native void nativeClearGameState();
	
	private static native long[] nativeGetGameState();
	
	/**
	 * A null view is ignored and leaves holder unset; otherwise the holder switches to RGB_565
	 * pixels.
	 */
	public final void attachView(SurfaceView surfaceView)
	{
		if(surfaceView != null)
		{
			holder = surfaceView.getHolder();
			holder.addCallback(surfaceCallback);
			holder.setFormat(PixelFormat.RGB_565);
		}
	}	
	
	public final void start()
	{
		// Each call clears native game state and then creates and starts a new SimulatorThread.
		nativeClearGameState();
		
		new SimulatorThread(this).start();
	}
	
	public static boolean isPaused(Simulator simulator)
	{
		return simulator.paused;
	}
	
	public static void setPaused(Simulator simulator, boolean paused)
	{
		simulator.paused = paused;
	}
	
	public static int getDisplayMode(Simulator simulator)
	{
		return simulator.displayMode;
	}
	
	/**
	 * Marks the simulator paused along with storing the mode; nothing reaches native code here,
	 * since setDisplayMode is the call that sends a mode there.
	 */
	public final void setMode(int mode)
	{
		paused = true;
		displayMode = mode;
	}
	
	public static long getRomId(Simulator simulator)
	{
		return simulator.romId;
	}
	
	public static Context getContext(Simulator simulator)
	{
		return simulator.context;
	}
	
	public static GameResult.GameInfo getGameInfo(Simulator simulator)
	{
		return simulator.gameInfo;
	}
	
	public static int getSlot(Simulator simulator)
	{
		return simulator.slot;
	}
	
	public static boolean isFullscreen(Simulator simulator)
	{
		return simulator.fullscreen;
	}
	
}
