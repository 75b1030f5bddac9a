package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share API handle: registerApp() registers the app with the Weibo
 * client.
 */
public interface IWeiboShareAPI {
	boolean registerApp();
}
