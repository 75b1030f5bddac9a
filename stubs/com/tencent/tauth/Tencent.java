package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ Connect SDK entry point (com.tencent.tauth.Tencent). No QQ client is
 * reached: a share is handed back to its listener as cancelled.
 */
public class Tencent {
	final String appId;
	final Context context;

	Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	/**
	 * Unlike the real SDK, no QQ client opens; every share reports cancelled immediately.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (listener != null) {
			listener.onCancel();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
