/*
 * Bridges a native game core to the app's stored progress, with all state held in static fields.
 * init must run first: it caches the context, loads the saved coin total and per-stage flags, and
 * copies the bundled game files into storage. doJudgment is then polled. Each poll reads a RAM
 * snapshot from the native library and turns changes in status, coins and stage into score
 * uploads, stored counters and a coin broadcast. patchBytes edits a data buffer to select a start
 * stage and sets the shared patched flag, which stops the next death from being uploaded.
 */
package com.sysato.game.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.DeviceStorage;
import unnamed.Prefs;
import unnamed.ThreadPools;
import unnamed.UploadScoreTask;

public class InitChangeUtil {

	private static final String TAG = "InitChangeUtil";
	
	/**
	 * 全局context
	 */
	private static Context appContext = null;
	/**
	 * 所有币数
	 */
	private static long totalCoins = 0L;
	/**
	 * 内存数组
	 */
	private static long[] ramValues = null;
	/**
	 * 是否已修改过关卡数据, 为true时死亡不上报
	 */
	private static boolean patched = false;
	/**
	 * 上一次币数
	 */
	private static long lastCoins = 0L;
	/**
	 * 上一次关卡
	 */
	private static long lastStage = 0L;
	/**
	 * 是否可以检测死亡
	 */
	private static boolean deadCheckArmed = true;
	/**
	 * 各关卡状态
	 */
	private static int[][] stageProgress = {
			{1,0,0,0},
			{0,0,0,0},
			{0,0,0,0},
			{0,0,0,0},
			{0,0,0,0},
			{0,0,0,0},
			{0,0,0,0},
			{0,0,0,0}
	};
	
	
		
	static {
		// The class initializer loads the native library before any static method runs, so getRAM
		// is always backed by it.
		System.loadLibrary("qxgame");	
	}
	
	
	/**
	 * 重置上一次币数及关卡
	 */
	public static void resetCounters() {
		lastStage = 0L;
		lastCoins = 0L;
	}
	
	/**
	 * 初始化币总数及恢复缓存文件
	 * @param context
	 */
	public static void init(Context context) {
		
		appContext = context;
		
		totalCoins = Prefs.getLong(appContext, "all_coins_num", 0L);
		
		// Stage 0_0 is stored as reached before the table is read back, so the first stage is
		// unlocked even when nothing was saved before.
		Prefs.putInt(appContext, "stage_0_0", 1);
		
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 4; j++) {
					// Overwrites the initial table with the stored flags for 8 worlds of 4 blocks
					// each; keys never written read as 0.
					stageProgress[i][j] = Prefs.getInt(context, "stage_"+i+"_"+j, 0);
			}
		}
		
		try {
			
			File intsFile = new File(DeviceStorage.getBasePath(appContext) + "INTs/");
			File romsFile = new File(DeviceStorage.getBasePath(appContext) + "ROMs/");
			if (!intsFile.exists()) {
				intsFile.mkdirs();
			}
			if (!romsFile.exists()) {
				romsFile.mkdirs();
			}
			
			// Every init overwrites these files; an IOException on one copy skips the remaining
			// copies and is only printed.
			copyAsset("CJMLA.int", DeviceStorage.getBasePath(appContext)+"INTs/");
			copyAsset("CJMLA.iniCh", DeviceStorage.getBasePath(appContext)+"INTs/");
			copyAsset("CJMLA.iniStart", DeviceStorage.getBasePath(appContext)+"INTs/");
			copyAsset("CJMLA.nes", DeviceStorage.getBasePath(appContext)+"ROMs/");
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 复制文件
	 * @param fileName 文件名
	 * @param pathName 路径
	 * @throws IOException 
	 */
	private static void copyAsset(String fileName, String pathName) throws IOException {
	    InputStream myInput = null;
	    String outFileName = pathName+fileName;
	    OutputStream myOutput = null;
	    // Transfer bytes from the asset to the output file
	    int length;
	    byte[] buffer;
		// The output stream is opened before the try, so the finally block needs a null check only
		// for the input stream.
		myOutput = new FileOutputStream(outFileName);
		try {
			myInput = appContext.getAssets().open(fileName);
			buffer = new byte[1024];
			// Copies in 1 KB chunks until read reports no more bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
		} finally {
			if (myInput != null)
				myInput.close();
			myOutput.close();
		}
	}
	
	/**
	 * The buffer must hold at least 1973 bytes; setting patched means the next armed death is not
	 * uploaded.
	 */
	public static void patchBytes(byte[] data, int stageCode) {
		
		// Mark as patched
		patched = true;
		
		// Patch bytes
		
		int world = stageCode / 4;
		// stageCode packs world and block as world*4+block; for example, 13 gives world 3, block
		// 1.
		int block = stageCode % 4;
		
		data[1966] = 3;
		
		if (world <= 7 && world >= 0)
			data[1971] = (byte) world;
		
		if (block <= 7 && block >= 0)
			data[1968] = (byte) block;

		// For worlds 0, 1, 3 and 6, blocks 2 and 3 are raised by one before being written; world
		// 3, block 2 writes 3, while world 2, block 2 writes 2.
		data[1972] = (byte) ((world == 0 || world == 1 || world == 3 || world == 6) ? (block <= 1 ? block : block + 1) : block);
		data[1968] = (byte) block;
	}
	
	
	/**
	 * 读取C层内存数据, 处理死亡、币数及关卡变化
	 */
	public static void doJudgment() {
		ramValues = getRAM();
		
		// Get current state
		long status = ramValues[0];
		long player = ramValues[1];
		long coins = ramValues[2];
		long world = ramValues[3];
		long block = ramValues[4];
		
		// Converts the 1-based world and block from RAM into the 0-based code that patchBytes
		// takes; world 2, block 3 gives (2-1)*4+3-1 = 6.
		long stage = (world - 1) * 4 + block - 1;
				
		// Dead
		if (status == 255 && deadCheckArmed) {

			Log.i(TAG, "-------------------------------in check dead-------------------------------");
			
			// Disarming makes each death count once; the check rearms only after status returns to
			// 0.
			deadCheckArmed = false;
			
			if (!patched) {
				
				if (stage <= 32) {
					ThreadPools.executeMain(new UploadScoreTask(appContext, (int)stage, player));
				}
				
				Log.i(TAG, String.valueOf(block));
				
			}

			// Cleared after every armed death, so a patch suppresses only the single upload that
			// follows it.
			patched = false;
		}
		
		// Reset
		if (status == 0) {
			deadCheckArmed = true;
		}
		
		// Update coins
		if (coins != lastCoins) {
			// up coins
			
			totalCoins++;
			
			// Any change in the RAM coin value, up or down, adds exactly one to the lifetime
			// total, which is stored at once.
			Prefs.putLong(appContext, "all_coins_num", totalCoins);
			
			lastCoins = coins;

			appContext.sendBroadcast(new Intent("com.sysato.game.action.update_coins_num"));
		}
		
		if (stage != lastStage) {
			// up stage
			Prefs.putInt(appContext, "stage_"+(world-1)+"_"+(block-1), 1);
			
			// Remembering the stage means its flag is written once per change, not on every poll.
			lastStage = stage;
			
		}
		
	}
	
	/**
	 * C层获取内存数据
	 */
	public native static long[] getRAM();

}
