package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's manager (com.igexin.sdk.PushManager). There is no push
 * service here: initialize only keeps the context; pushed messages reach the app's PushReceiver
 * as broadcasts (action 10001 with a payload, 10002 with the client id).
 */
public class PushManager {
	static PushManager instance;
	Context context;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		this.context = context;
	}
}
