package com.alipay.sdk.j;

/**
 * Stand-in for the Alipay SDK's H5 payment result (obfuscated com.alipay.sdk.j.a_2): a() is the URL to
 * load after the payment, empty when unpaid.
 */
public class a_2 {
	private final String returnUrl;

	public a_2(String url) {
		this.returnUrl = url;
	}

	public String a() {
		return returnUrl;
	}
}
