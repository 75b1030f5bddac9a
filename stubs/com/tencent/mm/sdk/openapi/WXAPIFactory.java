package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's factory (WeChat share). The handle it makes reports WeChat as
 * installed when the package com.tencent.mm is on the device; nothing is sent anywhere: sendReq
 * answers whether WeChat could take the request.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new LocalApi(context);
	}

	/** The handle createWXAPI returns. */
	static class LocalApi implements IWXAPI {
		private final Context context;
		private boolean registered;

		LocalApi(Context context) {
			this.context = context;
		}

		public boolean registerApp(String appId) {
			registered = true;
			return true;
		}

		public void unregisterApp() {
			registered = false;
		}

		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		public boolean sendReq(SendMessageToWX.Req req) {
			return registered && isWXAppInstalled();
		}
	}
}
