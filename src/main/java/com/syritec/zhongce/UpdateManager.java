/*
 * Checks a remote update.json for a newer version, shows a dialog, downloads the APK with
 * DownloadManager, and installs it only if it matches the running app's package and signers. The
 * required order is getInstance, then initHandler, then checkUpdate. The check thread fills the
 * version fields and posts to the handler, and the dialog callback calls downloadApk.
 * installDownloadedApk later uses the path remembered in apkFile.
 */
package com.syritec.zhongce;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.network.HttpClientHelper;
import com.syritec.zhongce.widget.AlertDialogView;

import java.io.File;
import java.util.Arrays;

/**
 * 用来检测服务器是否有更新的版本
 *
 */
public class UpdateManager {

	/**
	 * Assigned only in the constructor, which runs once, so the first context passed to
	 * getInstance is kept for the life of the class and later contexts are ignored.
	 */
	static Context appContext;
    static UpdateManager instance;

	private DownloadManager downloadManager;

	/**
	 * This field and the four below are filled by fetchUpdateInfo from the first JSON array
	 * element. All are kept as strings and stay null until a fetch succeeds.
	 */
	String latestVersionCode;

	String latestVersionName;
	String apkName;
	String updateContent;
	String mandatory;
	private File apkFile;
	Handler handler;

	private UpdateManager(Context context) {
		appContext = context;
	}

	/**
	 * Creates the single instance on first use; later calls return it unchanged whatever context
	 * they pass.
	 */
	public static UpdateManager getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateManager(context);
		}
		return instance;
	}

	public int getCurrentVersionCode() throws PackageManager.NameNotFoundException {
		PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),
				0);
		return packageInfo.versionCode;
	}

	/**
	 * Returns true only when the archive parses, names the running app's package, and has a signer
	 * array equal element by element to the installed one. Any missing data or failed lookup
	 * returns false.
	 */
	private boolean hasSameSigner(File file, Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installedInfo.signatures != null && installedInfo.signatures.length > 0
					&& Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	protected void installApk(final File file, final Context context) {
		// If the file is missing, is not a regular file or fails hasSameSigner, nothing happens
		// and no error is reported. NEW_TASK allows starting the installer from a non-activity
		// context.
		if (file != null && file.isFile() && hasSameSigner(file, context)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public void initHandler(Context context) {
		handler = new UpdateHandler(this, context);
	}

	/**
	 * Returns true only when the response holds a JSON array whose first element is a non-null
	 * object. Everything before the first '[' is dropped, so a response with a prefix still
	 * parses.
	 */
	public boolean fetchUpdateInfo() {
		boolean result = false;
		HttpClientHelper httpClient = HttpClientHelper.getInstance();
		// The system property "update.url" points the update check and the download at another server.
		String resultString = httpClient.fetchGet(System.getProperty("update.url", "http://update.example/mcservice/appDownload/android/") + "update.json");
		if (resultString != null && resultString.indexOf("[") >= 0) {
			resultString = resultString.substring(resultString.indexOf("["));
			JSONArray jsonArray = JSONArray.parseArray(resultString);
			if (jsonArray != null && jsonArray.size() > 0) {
				JSONObject updateObject = jsonArray.getJSONObject(0);
				if (updateObject != null) {
					latestVersionName = updateObject.getString("verName");
					apkName = updateObject.getString("apkname");
					updateContent = updateObject.getString("content");
					mandatory = updateObject.getString("mandatory");
					latestVersionCode = updateObject.getString("verCode");
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Returns at once; any result arrives later through the handler.
	 */
	public void checkUpdate() {
		new UpdateCheckThread(this).start();
	}

	/**
	 * The message is updateContent from the last successful fetch, or null if none has succeeded.
	 */
	public void showUpdateDialog(Context context) {
		AlertDialogView aDialog = new AlertDialogView(context, new UpdateDialogCallback(this), false);
		aDialog.show();
		aDialog.setTitle("更新");
		aDialog.setMessage(updateContent);
	}

	public void installDownloadedApk(Context context) {
		installApk(apkFile, context);
	}

	/**
	 * apkFile is recorded here for installDownloadedApk. The directory built below and the request
	 * destination must name the same Download subfolder and apkName, or the install step looks at
	 * the wrong path.
	 */
	public void downloadApk(Context context) {
		String strURL = System.getProperty("update.url", "http://update.example/mcservice/appDownload/android/") + apkName;
		// 获取DownloadManager对象
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(strURL));
		// 存放文件路径
		// Since Android 10 the download must go under a standard public directory: Download/exampleapp
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "exampleapp");
		if (!dir.exists() || dir.isFile()) {
			dir.mkdirs();
		}
		apkFile = new File(dir.getPath() + File.separator + apkName);
		// An older file of the same name is removed first, so the new download can take this exact
		// name and apkFile points at it.
		if (apkFile.exists()) {
			apkFile.delete();
		}
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "exampleapp" + File.separator + apkName);
		request.setTitle("开始更新");
		request.setDescription("下载新版APK文件...");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// Both mobile data and Wi-Fi are allowed, so the download can also start on a metered
		// network.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setShowRunningNotification(true);
		request.setVisibleInDownloadsUi(true);
		// 开始下载
		downloadManager.enqueue(request);
	}
}
