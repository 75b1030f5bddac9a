package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share API handle (its obfuscated name "c", as the app calls it):
 * a() registers the app with the Weibo client.
 */
public interface c {
	boolean a();
}
