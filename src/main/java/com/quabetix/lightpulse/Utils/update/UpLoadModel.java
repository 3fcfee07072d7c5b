/*
 * Asks the server for the newest Android build and compares its version code with the installed
 * one. It then reports new, latest or network error to the delegate. When the server's build is
 * newer, it builds an UpdateDialog and stores it in dialogUpdate, so a caller should show that
 * dialog only after STATUS_NEW arrives. Confirming the dialog queues the package with
 * DownloadManager and saves the returned download id through SPUtil.
 */
package com.quabetix.lightpulse.Utils.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;
import com.quabetix.lightpulse.Utils.SPUtil;
import com.quabetix.lightpulse.model.BaseSingleModel;
import com.quabetix.lightpulse.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查新版本，有新版本时 dialogUpdate 提示并下载安装包
 */
public class UpLoadModel extends BaseSingleModel {

	/**
	 * Same values as the status codes documented on IUpdateDelegate.updateSuccess.
	 */
	public static final int STATUS_NEW = 1, STATUS_LATEST = 2, STATUS_NETWORK_ERROR = 3;

	private static UpLoadModel instance;
	public UpdateDialog dialogUpdate;

	/**
	 * Creates the instance on first call; synchronized so two threads cannot each create one.
	 */
	public synchronized static UpLoadModel sharainstance() {
		if (instance == null) {
			instance = new UpLoadModel();
		}
		return instance;
	}

	public void checkUpdate(final Context context, final IUpdateDelegate delegate) {
		// Read once before the request, so the callback compares against the same value sent in
		// the params; 0 when the package lookup fails.
		final int versionCode = getVersionCode(context);
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				if (jo == null) {
					delegate.updateSuccess(STATUS_NETWORK_ERROR);
					return;
				}
				// The checks below read responStatus and dataJson after this call.
				UpLoadModel.this.callback(url, jo, delegate);
				if (responStatus.ret == 0 && dataJson != null) {
					// Example: installed 12, server 13 with a url gives STATUS_NEW; server 13 with
					// an empty url, or server 12, gives STATUS_LATEST.
					if (dataJson.optInt("version_code") > versionCode
							&& !TextUtils.isEmpty(dataJson.optString("url"))) {
						dialogUpdate = new UpdateDialog(context, dataJson.optString("version_name"),
								dataJson.optString("content"), dataJson.optString("url"));
						delegate.updateSuccess(STATUS_NEW);
					} else {
						delegate.updateSuccess(STATUS_LATEST);
					}
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("os", 0);
		params.put("version", versionCode);
		cb.url("index/version").params(params).type(JSONObject.class).method(0);
		aq.ajax(cb);
	}

	/**
	 * Returns 0 if the package cannot be found, so any positive server version counts as newer.
	 */
	private static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 新版本提示框，确定后用 DownloadManager 下载安装包
	 */
	public static class UpdateDialog {
		private final Context context;
		private final String versionName, content, url;

		UpdateDialog(Context context, String versionName, String content, String url) {
			this.context = context;
			this.versionName = versionName;
			this.content = content;
			this.url = url;
		}

		/**
		 * A non-empty message replaces the server's content text in the dialog body.
		 */
		public void show(String message) {
			new AlertDialog.Builder(context)
					.setTitle("发现新版本 " + versionName)
					.setMessage(TextUtils.isEmpty(message) ? content : message)
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							download();
						}
					})
					.setNegativeButton("以后再说", null)
					.show();
		}

		private void download() {
			DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setTitle("灯脉 " + versionName);
			// The file name is fixed, so every download targets the same file in the app's
			// external downloads folder.
			request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "lightpulse.apk");
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// enqueue returns the id the system assigns to this download, which is kept for later
			// lookup.
			SPUtil.saveDownloadId(manager.enqueue(request));
			Toast.makeText(context, "正在下载新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
