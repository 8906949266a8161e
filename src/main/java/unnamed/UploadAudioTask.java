/*
 * Uploads a recorded chat audio file to tables/UploadChatAudio as a multipart POST with an "audio"
 * file part and a "table_id" text part. It returns the parsed ServiceResult. Any exception while
 * building, sending or parsing yields null instead, and the server time is updated only after a
 * successful parse.
 */
package unnamed;

import android.content.Context;

import com.sysato.service.types.GameType;
import com.sysato.service.types.ServiceResult;

import java.io.File;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

final class UploadAudioTask extends UserInfoTask {
	private int tableId;
	private File audioFile;

	UploadAudioTask(Context context, int tableId, File audioFile) {
		super(context);
		this.tableId = tableId;
		this.audioFile = audioFile;
	}

	@Override
	public final GameType getResult() {
		ServiceResult serviceResult = null;
		try {
			ApiClient apiClient = ApiClient.getInstance();
			HttpPost post = apiClient.api
					.buildPost(apiClient.baseUrl + "tables/UploadChatAudio");
			FileBody filePart = new FileBody(this.audioFile);
			// The table id travels as decimal text, e.g. 42 is sent as "42".
			StringBody stringPart = new StringBody(String.valueOf(this.tableId));
			MultipartEntity multipartBody = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			multipartBody.addPart("audio", filePart);
			multipartBody.addPart("table_id", stringPart);
			post.setEntity(multipartBody);
			serviceResult = (ServiceResult) apiClient.api
					.executeAndParse(post, new ServiceResultParser());
			apiClient.updateServerTime(serviceResult);
		} catch (Exception exception) {
			serviceResult = null;
		}
		return serviceResult;
	}
}
