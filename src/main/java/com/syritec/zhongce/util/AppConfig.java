/*
 * Every field is a mutable public static, so any screen can read or change it, and the values last
 * only as long as the process.
 */
package com.syritec.zhongce.util;

/**
 * App-wide constants and the flags that screens set for the web page and list they open next.
 */
public class AppConfig {
	/** Title used for shares and notifications. */
	public static String appTitle = "zhongce";
	/**
	 * Copied from appTitle when the class initialises, so later changes to appTitle do not reach
	 * it.
	 */
	public static String NOTIFICATION_TITLE = appTitle;
	/** Base of the app's web pages, on the same service host as ChannelRequests. */
	public static String baseUrl = "http://api.service.example:8801/mcservice/html/";
	/**
	 * Both are copies of baseUrl taken at class initialisation, so assigning baseUrl later leaves
	 * them unchanged.
	 */
	public static String htmlBaseUrl = baseUrl;
	public static String WEB_BASE_URL = baseUrl;
	/** Seconds a verification code waits before it can be asked for again. */
	public static int codeCountdown = 60;

	public static boolean settingWebFlag = false;
	public static boolean webPayStarted = false;
	public static boolean paymentPending = false;
	public static boolean openGoodsDetail = false;
	public static boolean refreshNeeded = false;
	public static boolean webPayEnabled = false;
	public static boolean incomeNeedsRefresh = false;
}
