package com.sina.weibo.sdk.api.share;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's API factory (obfuscated name "e"): a(context, appKey) makes the
 * share handle. No Weibo client is here, so registering answers false.
 */
public class e {
	public static c a(Context context, String appKey) {
		return new LocalWeiboApi();
	}

	/** The handle a() returns. */
	static class LocalWeiboApi implements c {
		public boolean a() {
			return false;
		}
	}
}
