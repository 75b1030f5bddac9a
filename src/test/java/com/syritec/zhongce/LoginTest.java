/*
 * Tests login and session handling against the local Backend. Replies are queued on it before the
 * click that sends each request, and the requests received are read back with take in the order
 * they were sent. reply builds the response envelope the screens parse, toast reads the app's
 * custom toast, and the two login helpers drive LoginActivity through its key request and login
 * request so that other tests can begin from a logged-in session. Every test starts and ends with
 * an empty UserSession and a new Backend. The store and update URL properties are cleared
 * afterwards, so no later test inherits them.
 */
package com.syritec.zhongce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.income.IncomeActivity;
import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.pay.ReceiveInfoActivity;
import com.syritec.zhongce.setting.SetPasswordActivity;
import com.syritec.zhongce.setting.SettingActivity01;

import java.time.Duration;

import okhttp3.mockwebserver.QueueDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login (LoginActivity against the Backend), its checks, and the redirect of RequestTask. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Created in start and closed in stop, so each test sees only the replies it queues and the
	 * requests it causes.
	 */
	Backend backend;

	@Before
	public void start() throws Exception {
		UserSession.setInstance(null);
		backend = new Backend();
	}

	@After
	public void stop() throws Exception {
		backend.close();
		System.clearProperty("store.url");
		System.clearProperty("update.url");
		UserSession.setInstance(null);
	}

	/** A reply with head (code, msg, and the "" code key the screens read), body and sign. */
	static void reply(Backend backend, String code, String body, String sign) {
		// The head carries the code twice, under RspCod and under the "" key, so a screen sees the
		// same code whichever key it reads. RspMsg becomes "msg " plus the code, which is why the
		// session-end test waits for a toast ending in "msg 4135" and the like.
		JSONObject head = new JSONObject();
		head.put("RspCod", code);
		head.put("RspMsg", "msg " + code);
		head.put("", code);
		JSONObject response = new JSONObject();
		response.put("head", head);
		// The body text is parsed into a nested object rather than stored as a quoted string, so
		// it must be valid JSON text; "{}" gives an empty body.
		response.put("body", JSONObject.parseObject(body));
		JSONObject signNode = new JSONObject();
		// The sign is nested as sign.signData. The tests pass the MD5 hex of the values the app is
		// expected to sign with, for example md5Hex("KEY9") for a reply signed with the key.
		signNode.put("signData", sign);
		response.put("sign", signNode);
		JSONObject envelope = new JSONObject();
		// The whole reply is wrapped under channelResponse and queued on the backend as raw text.
		envelope.put("channelResponse", response);
		backend.raw(envelope.toJSONString());
	}

	/** The text of the last app toast (BaseActivity.showToast puts it in my_toast's view). */
	static String toast() {
		// Returns null when no toast has been shown, so a comparison with an expected message
		// fails instead of throwing. The lookup assumes the toast carries a custom view containing
		// TextViewInfo.
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null
				: String.valueOf(((TextView) toast.getView().findViewById(R.id.TextViewInfo)).getText());
	}

	/**
	 * Sets the field's content directly, without key events. This is enough because the screens
	 * read the fields only when a button is clicked.
	 */
	static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * A login reply with every field the login reads: two businesses and their two clearing ways.
	 * The code's hidden "" key stands once in each object, so its fields there share one value.
	 */
	public static final String FULL = "{\"\":\"http://m.example/s/7\",\"mer_mobile\":\"13800001111\",\"mer_level\":\"2\","
			+ "\"mer_level_name\":\"Silver\",\"mer_status\":\"3\",\"review_remark\":\"photo unclear\","
			+ "\"referrer_mobile\":\"13900002222\",\"referrer_mer_name\":\"Li\",\"mer_long_url\":\"http://m.example/shop/7\","
			+ "\"Idcardno\":\"510104199001011234\",\"bankcardno\":\"6222020200001234\",\"bankname\":\"ICBC\","
			+ "\"bankbranch\":\"Chunxi Road\",\"bankarea\":\"四川省\",\"bankcity\":\"成都市\",\"bankcounty\":\"锦江区\","
			+ "\"id_card_pic_url\":\"http://m.example/p/front.png\",\"bank_card_pic_url\":\"http://m.example/p/hand.png\","
			+ "\"self_pic_url\":\"http://m.example/p/half.png\",\"video_url\":\"http://m.example/p/v.mp4\","
			+ "\"bs_list\":{\"record_num\":\"2\",\"record\":[{\"bs_name\":\"Retail\",\"\":\"C1|C2\"},{\"bs_name\":\"Wholesale\",\"\":\"C2\"}]},"
			+ "\"bs_clear_list\":{\"clear_num\":\"2\",\"record\":[{\"bs_clear_name\":\"Card\",\"\":\"C1\"},{\"bs_clear_name\":\"Cash\",\"\":\"C2\"}]},"
			+ "\"adspic_list\":[]}";

	/** Logs in on the given login screen (key request, then login) with this reply body; the intent it opens. */
	static Intent login(Backend backend, LoginActivity login, String body) throws Exception {
		// The fields are filled before the click, because the click reads them to build the login
		// request.
		type(login, R.id.loging_text_tel, "13800001111");
		type(login, R.id.loging_text_pwd, "secret1");
		// first the oper_key, signed with it; then the login reply, signed with the key
		reply(backend, "00000", "{\"oper_key\":\"KEY9\"}", Md5Util.md5Hex("KEY9"));
		reply(backend, "00000", body, Md5Util.md5Hex("KEY9"));
		// The click sends the key request first. Only after that reply is accepted does it send
		// the login request, so both replies must already be queued.
		login.findViewById(R.id.login_btn_ok).performClick();
		// The result arrives asynchronously, so the test polls until LoginActivity is finishing,
		// which happens once the login reply has been accepted. Only then is the intent it started
		// read.
		Backend.await(() -> login.isFinishing());
		// getNextStartedActivity removes the recorded intent, so a second call would return the
		// next start or null.
		return shadowOf(login).getNextStartedActivity();
	}

	/** A fresh session's login through LoginActivity; its two requests are taken from the backend. */
	public static Intent login(Backend backend, String body) throws Exception {
		// The session is cleared first, so the oper key and the home data come only from this
		// login.
		UserSession.setInstance(null);
		Intent main = login(backend, Robolectric.setupActivity(LoginActivity.class), body);
		// The key request and the login request are drained here, so a caller's first take returns
		// its own request rather than one of these two.
		backend.take();
		backend.take();
		return main;
	}

	@Test
	public void loginFillsTheSessionAndOpensMain() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// Ticking keep password before login makes the password get stored in the userinfo_xss
		// preferences, which the end of the test checks.
		login.findViewById(R.id.keep_password).performClick();
		Intent main = login(backend, login, "{\"mer_mobile\":\"13800001111\",\"mer_level\":\"2\",\"mer_status\":\"1\","
				+ "\"bankname\":\"ICBC\",\"bs_list\":{\"record_num\":\"1\",\"record\":{\"bs_name\":\"pay\"}},"
				+ "\"bs_clear_list\":[],\"adspic_list\":[]}");

		JSONObject keyRequest = backend.take();
		// The key request is sent without a body; only the login request carries the phone and the
		// password.
		assertNull(keyRequest.getJSONObject("body"));
		JSONObject loginRequest = backend.take();
		assertEquals("13800001111", loginRequest.getJSONObject("body").getString("mer_mobile"));
		assertEquals("secret1", loginRequest.getJSONObject("body").getString("login_pwd"));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		// The session now holds the oper key from the first reply and the HomeData parsed from the
		// second. A bs_list whose single record is an object rather than an array still yields one
		// business item.
		HomeData data = UserSession.getInstance().getHomeData();
		assertEquals("KEY9", UserSession.getInstance().getOperKey());
		assertEquals("13800001111", data.loader.merMobile);
		assertEquals("2", data.loader.merLevel);
		assertEquals("1", data.merchant.merStatus);
		assertEquals("ICBC", data.certInfo.bankName);
		assertEquals(1, data.businessItems.size());
		// kept password: remembered for the next login screen
		assertEquals("secret1", login.getSharedPreferences("userinfo_xss", Context.MODE_PRIVATE)
				.getString("password", null));
		// A fresh session and a new login screen show that the stored phone and password fill both
		// fields in advance.
		UserSession.setInstance(null);
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("13800001111", ((EditText) again.findViewById(R.id.loging_text_tel)).getText().toString());
		assertEquals("secret1", ((EditText) again.findViewById(R.id.loging_text_pwd)).getText().toString());
	}

	@Test
	public void theTabBarLeadsFromHomeToIncomeReceivingAndSettingsAndBack() throws Exception {
		Intent toMain = login(backend, FULL);
		// the home screen's news and update checks find nothing on the local server
		((QueueDispatcher) backend.server.getDispatcher()).setFailFast(true);
		// Both URLs point at the same local server, so the home screen's extra requests stay in
		// the test. With fail-fast set, the empty queue answers them at once with a 404 instead of
		// blocking.
		System.setProperty("store.url", backend.server.url("/").toString());
		System.setProperty("update.url", backend.server.url("/").toString());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		// Each tab is checked only through the intent its tap starts; the target screens
		// themselves are not built.
		assertEquals(IncomeActivity.class.getName(), tap(main, R.id.gy_tabbar2).getComponent().getClassName());
		assertEquals(ReceiveInfoActivity.class.getName(), tap(main, R.id.gy_tabbar3).getComponent().getClassName());
		Intent toSettings = tap(main, R.id.gy_tabbar4);
		assertEquals(SettingActivity01.class.getName(), toSettings.getComponent().getClassName());

		// The settings screen is built from the tab's intent. It shows the level name from FULL,
		// "Silver", which it reads from the logged-in session.
		SettingActivity01 settings = Robolectric.buildActivity(SettingActivity01.class, toSettings).setup().get();
		assertEquals("Silver", ((TextView) settings.findViewById(R.id.tv_setting_name_level)).getText().toString());
		Intent home = tap(settings, R.id.gy_tabbar1);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The home tab sets CLEAR_TOP, so the activities above an existing main screen are cleared
		// instead of another main screen being stacked on them.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/** Taps a tab of the screen's NavigatorBar; the intent it starts. */
	static Intent tap(android.app.Activity screen, int tab) {
		screen.findViewById(tab).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void theGuidesEnterButtonOpensLogin() {
		ShowActivity guide = Robolectric.setupActivity(ShowActivity.class);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.vp);
		// The guide has a single page. Its enter button is reached through the activity's views
		// list because the pager does not need to have laid that page out.
		assertEquals(1, pager.getAdapter().getCount());
		guide.views.get(0).findViewById(R.id.btn_enterlogin).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void anEmptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.loging_text_pwd, "secret1");
		login.findViewById(R.id.login_btn_ok).performClick();
		// Running the pending main-thread work makes sure the toast has been shown before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入手机号码!", toast());
		// Zero requests proves the empty phone is refused before any network call, including the
		// key request.
		assertEquals(0, backend.server.getRequestCount());
	}

	@Test
	public void sessionEndCodesSendTheUserBackToLogin() throws Exception {
		for (String code : new String[] { "4135", "01015", "90009" }) {
			// The oper key is set before each round and only one reply is queued, so the click's
			// first request receives the session-end code.
			UserSession.getInstance().setOperKey("KEY9");
			LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
			type(login, R.id.loging_text_tel, "13800001111");
			type(login, R.id.loging_text_pwd, "secret1");
			reply(backend, code, "{}", "");
			login.findViewById(R.id.login_btn_ok).performClick();
			// First the toast with the reply's message appears. The redirect to login only follows
			// after a delay, which the two-second idle below lets run.
			Backend.await(() -> ("操作结果:msg " + code).equals(toast()));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			Intent next = shadowOf(login).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			// CLEAR_TASK shows that the existing task is dropped, rather than a login screen
			// simply being placed on top of it.
			assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		}
	}

	@Test
	public void forgottenPasswordSetsANewOneWithTheCode() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.loging_text_forget).performClick();
		Intent open = shadowOf(login).getNextStartedActivity();
		// The default of -1 makes a missing extra fail, so the assertion proves the
		// forgot-password path passes type 0.
		assertEquals(0, open.getIntExtra("setpwd_type", -1));
		UserSession.getInstance().setOperKey("KEY9");
		SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, open).setup().get();
		type(set, R.id.username_et, "13800001111");
		type(set, R.id.confirmation_et, "1234");
		type(set, R.id.password_et, "newpass1");
		type(set, R.id.password_et2, "newpass2");
		set.findViewById(R.id.next_bt).performClick();
		// Mismatched passwords are refused locally. The single request counted at the end proves
		// that this click sent nothing.
		assertEquals("两次输入密码不一致!", toast());
		type(set, R.id.password_et2, "newpass1");
		// The reply is queued only after the mismatch check, so the first click could not have
		// consumed it.
		reply(backend, "00000", "{}", "");
		set.findViewById(R.id.next_bt).performClick();
		JSONObject body = backend.take().getJSONObject("body");
		assertEquals("13800001111", body.getString("mer_mobile"));
		assertEquals("1234", body.getString("verify_code"));
		assertEquals("newpass1", body.getString("login_pwd"));
		Backend.await(() -> set.isFinishing());
		// Exactly one request reached the server: the submit. With the key already set, no key
		// request came before it.
		assertEquals(1, backend.server.getRequestCount());
	}
}
