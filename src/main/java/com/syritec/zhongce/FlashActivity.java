package com.syritec.zhongce;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;

import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.UserSession;

public class FlashActivity extends Activity {

	int launchState = 0;
	private Handler handler = new Handler();

	/**
	 * 保存启动标记
	 */
	public void saveVersionId() {
		SharedPreferences sp = this.getSharedPreferences("ok",
				Context.MODE_PRIVATE);
		Editor ed = sp.edit();
		// Writes 10, so every later launch reads a non-zero value.
		ed.putInt("id", 10);
		ed.commit();
	}

	public void navigate(int state) {
		switch (state) {
		// Only a value of 0 reaches this branch. That happens on the first launch, when getSavedId
		// finds no stored "id", and it writes the marker at once. Every other value goes to the
		// login branch.
		case 0:
			this.saveVersionId();
			goToShow();
			break;
		default:
			goToLogin();
			break;

		}

	}

	/**
	 * 获取保存的启动标记
	 * 
	 */
	public int getSavedId() {
		SharedPreferences sp = this.getSharedPreferences("ok",
				Context.MODE_PRIVATE);
		return sp.getInt("id", 0);
	}

	public void goToShow() {
		// Both routes wait 2000 ms before moving on.
		handler.postDelayed(new FlashToShowTask(this), 2000);
	}

	public void goToLogin() {
		handler.postDelayed(new FlashToLoginTask(this), 2000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.flash_activity);
		PackageManager pm = this.getPackageManager();
		try {
			HomeData data = UserSession.getInstance().getHomeData();
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			// The app's version name is kept in loader.version, sent as verId in every request
			// head. If the lookup fails, it is left unchanged and startup continues.
			data.loader.version = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		launchState = getSavedId();
		navigate(launchState);
	}

	@Override
	protected void onDestroy() {
		// a splash left before its time opens no next screen
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
