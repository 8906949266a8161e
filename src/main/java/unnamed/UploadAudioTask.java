package unnamed;

import android.content.Context;

import com.sysato.service.types.GameType;
import com.sysato.service.types.ServiceResult;

import java.io.File;

import org.apache.http.client.methods.HttpPost;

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
					.createHttpPost((new StringBuilder()).append(apiClient.baseUrl)
							.append("tables/UploadChatAudio").toString());
			FilePart filePart = new FilePart(this.audioFile);
			StringPart stringPart = new StringPart((new StringBuilder())
					.append(this.tableId).toString());
			MultipartBody multipartBody = new MultipartBody(
					HttpMode.BROWSER_COMPATIBLE);
			multipartBody.addPart("audio", filePart);
			multipartBody.addPart("table_id", stringPart);
			post.setEntity(multipartBody);
			serviceResult = (ServiceResult) apiClient.api
					.executeRequest(post, new ServiceResultParser());
			apiClient.updateServerTime(serviceResult);
		} catch (Exception exception) {
			serviceResult = null;
		}
		return serviceResult;
	}
}
