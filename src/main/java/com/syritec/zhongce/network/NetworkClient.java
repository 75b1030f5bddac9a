/*
 * Eager singleton created when the class loads; fetch passes the url straight to
 * HttpClientHelper's shared instance and returns its result unchanged.
 */
package com.syritec.zhongce.network;

/**
 * Fetches a page's text with a GET, through the app's one HttpClientHelper; null on any failure.
 */
public class NetworkClient {
	private static NetworkClient instance = new NetworkClient();

	private NetworkClient() {
	}

	public static NetworkClient getInstance() {
		return instance;
	}

	public String fetch(String url) {
		return HttpClientHelper.getInstance().fetchGet(url);
	}
}
