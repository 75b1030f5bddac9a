/*
 * Tests RegisterActivity's field checks, its code request with the countdown, and the registration
 * submit, against the local Backend. start fills every field with valid values, so each test
 * changes only the field it checks. The reply, toast and type helpers are shared from LoginTest.
 * Replies are queued before the click that triggers them, and requests are read back with take in
 * the order they were sent.
 */
package com.syritec.zhongce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syritec.zhongce.LoginTest.reply;
import static com.syritec.zhongce.LoginTest.toast;
import static com.syritec.zhongce.LoginTest.type;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registration (RegisterActivity): the field checks, the code request with its countdown, the submit. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	Backend backend;
	RegisterActivity register;

	@Before
	public void start() throws Exception {
		UserSession.setInstance(null);
		backend = new Backend();
		register = Robolectric.setupActivity(RegisterActivity.class);
		type(register, R.id.username_et, "13800001111");
		type(register, R.id.password_et, "secret1");
		type(register, R.id.password_et2, "secret1");
		type(register, R.id.true_name_et2, "Li");
		type(register, R.id.edit_share_tel, "13900002222");
	}

	@After
	public void stop() throws Exception {
		backend.close();
		UserSession.setInstance(null);
	}

	@Test
	public void aMalformedPhoneIsRefusedBeforeAnyRequest() {
		// The second digit 2 fails the format check, while a seven-digit number below fails the
		// length check instead; each has its own message.
		type(register, R.id.username_et, "12800001111");
		register.findViewById(R.id.confirmation_code_tv).performClick();
		assertEquals("手机号码格式不正确", toast());
		type(register, R.id.username_et, "1380000");
		register.findViewById(R.id.confirmation_code_tv).performClick();
		assertEquals("手机号码不正确", toast());
		type(register, R.id.username_et, "13800001111");
		// With a valid own phone, a three-digit invite phone is refused with its own message.
		type(register, R.id.edit_share_tel, "123");
		register.findViewById(R.id.confirmation_code_tv).performClick();
		assertEquals("邀请人手机号码不正确，请重新输入！", toast());
		// None of the three refusals reached the server.
		assertEquals(0, backend.server.getRequestCount());
	}

	@Test
	public void asksForACodeThenSubmitsTheRegistration() throws Exception {
		// Submitting before a code was requested sends nothing.
		register.findViewById(R.id.next_bt).performClick();
		assertEquals(0, backend.server.getRequestCount());

		// The code request is preceded by a key request, so two replies are queued in order: first
		// the key, signed with the MD5 of "KEY9", then the code reply.
		reply(backend, "00000", "{\"oper_key\":\"KEY9\"}", Md5Util.md5Hex("KEY9"));
		reply(backend, "00000", "{}", "");
		register.findViewById(R.id.confirmation_code_tv).performClick();
		// The first take drains the key request. The test then waits for the second request, so
		// the next take is the code request.
		backend.take();
		Backend.await(() -> backend.server.getRequestCount() == 2);
		JSONObject codeRequest = backend.take().getJSONObject("body");
		assertEquals("13800001111", codeRequest.getString("mer_mobile"));
		assertEquals("13900002222", codeRequest.getString("invite_mobile"));
		// codeSent becomes 1 once the code reply is accepted. At that point the button is disabled
		// and shows the countdown text.
		Backend.await(() -> register.codeSent == 1);
		assertFalse(register.confirmationCodeButton.isEnabled());
		assertTrue(register.confirmationCodeButton.getText().toString().startsWith("重新获取("));

		type(register, R.id.confirmation_et, "4321");
		// The register reply is signed with the MD5 of the "" value, the phone and the key joined
		// in that order: "OPER1" + "13800001111" + "KEY9".
		reply(backend, "00000", "{\"\":\"OPER1\",\"mer_mobile\":\"13800001111\"}",
				Md5Util.md5Hex("OPER1" + "13800001111" + "KEY9"));
		register.findViewById(R.id.next_bt).performClick();
		JSONObject submit = backend.take().getJSONObject("body");
		assertEquals("13800001111", submit.getString("mer_mobile"));
		assertEquals("4321", submit.getString("verify_code"));
		assertEquals("secret1", submit.getString("login_pwd"));
		assertEquals("13900002222", submit.getString("invite_mobile"));
		Backend.await(() -> register.isFinishing());
		// After the submit, the session's operator id and its loader data both come from the
		// register reply.
		assertEquals("OPER1", UserSession.getInstance().getOperId());
		assertEquals("13800001111", UserSession.getInstance().getHomeData().loader.merMobile);
		assertEquals("OPER1", UserSession.getInstance().getHomeData().loader.operId);
		// the countdown gives the get-code button back after AppConfig.codeCountdown seconds
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// Sixty-one seconds covers the countdown even if it runs one second late.
		assertTrue(register.confirmationCodeButton.isEnabled());
		assertEquals("获取验证码", register.confirmationCodeButton.getText().toString());
	}

	@Test
	public void aCodeReplyWithoutSignStartsTheCountdown() throws Exception {
		reply(backend, "00000", "{\"oper_key\":\"KEY9\"}", Md5Util.md5Hex("KEY9"));
		// This code reply has no sign node at all, yet it is still accepted and starts the
		// countdown.
		backend.raw("{\"channelResponse\":{\"head\":{\"RspCod\":\"00000\",\"RspMsg\":\"ok\",\"\":\"00000\"},\"body\":{}}}");
		register.findViewById(R.id.confirmation_code_tv).performClick();
		Backend.await(() -> register.codeSent == 1);
		assertFalse(register.confirmationCodeButton.isEnabled());
	}
}
