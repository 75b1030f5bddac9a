/*
 * Each test starts a Backend whose dispatcher answers from the pages map and counts hits in
 * served. It points store.url and update.url at that server and clears the shared update manager
 * and banner list. It then drives MainActivity or WebViewActivity with Robolectric. Network work
 * finishes on other threads, so results are waited for with Backend.await, which also runs the
 * main looper.
 */
package com.syritec.zhongce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.syritec.zhongce.model.BannerItem;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.util.AppConfig;
import com.syritec.zhongce.widget.AlertDialogView;
import com.syritec.zhongce.widget.ConfirmDialog;
import com.syritec.zhongce.widget.ProgressWebView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen (banners and news from the store's news page, menu entries, exit), the update
 * check against the update address, and the web page screen. The store and update addresses point
 * at a local server through "store.url" and "update.url".
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	Backend backend;
	String base;
	/** Pages the local server answers, by path; every other path gets 404. */
	final Map<String, String> pages = new ConcurrentHashMap<>();
	/**
	 * Hit count per path, written on the server thread and polled by the tests.
	 */
	final Map<String, Integer> served = new ConcurrentHashMap<>();

	@Before
	public void setUp() throws Exception {
		backend = new Backend();
		// A dispatcher replaces the server's reply queue, so Backend.reply and raw are not used in
		// this class.
		backend.server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				served.merge(request.getPath(), 1, Integer::sum);
				String body = pages.get(request.getPath());
				return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
			}
		});
		// Ends with a slash, so paths such as update.json and mobile/ad1.png are appended
		// directly.
		base = backend.server.url("/").toString();
		System.setProperty("store.url", base);
		System.setProperty("update.url", base);
		// Drops an UpdateManager kept from an earlier test so the update check reads this test's
		// address.
		UpdateManager.instance = null;
		// UserSession is a singleton, so banners left by another test would break the size check.
		UserSession.getInstance().getHomeData().banners.clear();
	}

	@After
	public void tearDown() throws Exception {
		backend.close();
		System.clearProperty("store.url");
		System.clearProperty("update.url");
	}

	MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheBannersAndNewsOfTheNewsPage() throws Exception {
		// The first entry, with a title and detail, is expected as a news row. The second, with an
		// image name, is expected as a banner whose title is the address it opens.
		pages.put("/app/news.php", "{\"success\":1,\"news\":["
				+ "{\"\":\"\",\"title\":\"开业通知\",\"detail\":\"今日开业\"},"
				+ "{\"\":\"ad1.png\",\"title\":\"www.example.com/promo\"}]}");
		MainActivity home = home();
		// One dot per banner marks the moment the page has been handled.
		Backend.await(() -> home.adDotContainer.getChildCount() == 1);

		List banners = UserSession.getInstance().getHomeData().banners;
		assertEquals(1, banners.size());
		// The image name is joined to the store address under mobile/.
		assertEquals(base + "mobile/ad1.png", ((BannerItem) banners.get(0)).imageUrl);
		assertEquals(View.GONE, home.findViewById(R.id.img_top_default).getVisibility());
		View row = home.newsList.getAdapter().getView(0, null, home.newsList);
		assertEquals("开业通知", text(row, R.id.tv_news_title));
		assertEquals("今日开业", text(row, R.id.tv_news_content));

		// a banner opens its address in the browser
		AdapterView gallery = (AdapterView) home.findViewById(R.id.gallery_ad);
		assertEquals(1, gallery.getAdapter().getCount());
		gallery.performItemClick(null, 0, 0);
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example.com/promo", browser.getDataString());

		// pulling to refresh reads the news page again
		home.onRefresh();
		// A second hit on the same path shows the page was read again.
		Backend.await(() -> served.get("/app/news.php") == 2);
	}

	@Test
	public void menuEntriesOpenTheirScreensAndBackAsksBeforeLeaving() {
		MainActivity home = home();
		home.findViewById(R.id.business_college111).performClick();
		// getNextStartedActivity pops started intents in order, so each check sees only the click
		// just made.
		assertEquals(College.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.kaitong_fendian111).performClick();
		assertEquals(AddBussinessActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.points_shop111).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://store.example/mobile/shop.php", web.getStringExtra("url"));
		// 47 is passed on under "only"; aStorePaymentLinkIsPaidOnce starts its page with the same
		// value.
		assertEquals(47, web.getIntExtra("only", 0));
		home.findViewById(R.id.img_guoyuevideo).performClick();
		assertEquals(GuoYueVideo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Back only shows a confirmation; the activity is not finishing yet.
		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof ConfirmDialog);
		assertEquals("确定退出吗？", text(exit.getWindow().getDecorView(), R.id.setting_account_bind_text));
		assertFalse(home.isFinishing());
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloadedFromTheUpdateAddress() throws Exception {
		// verCode 2 is expected to be offered, while theSameVersionIsNotOffered with verCode 1
		// gets no dialog.
		pages.put("/update.json", "[{\"verName\":\"2.0\",\"apkname\":\"zc.apk\",\"content\":\"修复问题\","
				+ "\"mandatory\":\"0\",\"verCode\":\"2\"}]");
		MainActivity home = home();
		// The check runs off the main thread, so the dialog appears only after await pumps the
		// looper.
		Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogView);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("修复问题", text(offer.getWindow().getDecorView(), R.id.setting_account_bind_text));

		// Confirming enqueues one download whose address is the update address plus apkname.
		offer.findViewById(R.id.setting_account_bind_confirm).performClick();
		DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		DownloadManager.Request request = shadowOf(downloads).getRequest(0);
		assertEquals(base + "zc.apk", shadowOf(request).getUri().toString());
	}

	@Test
	public void theSameVersionIsNotOffered() throws Exception {
		pages.put("/update.json", "[{\"verName\":\"1.0\",\"apkname\":\"zc.apk\",\"content\":\"无\","
				+ "\"mandatory\":\"0\",\"verCode\":\"1\"}]");
		home();
		Backend.await(() -> served.containsKey("/update.json"));
		// Waiting only for the request would miss a dialog shown a little later, so the test
		// pauses and idles once more before asserting that none appeared.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void webPageLoadsTheUrlItIsGivenAndItsHeaderLeadsHome() {
		Intent intent = new Intent().putExtra("title", "如何赚钱").putExtra("num", 1)
				.putExtra("url", base + "715917.html?action=earn");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		ProgressWebView webView = (ProgressWebView) page.findViewById(R.id.mywebview);
		assertEquals(base + "715917.html?action=earn", shadowOf(webView).getLastLoadedUrl());
		assertEquals("如何赚钱", text(page.getWindow().getDecorView(), R.id.head_text_title));

		// a file input of the page offers camera or album, and the picked image goes back to the page
		Uri[][] picked = new Uri[1][];
		// The one-element array lets the lambda hand back the chosen Uris, since a captured local
		// must be effectively final.
		shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> picked[0] = value, null);
		assertTrue(page.picPopup.isShowing());
		page.picPopup.getContentView().findViewById(R.id.web_pic_album).performClick();
		Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// Answering the album intent with a content Uri is expected to reach the page's callback
		// unchanged.
		shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		assertEquals("content://media/1", picked[0][0].toString());

		page.rightTextView.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCashierPageSendsItsFormAndIsLeftAtOnce() {
		// The static flag is set before the page starts and must be cleared by it.
		AppConfig.webPayEnabled = true;
		Intent intent = new Intent().putExtra("url", base + "pay").putExtra("data", "order=7")
				.putExtra("webReqMethod", "GET");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		// With GET, the data extra is appended to the url after a question mark.
		assertEquals(base + "pay?order=7", shadowOf((ProgressWebView) page.findViewById(R.id.mywebview)).getLastLoadedUrl());
		assertFalse(AppConfig.webPayEnabled);

		// the back key leaves a cashier at once instead of stepping back through its form
		ProgressWebView webView = (ProgressWebView) page.findViewById(R.id.mywebview);
		// Going back would be possible, so zero goBack calls proves the key finished the page
		// directly.
		shadowOf(webView).setCanGoBack(true);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, shadowOf(webView).getGoBackInvocations());
		assertTrue(page.isFinishing());
	}

	@Test
	public void aStorePaymentLinkIsPaidOnceAndItsReturnPageLoadsOnTheUiThread() throws Exception {
		// Primes PayTask with the order string and the return address; the finally clears it so
		// other tests see no answer.
		PayTask.answer("order=7", base + "paid");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("only", 47)).setup().get();
		String[] loaded = new String[1];
		boolean[] onUiThread = new boolean[1];
		// Records the loaded url and whether loadUrl ran on the main thread, instead of loading
		// anything.
		WebView view = new WebView(page) {
			@Override
			public void loadUrl(String url) {
				onUiThread[0] = Looper.getMainLooper().isCurrentThread();
				loaded[0] = url;
			}
		};
		try {
			// the link is taken by the payment, so the web view does not load it as well
			assertTrue(shadowOf((ProgressWebView) page.findViewById(R.id.mywebview)).getWebViewClient()
					.shouldOverrideUrlLoading(view, base + "alipay?order=7"));
			// The payment is handled asynchronously, so the test waits until loadUrl has been
			// called.
			Backend.await(() -> loaded[0] != null);
		} finally {
			PayTask.answer(null, null);
		}
		assertEquals(base + "paid", loaded[0]);
		assertTrue(onUiThread[0]);
	}

	@Test
	public void anUpdatePageWithoutAListOffersNoUpdate() {
		pages.put("/update.json", "<html>busy</html>");
		// A reply that is not a JSON list makes fetchUpdateInfo return false; the call is made
		// directly, not through an activity.
		assertFalse(UpdateManager.getInstance(RuntimeEnvironment.getApplication()).fetchUpdateInfo());
	}
}
