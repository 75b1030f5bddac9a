/*
 * Covers the settings, feedback, real-name certification, bank-card, recorder and information-page
 * screens under Robolectric with a mock backend. `start` gives every test a fresh `UserSession`
 * with operator key "0571" and a merchant whose fields seed the screens; tests change `merStatus`
 * to pick a screen's mode. Tests that load data or submit queue `backend.reply` first, then read
 * the sent body with `backend.take()` and wait with `Backend.await` or `awaitTaskDone`. Activity
 * results are fed back with `receiveResult`, so each screen's hand-off intents are checked without
 * running the next screen.
 */
package com.syritec.zhongce.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.Backend;
import com.syritec.zhongce.LoginActivity;
import com.syritec.zhongce.LoginTest;
import com.syritec.zhongce.PreviewActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.RecorderActivity;
import com.syritec.zhongce.util.AppConfig;
import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.UserSession;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	Backend backend;
	UserSession session;
	/**
	 * Shortcut to the session's home data, whose `loader` fields the tests edit before building a
	 * screen.
	 */
	HomeData home;

	@Before
	public void start() throws Exception {
		backend = new Backend();
		UserSession.setInstance(null);
		session = UserSession.getInstance();
		session.setOperKey("0571");
		home = session.getHomeData();
		home.loader.merName = "Shop";
		home.loader.merLevelName = "1";
		home.loader.merMobile = "13800000000";
		// Status "0" by default. Tests that need another mode set `merStatus` before building the
		// activity.
		home.loader.merStatus = "0";
	}

	@After
	public void stop() throws Exception {
		backend.close();
	}

	static String lastToast() {
		// Assumes a toast was shown; with none, `getLatestToast()` gives null and this throws.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.TextViewInfo)).getText().toString();
	}

	static void awaitTaskDone() throws InterruptedException {
		// Waits for the latest dialog to exist and be closed again, the sign that the screen's
		// background load has finished.
		Backend.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void logoutAfterConfirmClearsTheSessionAndOpensLogin() throws Exception {
		// Saves a user, password and auto-login first, so the logout's clearing of the stored
		// preferences can be observed.
		session.setUsername("shop");
		session.setPassword("secret");
		session.setAutoLogin(true);
		session.savePreferences(RuntimeEnvironment.getApplication());
		backend.reply("00000", "ok", "{}");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		backend.take();
		awaitTaskDone();
		assertEquals("Shop", ((TextView) settings.findViewById(R.id.tv_setting_name)).getText().toString());

		settings.findViewById(R.id.ll_setting_exitcount).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		// Confirming replaces the session singleton, starts `LoginActivity` with
		// `FLAG_ACTIVITY_CLEAR_TASK`, finishes settings, and stores auto-login off with an emptied
		// password.
		confirm.findViewById(R.id.setting_account_bind_confirm).performClick();

		assertNotSame(session, UserSession.getInstance());
		Intent login = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(settings.isFinishing());
		SharedPreferences saved = settings.getSharedPreferences("userinfo_xss", Context.MODE_PRIVATE);
		assertFalse(saved.getBoolean("autologin", true));
		assertEquals("", saved.getString("password", null));
	}

	@Test
	public void aSettingsEntryOpensItsInformationPage() throws Exception {
		backend.reply("00000", "ok", "{}");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		backend.take();
		awaitTaskDone();
		settings.findViewById(R.id.ll_setting_forbbid).performClick();
		Intent page = shadowOf(settings).getNextStartedActivity();
		assertEquals(InfomationActivity.class.getName(), page.getComponent().getClassName());
		InfomationActivity info = Robolectric.buildActivity(InfomationActivity.class, page).setup().get();
		// The page URL is the configured HTML base with a fixed page name and `operid=0001`
		// appended.
		assertEquals(AppConfig.htmlBaseUrl + "715813.html?operid=0001",
				shadowOf((WebView) info.findViewById(R.id.mywebview)).getLastLoadedUrl());
	}

	@Test
	public void recorderRecordsTimesAndHandsBackTheSavedVideo() {
		RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class).setup().get();
		SurfaceView surface = (SurfaceView) recorder.findViewById(R.id.surface_view);
		// Robolectric never creates a real surface, so the test fires `surfaceCreated` on every
		// registered callback itself to let the recorder start.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		View next = recorder.findViewById(R.id.recorder_next);
		recorder.findViewById(R.id.recorder_button).performClick();
		// 2050 ms rather than 2000 so the tick at two seconds has certainly run and the timer
		// reads "00:02".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2050));
		assertEquals("00:02", ((TextView) recorder.findViewById(R.id.txtTimer)).getText().toString());
		assertFalse(next.isEnabled());
		// Stopping the recording enables the next button, which hands back the path of the saved
		// file; that file must exist.
		recorder.findViewById(R.id.recorder_button).performClick();
		assertTrue(next.isEnabled());
		next.performClick();
		String video = shadowOf(recorder).getResultIntent().getStringExtra("url_video");
		assertTrue(video, video.endsWith("/zhongce/video/video.mp4") && new File(video).exists());
	}

	@Test
	public void feedbackSendsTheTypedTextAndRefusesAnEmptyOne() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Picks feedback type "2". With phone but no content, the send is refused without any
		// request and the screen stays open.
		feedback.findViewById(R.id.feeback_rela_two).performClick();
		type(feedback, R.id.phone_et, "13800000000");
		feedback.findViewById(R.id.right_tv).performClick();
		assertEquals(0, backend.server.getRequestCount());
		assertFalse(feedback.isFinishing());

		type(feedback, R.id.content_et, "pages load slowly");
		backend.reply("00000", "ok", "{}");
		feedback.findViewById(R.id.right_tv).performClick();
		JSONObject body = backend.take().getJSONObject("body");
		assertEquals("2", body.getString("feedback_type"));
		assertEquals("pages load slowly", body.getString("content"));
		assertEquals("13800000000", body.getString("mobile"));
		Backend.await(feedback::isFinishing);
	}

	@Test
	public void realNameSubmitSendsTheLoginsPhoneTheTypedFieldsAndThePhotosData() throws Exception {
		// Logs in with the `FULL` fixture; the mobile, remark and referrer numbers expected below
		// come from it.
		LoginTest.login(backend, LoginTest.FULL);
		PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		// a refused merchant sees the review's remark and the referrer to call
		assertEquals("photo unclear", ((TextView) info.findViewById(R.id.pay_edit_tel_info)).getText().toString());
		assertEquals("13900002222", ((TextView) info.findViewById(R.id.pay_edit_tel_tv1)).getText().toString());
		// Each temp file holds its own key's name as bytes, so decoding an uploaded field shows
		// which file fed it, e.g. `bank_card_pic` decodes to "url_handle".
		File dir = Files.createTempDirectory("cert").toFile();
		String[] keys = { "url_front", "url_handle", "url_half", "url_video" };
		Intent photos = new Intent();
		for (String key : keys) {
			File f = new File(dir, key);
			Files.write(f.toPath(), key.getBytes("UTF-8"));
			photos.putExtra(key, f.getAbsolutePath());
		}
		type(info, R.id.username_et, "Zhang San");
		type(info, R.id.identify_et, "110101199001011234");

		// Without the bank card the form is refused with the code's message.
		info.findViewById(R.id.submit_certification_btn).performClick();
		assertEquals("\u8bf7\u586b\u5199\u60a8\u7684\u94f6\u884c\u5361\u4fe1\u606f\uff01", lastToast());

		info.findViewById(R.id.bank_card_rl).performClick();
		Intent toBank = shadowOf(info).getNextStartedActivity();
		assertEquals(BindBankCardActivity.class.getName(), toBank.getComponent().getClassName());
		// The bank picker's result; note that the `bankcountry` extra is expected to be sent under
		// `bankcounty`.
		Intent bank = new Intent().putExtra("bankcardno", "6222000011112222").putExtra("bankname", "ICBC")
				.putExtra("bankbranch", "West Lake").putExtra("bankarea", "Zhejiang")
				.putExtra("bankcity", "Hangzhou").putExtra("bankcountry", "Xihu");
		shadowOf(info).receiveResult(toBank, Activity.RESULT_OK, bank);

		info.findViewById(R.id.submit_certification_btn).performClick();
		assertEquals("\u8bf7\u4e0a\u4f20\u60a8\u7684\u8bc1\u4ef6\u8ba4\u8bc1\uff01", lastToast());

		info.findViewById(R.id.identify_rl).performClick();
		Intent toPhotos = shadowOf(info).getNextStartedActivity();
		assertEquals(RealNameActivity.class.getName(), toPhotos.getComponent().getClassName());
		shadowOf(info).receiveResult(toPhotos, Activity.RESULT_OK, photos);

		// The reply's `mer_status` "2" must end up in the session's `merchant.merStatus` after the
		// screen finishes.
		backend.reply("00000", "ok", "{\"mer_status\":\"2\",\"Idcardno\":\"110101199001011234\"}");
		info.findViewById(R.id.submit_certification_btn).performClick();
		JSONObject body = backend.take().getJSONObject("body");
		assertEquals("13800001111", body.getString("mobile"));
		assertEquals("110101199001011234", body.getString("Idcardno"));
		assertEquals("6222000011112222", body.getString("bankcardno"));
		assertEquals("ICBC", body.getString("bankname"));
		assertEquals("Xihu", body.getString("bankcounty"));
		assertEquals("url_handle", new String(Base64.decode(body.getString("bank_card_pic"), Base64.NO_WRAP), "UTF-8"));
		assertEquals("url_video", new String(Base64.decode(body.getString("video"), Base64.NO_WRAP), "UTF-8"));
		Backend.await(info::isFinishing);
		assertEquals("2", UserSession.getInstance().getHomeData().merchant.merStatus);
	}

	@Test
	public void realNameSaveAsksForEachMissingItemThenHandsBackThePaths() {
		// Built with no paths, the save is refused and the screen stays open; with all four paths
		// it finishes and returns them unchanged.
		RealNameActivity empty = Robolectric.buildActivity(RealNameActivity.class).setup().get();
		empty.findViewById(R.id.right_tv).performClick();
		assertEquals("请添加身份证及银行卡正面照！", lastToast());
		assertFalse(empty.isFinishing());

		RealNameActivity full = Robolectric.buildActivity(RealNameActivity.class, given()).setup().get();
		full.findViewById(R.id.right_tv).performClick();
		assertTrue(full.isFinishing());
		Intent result = shadowOf(full).getResultIntent();
		assertEquals("/h.png", result.getStringExtra("url_handle"));
		assertEquals("/v.mp4", result.getStringExtra("url_video"));
	}

	static Intent given() {
		return new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class)
				.putExtra("url_front", "/f.png").putExtra("url_handle", "/h.png")
				.putExtra("url_half", "/b.png").putExtra("url_video", "/v.mp4");
	}

	@Test
	public void aCancelledRetakeKeepsThePhotoAlreadySet() {
		// Mounted storage lets the photo option start the camera. A cancelled result with null
		// data must leave "/f.png" in place.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RealNameActivity activity = Robolectric.buildActivity(RealNameActivity.class, given()).setup().get();
		activity.findViewById(R.id.front_iv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.sel_certno_pic_photo_tv).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		activity.findViewById(R.id.right_tv).performClick();
		assertEquals("/f.png", shadowOf(activity).getResultIntent().getStringExtra("url_front"));
	}

	@Test
	public void aVerifiedMerchantsTapOnAPhotoPreviewsIt() {
		home.loader.merStatus = "4";
		RealNameActivity activity = Robolectric.buildActivity(RealNameActivity.class, given()).setup().get();
		// `checkedPerformClick` fails unless the view is shown and enabled. For status "4" the tap
		// must open `PreviewActivity`.
		shadowOf((View) activity.findViewById(R.id.front_iv)).checkedPerformClick();
		assertEquals(PreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedCertificateDownloadLeavesOnlyItsItemUnsetAndTheRestStillLoad() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		home.loader.merStatus = "1";
		// All three certificate URLs point at the mock server. Responses are served in request
		// order, so the second download gets 404 while the others succeed.
		home.certificate.idCardPicUrl = backend.server.url("/f.png").toString();
		home.certificate.bankCardPicUrl = backend.server.url("/h.png").toString();
		home.certificate.selfPicUrl = backend.server.url("/b.png").toString();
		backend.server.enqueue(new MockResponse().setBody("front"));
		backend.server.enqueue(new MockResponse().setResponseCode(404));
		backend.server.enqueue(new MockResponse().setBody("half"));
		RealNameActivity activity = Robolectric.buildActivity(RealNameActivity.class).setup().get();
		// Advances the main looper so the delayed loading starts, then waits for `start_iv` to
		// become visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Backend.await(() -> activity.findViewById(R.id.start_iv).getVisibility() == View.VISIBLE);
		// All three downloads are attempted despite the failure, and only the failed item is
		// reported missing on save.
		assertEquals(3, backend.server.getRequestCount());
		activity.findViewById(R.id.right_tv).performClick();
		assertEquals("请添加身份证反面照！", lastToast());
	}

	/** Opens the photo or video popup of a slot and asks for its preview while nothing is taken yet. */
	static ShadowActivity.IntentForResult confirmPrompt(RealNameActivity activity, int slot, int preview) {
		activity.findViewById(slot).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(preview).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) prompt.findViewById(R.id.setting_account_bind_text)).getText().toString().startsWith("请先拍摄"));
		prompt.findViewById(R.id.setting_account_bind_confirm).performClick();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void aMissingItemsPromptStartsTheCameraOrRecorderForThatItem() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RealNameActivity activity = Robolectric.buildActivity(RealNameActivity.class).setup().get();
		ShadowActivity.IntentForResult camera = confirmPrompt(activity, R.id.back_iv, R.id.sel_certno_pic_preview_tv);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Request code 2 for the `back_iv` camera; the capture output is a fixed temp file, and
		// the recorder for the video slot uses request code 4.
		assertEquals(2, camera.requestCode);
		assertTrue(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("/zhongceshangwu/temp.png"));

		ShadowActivity.IntentForResult recorder = confirmPrompt(activity, R.id.vedio_iv, R.id.sel_certno_video_preview_tv);
		assertEquals(RecorderActivity.class.getName(), recorder.intent.getComponent().getClassName());
		assertEquals(4, recorder.requestCode);
	}

	@Test
	public void bankCardFormShowsTheCardTheLoginGave() throws Exception {
		LoginTest.login(backend, LoginTest.FULL);
		BindBankCardActivity card = Robolectric.buildActivity(BindBankCardActivity.class).setup().get();
		// Card number, branch and region levels are expected to come from the `FULL` login
		// fixture.
		assertEquals("6222020200001234", ((TextView) card.findViewById(R.id.bank_et)).getText().toString());
		assertEquals("Chunxi Road", ((TextView) card.findViewById(R.id.son_et)).getText().toString());
		assertEquals("四川省", ((TextView) card.findViewById(R.id.province_tv)).getText().toString());
		assertEquals("成都市", ((TextView) card.findViewById(R.id.city_tv)).getText().toString());
		assertEquals("锦江区", ((TextView) card.findViewById(R.id.area_tv)).getText().toString());

		// the picker opens on that area; confirming it keeps each level in its own field
		card.findViewById(R.id.province_tv).performClick();
		// Confirming the area picker without changes must keep province, city and district in
		// their own fields.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok).performClick();
		assertEquals("四川省", ((TextView) card.findViewById(R.id.province_tv)).getText().toString());
		assertEquals("成都市", ((TextView) card.findViewById(R.id.city_tv)).getText().toString());
		assertEquals("锦江区", ((TextView) card.findViewById(R.id.area_tv)).getText().toString());
	}

	@Test
	public void bankCardFormRefusesMissingFieldsWithTheCodesMessages() {
		Intent noBank = new Intent(RuntimeEnvironment.getApplication(), BindBankCardActivity.class);
		// No extras: a typed card number alone is refused for the missing bank name.
		BindBankCardActivity first = Robolectric.buildActivity(BindBankCardActivity.class, noBank).setup().get();
		type(first, R.id.bank_et, "6222000011112222");
		first.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入所属银行", lastToast());

		Intent given = new Intent(RuntimeEnvironment.getApplication(), BindBankCardActivity.class)
				.putExtra("bankname", "ICBC").putExtra("bankarea", "Zhejiang")
				.putExtra("bankcity", "Hangzhou").putExtra("bankcountry", "Xihu");
		BindBankCardActivity card = Robolectric.buildActivity(BindBankCardActivity.class, given).setup().get();
		card.findViewById(R.id.right_tv).performClick();
		assertEquals("", lastToast());
		// With bank and region given, the branch is still required; once it is typed, the form
		// finishes with `RESULT_OK` and echoes the card, branch and region.
		type(card, R.id.bank_et, "6222000011112222");
		card.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入银行支行", lastToast());
		assertFalse(card.isFinishing());

		type(card, R.id.son_et, "West Lake");
		card.findViewById(R.id.right_tv).performClick();
		assertTrue(card.isFinishing());
		Intent result = shadowOf(card).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
		assertEquals("6222000011112222", result.getStringExtra("bankcardno"));
		assertEquals("West Lake", result.getStringExtra("bankbranch"));
		assertEquals("Zhejiang", result.getStringExtra("bankarea"));
	}
}
