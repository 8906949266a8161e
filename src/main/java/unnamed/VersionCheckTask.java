/*
 * Fetches version info from clients/version, caches it with GameCache under this task's id, and
 * returns it, or null if the request or parse throws. The new_version ordered broadcast goes out
 * in every case, so receivers also see failed checks. A failure while storing is ignored and still
 * returns the info.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.sysato.service.types.GameType;
import com.sysato.service.types.VersionInfo;

import org.apache.http.client.methods.HttpGet;

public final class VersionCheckTask extends UserInfoTask {
	public VersionCheckTask(Context context) {
		super(context);
	}

	@Override
	public final GameType getResult() {
		VersionInfo versionInfo = null;
		try {
			ApiClient apiClient = ApiClient.getInstance();
			HttpGet httpGet = apiClient.api
					.buildGet(apiClient.baseUrl + "clients/version");
			versionInfo = (VersionInfo) apiClient.api.executeAndParse(httpGet,
					new VersionInfoParser());
			apiClient.updateServerTime(versionInfo);
			try {
				GameCache.storeVersion(context, taskId, versionInfo);
			} catch (Exception e) {
			}
		} catch (Exception exception) {
			versionInfo = null;
		}
		Intent intent = new Intent("com.sysato.game.action.new_version");
		context.sendOrderedBroadcast(intent, null);
		return versionInfo;
	}
}
