/*
 * Hosts one web page: onCreate reads the intent extras and the one-shot AppConfig flags, picks the
 * header's right button, installs WebClient and WebChromeHandler, then loads the page. Back
 * navigation goes through one WebBackClickListener, shared by the header button and the back key,
 * which keeps titleHistory in step. A page's file input is answered through fileCallback, from the
 * picture popup and the camera or gallery result. Cookies are removed on close when the buyer flag
 * was set.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.PopupWindow;

import com.syritec.zhongce.util.AppConfig;
import com.syritec.zhongce.widget.ProgressWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the web page named by the "url" extra in a ProgressWebView. Extras: "title" (first title),
 * "num" (1: opened from a menu, the header offers the home screen), "only" (47: the store pages,
 * see WebClient and WebChromeHandler), "LoginActivity" (91: the level cashier, which leads to the
 * login screen), "data" and "webReqMethod" (a cashier form posted to the url when the method is
 * POST). The AppConfig flags that the callers set before opening a page are read once and reset:
 * settingWebFlag (the buyer cookie set by the settings screen is removed when the page closes),
 * webPayStarted, paymentPending and webPayEnabled (a web cashier: its header leads home and the back
 * key leaves it at once), openGoodsDetail (a goods page, shown as any other page).
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	ProgressWebView webView;
	/**
	 * Copy of the "only" extra; 47 makes stepping back leave the title unchanged.
	 */
	int onlyFlag;
	/**
	 * Titles of the pages visited, the last one current; WebBackClickListener removes the last
	 * entry on each step back.
	 */
	List<String> titleHistory = new ArrayList<String>();
	/**
	 * Pending answer for a page's file input; answerFileChooser calls it once and then drops it.
	 */
	ValueCallback<Uri[]> fileCallback;
	PopupWindow picPopup;
	/** The page carries the buyer cookie set by the settings screen (AppConfig.settingWebFlag). */
	boolean buyerCookie;
	/** The page is a web cashier (AppConfig.webPayStarted / webPayEnabled / paymentPending). */
	boolean cashier;
	/**
	 * Kept so that onKeyDown can send the back key through the same steps as the header button.
	 */
	private WebBackClickListener backListener;

	@Override
	public void onDataLoaded(Object o) {
	}

	@Override
	public void refresh() {
	}

	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.activity_webview);
	}

	@Override
	public Object createData() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		onlyFlag = intent.getIntExtra("only", 0);
		int num = intent.getIntExtra("num", 0);
		int login = intent.getIntExtra("LoginActivity", 0);
		String url = intent.getStringExtra("url");
		String data = intent.getStringExtra("data");
		String method = intent.getStringExtra("webReqMethod");

		// The static flags are copied into fields and then cleared, so a page opened later without
		// them does not inherit this page's settings.
		buyerCookie = AppConfig.settingWebFlag;
		cashier = AppConfig.webPayStarted || AppConfig.webPayEnabled || AppConfig.paymentPending;
		AppConfig.settingWebFlag = false;
		AppConfig.webPayStarted = false;
		AppConfig.webPayEnabled = false;
		AppConfig.paymentPending = false;
		AppConfig.openGoodsDetail = false;

		String title = intent.getStringExtra("title");
		setTitleText(title == null ? "" : title);
		backListener = new WebBackClickListener(this);
		setLeftButton(View.VISIBLE, R.drawable.previous, backListener);
		// The first matching case wins: the login extra outranks the cashier flags, which outrank
		// num 1; otherwise the button just closes the screen.
		if (login == 91) {
			setRightText("登录", new WebLoginClickListener(this));
		} else if (cashier) {
			setRightText("首页", new MainClickListener(this));
		} else if (num == 1) {
			setRightText("首页", new HomeClickListener(this));
		} else {
			setRightText("关闭", new WebCloseClickListener(this));
		}

		webView = (ProgressWebView) findViewById(R.id.mywebview);
		webView.setWebViewClient(new WebClient(this));
		webView.setWebChromeClient(new WebChromeHandler(this));
		// With no url nothing is loaded and the web view stays empty.
		if (url != null) {
			// The form is posted only when the method is POST and data exists, sent as bytes in
			// the platform's default charset; data sent with any other method is appended to the
			// url as a query.
			if ("POST".equalsIgnoreCase(method) && data != null) {
				webView.postUrl(url, data.getBytes());
			} else if (data != null) {
				// For data x=1, a url with no '?' gets "?x=1" added, and one already holding
				// "?y=2" gets "&x=1".
				webView.loadUrl(url + (url.indexOf('?') < 0 ? "?" : "&") + data);
			} else {
				webView.loadUrl(url);
			}
		}
	}

	/** Removes the cookies of the web pages (a login page was reached, or the buyer page closes). */
	void clearCookies() {
		// A null callback means no notice is wanted when removal ends; flush then writes the
		// cookie store's state to storage.
		CookieManager.getInstance().removeAllCookies(null);
		CookieManager.getInstance().flush();
	}

	/** Builds, once, the popup that lets a page's file input take a photo or pick an image. */
	void showPicPopup() {
		// Repeated calls keep the first popup and its listeners.
		if (picPopup != null) {
			return;
		}
		View popup = LayoutInflater.from(this).inflate(R.layout.web_pic_popup, null);
		popup.findViewById(R.id.web_pic_camera).setOnClickListener(this);
		popup.findViewById(R.id.web_pic_album).setOnClickListener(this);
		popup.findViewById(R.id.web_pic_cancel).setOnClickListener(this);
		// no background: the popup is left only through its three choices, each of which answers
		// the page's file input
		picPopup = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	@Override
	public void onClick(View v) {
		// Every choice closes the popup first; camera and album then wait for onActivityResult,
		// while cancel answers the page with null at once.
		picPopup.dismiss();
		switch (v.getId()) {
		case R.id.web_pic_camera:
			// Request codes 1 and 2 are handled alike in onActivityResult.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
			break;
		case R.id.web_pic_album:
			Intent album = new Intent(Intent.ACTION_GET_CONTENT);
			album.setType("image/*");
			startActivityForResult(album, 2);
			break;
		default:
			answerFileChooser(null);
			break;
		}
	}

	private void answerFileChooser(Uri[] result) {
		// A second answer for the same request is dropped, since the callback is cleared after its
		// one use.
		if (fileCallback != null) {
			fileCallback.onReceiveValue(result);
			fileCallback = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel, a failed pick or a result without a data URI answers null, so the page always
		// gets an answer.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			answerFileChooser(new Uri[] { data.getData() });
		} else {
			answerFileChooser(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key steps back like the header's back button; a cashier page is left at once,
		// as stepping back would send its form again
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (cashier) {
				finish();
			} else {
				backListener.onClick(webView);
			}
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Cookies are removed before super.onDestroy, and only for a page opened with the settings
		// screen's buyer flag.
		if (buyerCookie) {
			clearCookies();
		}
		super.onDestroy();
	}
}
