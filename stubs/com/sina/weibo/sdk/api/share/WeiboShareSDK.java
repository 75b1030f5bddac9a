package com.sina.weibo.sdk.api.share;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's API factory: createWeiboAPI(context, appKey) makes the share
 * handle. No Weibo client is here, so registering answers false.
 */
public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new LocalWeiboApi();
	}

	/** The handle createWeiboAPI() returns. */
	static class LocalWeiboApi implements IWeiboShareAPI {
		public boolean registerApp() {
			return false;
		}
	}
}
