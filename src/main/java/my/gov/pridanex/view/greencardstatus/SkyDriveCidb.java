/*
 * Static helper that keeps one OneDrive login and client: auth logs in with the update scope and
 * hands the session to the caller's listener, and uploadFile then sends a file to the user's root
 * folder.
 */
package my.gov.pridanex.view.greencardstatus;

import android.app.Activity;

import com.microsoft.live.LiveAuthClient;
import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveUploadOperationListener;
import com.microsoft.live.OverwriteOption;

import java.io.File;
import java.util.Arrays;

public class SkyDriveCidb {

	static final String APP_CLIENT_ID = "YOUR_LIVE_CLIENT_ID";
	
	public static final String[] SCOPES = { "wl.skydrive_update" };
	
	public static LiveConnectClient client;

	private static LiveAuthClient auth;
	
	public static void auth(Activity activity, LiveAuthListener listener) {
		auth = new LiveAuthClient(activity, APP_CLIENT_ID);
		auth.login(activity, Arrays.asList(SCOPES), listener);
	}

	public static void uploadFile(File file, LiveUploadOperationListener uploadListener) {
		try {
			// OverwriteOption.Rename keeps an existing file of the same name instead of replacing
			// it.
			client.uploadAsync("me/skydrive", file.getName(), file, OverwriteOption.Rename, uploadListener, null);
		} catch (Exception e) {
			// upload errors are ignored
		}
	}
}
