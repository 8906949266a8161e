/*
 * Static hub for chat audio: it caches sounds downloaded by URL, plays them through one shared
 * MediaPlayer, records microphone clips into temp_audio and sends uploads to the audio pool. A
 * sound's file name comes from hashing the URL path. If that file is missing, the URL is queued
 * and a single AudioDownloadTask drains the queue, so a new sound plays only on a later call after
 * its download finishes. pendingUrls, loadingUrls and downloading are shared with
 * AudioDownloadTask under the pendingUrls lock. player is shared with the playback listeners.
 */
package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

public final class SoundManager {
	static MediaPlayer player;
	/**
	 * URLs waiting for download, newest first; access is guarded by synchronizing on this list.
	 */
	static LinkedList pendingUrls = new LinkedList();
	/**
	 * URLs an AudioDownloadTask is fetching now; also guarded by the pendingUrls lock.
	 */
	static LinkedList loadingUrls = new LinkedList();
	static boolean downloading = false;
	private static String recordingPath = null;
	private static MediaRecorder recorder = null;

	/**
	 * Submits the upload to the audio pool and returns the task at once, before it has a result.
	 */
	public static ContextWorker uploadChatAudio(Context context, int tableId,
			File fileToUpload) {
		UploadAudioTask uploadAudio = new UploadAudioTask(context, tableId,
				fileToUpload);
		ThreadPools.executeAudio(uploadAudio);
		return uploadAudio;
	}

	// Returns the cached file path, or null after queueing a download when the file is missing.
	private static String resolveSoundPath(Context context, String url,
			boolean checkTemp) {
		if (url == null || !AppConfig.externalMounted) {
			return null;
		}
		String filePath;
		if (checkTemp) {
			filePath = getTempAudioPath(url);
		} else
			filePath = getSoundFilePath(url);

		if (!new File(filePath).exists()) {
			synchronized (pendingUrls) {
				// A URL already waiting or being fetched is not queued twice, and addFirst puts
				// the newest request ahead of older ones.
				if (!pendingUrls.contains(url) && !loadingUrls.contains(url)) {
					pendingUrls.addFirst(url);
					// Only one download worker runs at a time; it clears downloading itself when
					// the queue is empty.
					if (!downloading) {
						downloading = true;
						ThreadPools.executeAudio(new AudioDownloadTask(context,
								checkTemp));
					}

				}
			}
			return null;
		} else
			return filePath;
	}

	public static void startRecording() {
		// A recorder that is still running is stopped and released before a new one is created.
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (IllegalStateException e) {
			} catch (Exception e) {
			} finally {
				recorder.release();
			}
		}
		// The previous recording's file is deleted even if stopRecording already returned its
		// path, so callers must finish with that file before the next startRecording.
		if (recordingPath != null) {
			File delFile = new File(recordingPath);
			if (delFile.exists())
				delFile.delete();
		}
		// Each recording is named by the current time in milliseconds, e.g.
		// temp_audio/<millis>.mp3.
		recordingPath = AppConfig.downloadDir + "temp_audio/" + System.currentTimeMillis() + ".mp3";
		File file = new File(AppConfig.downloadDir + "temp_audio/");
		if (!file.exists())
			file.mkdirs();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		recorder.setOutputFile(recordingPath);
		// Prepare and start failures are swallowed; a later stopRecording then returns null
		// because stop throws on a recorder that never started.
		try {
			recorder.prepare();
			recorder.start();
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
	}

	public static void playSound(Activity activity, String url) {
		// Nothing plays while the keyguard restricts input.
		if (url != null
				&& !((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE))
						.inKeyguardRestrictedInputMode()) {
			// Looks only in temp_audio; a missing file queues a download and returns without
			// playing.
			String soundPath = resolveSoundPath(activity, url, true);
			if (soundPath != null) {
				try {
					// Only one player exists, so a sound still playing is stopped and released
					// first.
					if (player != null) {
						player.stop();
						player.release();
						player = null;
					}
					player = new MediaPlayer();
					player.setDataSource(soundPath);
					// Playback begins in PlaybackStarter once preparation completes; the listeners
					// are attached right after this call.
					player.prepareAsync();
				} catch (IllegalArgumentException e) {
				} catch (IllegalStateException e) {
				} catch (IOException e) {
				}
				player.setOnPreparedListener(new PlaybackStarter());
				player.setOnCompletionListener(new PlaybackReleaser());
				player.setOnErrorListener(new PlaybackErrorHandler());
			}
		}
	}

	/**
	 * The context and both flags are ignored; only the temp_audio directory is removed.
	 */
	public static void clearTempAudio(Context context,
			boolean flag, boolean otherFlag) {
		clearAudioDir(true);
	}

	/**
	 * Depth-first: children are deleted before their directory, since File.delete fails on a
	 * non-empty directory.
	 */
	private static void deleteRecursively(File file) {
		if (!file.exists())
			return;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			int count = files.length;
			for (int i = 0;; i++) {
				if (i >= count) {
					break;
				}
				deleteRecursively(files[i]);
			}
		}
		file.delete();
	}

	public static String stopRecording() {
		String path = null;
		// The path is returned only when stop succeeds; the recorder is released and cleared
		// either way.
		if (recorder != null) {
			try {
				recorder.stop();
				path = recordingPath;
			} catch (IllegalStateException e) {
			} catch (Exception e) {
			} finally {
				recorder.release();
				recorder = null;
			}
		}
		return path;
	}

	private static void clearAudioDir(boolean temp) {
		String dirPath;
		if (temp) {
			dirPath = AppConfig.downloadDir + "temp_audio/";
		} else
			dirPath = AppConfig.downloadDir + "sound/";
		deleteRecursively(new File(dirPath));
	}

	static String getSoundFilePath(String url) {
		// Drops the scheme and host part of the URL
		int slashIndex = url.indexOf('/', 8);
		String urlPath;
		if (slashIndex >= 0)
			urlPath = url.substring(1 + slashIndex);
		else
			urlPath = url;
		String filePath = AppConfig.downloadDir + "sound/" + Md5Util.md5(urlPath) + ".mp3";

		return filePath;
	}

	/**
	 * Same naming as getSoundFilePath but under temp_audio, so one URL maps to the same file name
	 * in either directory.
	 */
	static String getTempAudioPath(String url) {
		// Drops the scheme and host part of the URL
		int slashIndex = url.indexOf('/', 8);
		String urlPath;
		if (slashIndex >= 0)
			urlPath = url.substring(1 + slashIndex);
		else
			urlPath = url;
		String md5 = Md5Util.md5(urlPath);
		String tempPath = AppConfig.downloadDir + "temp_audio/" + md5 + ".mp3";

		return tempPath;
	}
}
