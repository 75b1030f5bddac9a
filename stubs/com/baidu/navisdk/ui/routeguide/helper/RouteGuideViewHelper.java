package com.baidu.navisdk.ui.routeguide.helper;

/**
 * Stand-in for the Baidu navigation SDK's route guide view helper. There is no guidance screen
 * here; it keeps whether its progress dialog is up and what it says.
 */
public class RouteGuideViewHelper {

	private static RouteGuideViewHelper instance;
	public boolean progressShown;
	public String progressText;

	public static synchronized RouteGuideViewHelper getInstance() {
		if (instance == null) {
			instance = new RouteGuideViewHelper();
		}
		return instance;
	}

	public void showProgressDialog(String text) {
		progressText = text;
		progressShown = true;
	}

	public void dismissProgressDialog() {
		progressShown = false;
	}

	public void restoreMainView() {
	}

	public void restoreMapMode() {
	}
}
