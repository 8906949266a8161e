/*
 * Downloads a file from a URL into the external download directory, or into the app's files
 * directory when external storage is not mounted. A notification is shown during the transfer, and
 * the package installer is then opened on the saved file. All the work is in execute, and the
 * finally block cancels the notification and closes both streams on every path. That covers a good
 * download, an IOException, or a directory that could not be created.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AppUpdateTask extends ContextWorker {
	private int downloadId;
	private String tag;
	private String title;
	private String url;
	private String version;

	public AppUpdateTask(Context context, String url, String title,
			String version, String tag) {
		super(context);
		this.url = url;
		this.downloadId = -1;
		this.title = title;
		this.version = version;
		this.tag = tag;
	}

	@Override
	public final void execute() {
		if (url != null) {
			int read = 0;
			FileOutputStream fos = null;
			InputStream is = null;
			String downloadDir;
			if (AppConfig.externalMounted) {
				downloadDir = AppConfig.downloadDir;
			} else
				downloadDir = context.getFilesDir().getAbsolutePath() + "/";
			downloadId = Notifier.show(context, title, version, tag);

			try {
				String url = this.url;
				// A URL with no scheme is treated as a path and gets a fixed host prefixed to it.
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = "http://downloads.example" + url;
				}
				URL urlObj = new URL(url);
				HttpURLConnection urlConn = (HttpURLConnection) urlObj
						.openConnection();
				urlConn.setDoInput(true);
				urlConn.connect();
				is = urlConn.getInputStream();
				File outputDir = new File(downloadDir);
				if (outputDir.exists() || outputDir.mkdir()) {
					// The saved name is the text after the last slash, so a URL ending in
					// "/x/game.apk" is written to downloadDir + "game.apk".
					String outputPath = downloadDir + url.substring(1 + url.lastIndexOf('/'));
					File outputFile = new File(outputPath);
					if (outputFile.exists())
						outputFile.delete();
					fos = new FileOutputStream(outputPath);
					byte buffer[] = new byte[8192];
					read = 0;
					// Copies in 8 KB chunks until read returns -1 at end of stream; a zero-length
					// read writes nothing.
					do {
						read = is.read(buffer);
						if (read > 0)
							fos.write(buffer, 0, read);
					} while (read != -1);
					Uri fileUri = Uri.fromFile(outputFile);
					Intent intent = new Intent(Intent.ACTION_VIEW,
							fileUri);
					// The explicit MIME type and read grant let the installer open the file URI,
					// and NEW_TASK is needed when the context is not an Activity.
					intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClassName("com.android.packageinstaller",
							"com.android.packageinstaller.PackageInstallerActivity");
					context.startActivity(intent);
					return;
				}
			} catch (IOException e) {
				return;
			} finally {
				// The id stays -1 from the constructor unless Notifier.show returned one, and only
				// a positive id is cancelled.
				if (downloadId > 0)
					Notifier.cancel(downloadId);
				try {
					if (fos != null)
						fos.close();
					if (is != null)
						is.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
