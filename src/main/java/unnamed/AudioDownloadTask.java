/*
 * Drains SoundManager.pendingUrls, downloading each URL into the sound or temp_audio directory.
 * When a file is complete it broadcasts the get_sound action with the URL. While a URL is being
 * fetched it sits in loadingUrls, so resolveSoundPath will not queue it again, and it is removed
 * afterwards whether or not the fetch failed. Once the queue is empty, downloading is cleared
 * under the same lock and the loop ends. The next missing sound then starts a new worker.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class AudioDownloadTask implements Runnable {
	private boolean useTempDir;
	private Context context;

	AudioDownloadTask(Context context, boolean useTempDir) {
		this.context = context;
		this.useTempDir = useTempDir;
	}

	@Override
	public final void run() {
		if (!AppConfig.externalMounted) {
			return;
		}

		String soundDir;
		if (useTempDir) {
			soundDir = AppConfig.downloadDir + "temp_audio/";
		} else {
			soundDir = AppConfig.downloadDir + "sound/";
		}

		File sound = new File(soundDir);
		if (!sound.exists()) {
			sound.mkdirs();
		}
		byte buffer[] = new byte[8192];
		while (true) {
			String soundUrl;
			int read;
			InputStream is = null;
			HttpURLConnection urlConnection;
			String outputPath;
			FileOutputStream os = null;
			Intent intent;
			// The pendingUrls lock guards both lists and the downloading flag, so the empty check
			// and the flag reset happen together.
			synchronized (SoundManager.pendingUrls) {
				if (SoundManager.pendingUrls.isEmpty()) {
					SoundManager.downloading = false;
					break;
				}
				soundUrl = (String) SoundManager.pendingUrls.poll();
				SoundManager.loadingUrls.add(soundUrl);

			}

			try {
				File file;
				URL url = new URL(soundUrl);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.connect();
				is = urlConnection.getInputStream();

				if (useTempDir) {
					outputPath = SoundManager.getTempAudioPath(soundUrl);
				} else {
					outputPath = SoundManager.getSoundFilePath(soundUrl);
				}
				file = new File(outputPath);
				// Any earlier file at the target path is deleted before the new copy is written.
				if (file.exists() && file.isFile())
					file.delete();

				os = new FileOutputStream(outputPath);
				read = 0;
				do {
					read = is.read(buffer);
					if (read > 0)
						os.write(buffer, 0, read);
				} while (read != -1);
				os.close();
				is.close();
				urlConnection.disconnect();
				intent = new Intent("com.sysato.game.action.get_sound");
				intent.putExtra("sound_url", soundUrl);
				context.sendBroadcast(intent);
			} catch (IOException ioexception) {
				try {
					if (os != null)
						os.close();
					if (is != null)
						is.close();
				} catch (IOException e) {
				}
			}

			synchronized (SoundManager.pendingUrls) {
				SoundManager.loadingUrls.remove(soundUrl);

			}
		}

	}
}
