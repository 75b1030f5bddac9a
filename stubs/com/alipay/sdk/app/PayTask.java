package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.j.a_2;

/**
 * Stand-in for Alipay's payment SDK task (com.alipay.sdk.app.PayTask). No payment service is reachable
 * here, so it never pays: no URL is taken as an H5 payment and every payment ends unpaid (no return URL).
 * Only a test's own call may set other answers through {@link #answer(String, String)}.
 */
public class PayTask {
	private static String orderInfo;
	private static String returnUrl;

	public PayTask(Activity activity) {
	}

	/** Sets the order info taken from the next URLs and the return URL of a payment (tests only). */
	public static void answer(String info, String url) {
		orderInfo = info;
		returnUrl = url;
	}

	/** The order info of an H5 payment URL; null (not a payment) unless a test set one. */
	public String fetchOrderInfoFromH5PayUrl(String url) {
		return orderInfo;
	}

	/** Pays the order: unpaid, so no return URL unless a test set one. */
	public a_2 h5Pay(String info, boolean showLoading) {
		return new a_2(returnUrl);
	}
}
