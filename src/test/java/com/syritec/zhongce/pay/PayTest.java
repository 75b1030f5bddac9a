/*
 * Drives the payment, cash-out and channel-selection activities under Robolectric against a local
 * mock backend, asserting on screen text, toasts, dialogs, started intents and the JSON bodies the
 * screens send. Each test queues a signed or failing reply with `reply` or `signed` before the
 * action that triggers a request, then calls `backend.take()` to read what was sent and
 * `Backend.await` to wait for the UI to react. `start` resets the shared `UserSession` singleton
 * and the static `FacetoPayActivity.subAccounts`, so no state leaks between tests. Signatures are
 * `Md5Util.md5Hex` over the operator key "0571", sometimes preceded by body field values.
 */
package com.syritec.zhongce.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.Backend;
import com.syritec.zhongce.MainActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Attachment;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.Note;
import com.syritec.zhongce.model.ResultMaps;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.widget.AccountBindDialog;
import com.syritec.zhongce.widget.PayResultDialog;

import java.io.Serializable;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * Mock server wrapper. `take()` yields the next request's JSON, `server` exposes the request
	 * count, and `close()` in `stop` shuts it down after every test.
	 */
	Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
		// Clears the singleton so `getInstance` builds a fresh session. Without this, a session
		// left by an earlier test would carry over.
		UserSession.setInstance(null);
		// The operator key "0571" is the value every expected signature below is hashed from.
		UserSession.getInstance().setOperKey("0571");
		// Static field, so it would otherwise keep a channel list cached by an earlier test in the
		// same JVM.
		FacetoPayActivity.subAccounts = null;
	}

	@After
	public void stop() throws Exception {
		backend.close();
	}

	/** A reply whose head also holds the hidden result key the pay screen reads ("" : code). */
	void reply(String code, String body, String sign) {
		// Builds the reply envelope: head with the result code and the message "m" + code, the
		// given body, and the signature. A code of "40001" therefore produces the message
		// "m40001", which the failure toasts below repeat.
		backend.raw("{\"channelResponse\":{\"head\":{\"RspCod\":\"" + code + "\",\"RspMsg\":\"m" + code + "\",\"\":\""
				+ code + "\"},\"body\":" + body + ",\"sign\":{\"signData\":\"" + sign + "\"}}}");
	}

	void signed(String body) {
		// Success code "00000", signed with the MD5 of the operator key alone, which is the
		// pairing the pay screens accept for these bodies.
		reply("00000", body, Md5Util.md5Hex("0571"));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Returns null when no toast has been shown yet, so `await` lambdas can poll it before the
		// first toast without throwing.
		return toast == null ? null : text(toast.getView(), R.id.TextViewInfo);
	}

	static String card(String seq, String title, String no) {
		// One held-card record; its holder name, expiry and number are the values the pay form is
		// later expected to receive when this card is picked.
		return "{\"seq_no\":\"" + seq + "\",\"title\":\"" + title + "\",\"card_type_name\":\"credit\",\"card_no\":\""
				+ no + "\",\"expire_date\":\"1220\",\"\":\"Li Lei\",\"cert_no\":\"110101199001011234\","
				+ "\"mobile\":\"13800001111\"}";
	}

	PayActivity openPay() throws Exception {
		// Opens the pay screen in the normal mode (`shengji` = 0).
		return openPay(0);
	}

	PayActivity openPay(int upgrade) throws Exception {
		// Queues the held-card list before the activity is built, because building it sends the
		// card query at once.
		signed("{\"record_allnum\":\"2\",\"pageNum\":\"1\",\"hold_card_list\":{\"record_num\":\"2\",\"record\":["
				+ card("1", "ICBC", "6222000011112222") + "," + card("2", "CMB", "6225000033334444") + "]}}");
		// The amount extra "12345" is expected to appear as "123.45", i.e. divided by 100.
		Intent intent = new Intent().putExtra("title", "Pay").putExtra("goods_name", "Tea").putExtra("", "12345")
				.putExtra("bs_type", "B1").putExtra("pay_factor", "1").putExtra("shengji", upgrade);
		PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		// Consumes the card-list request so the next `take()` in a test sees that test's own
		// request.
		backend.take();
		// The list fills after the reply arrives on another thread, so the test waits for both
		// cards instead of asserting immediately.
		Backend.await(() -> activity.cardList.size() == 2);
		return activity;
	}

	@Test
	public void payScreenFillsFromTheReplyAndThePickedCard() throws Exception {
		PayActivity activity = openPay();
		assertEquals("12345", text(activity.getWindow().getDecorView(), R.id.receive_text_no));
		assertEquals("123.45", text(activity.getWindow().getDecorView(), R.id.receive_text_money));

		// Tapping the bank row opens a dialog listing the held cards; picking row 1 (CMB) must
		// copy that card's number, holder and expiry into the form, close the dialog and record
		// index 1.
		activity.findViewById(R.id.pay_rela_bank_select).performClick();
		Dialog banks = ShadowDialog.getLatestDialog();
		ListView list = (ListView) banks.findViewById(R.id.buildings_listview);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("CMB", text(row, R.id.zhuanru_yinhang_tv));
		list.performItemClick(row, 1, 1);
		assertEquals("6225000033334444", activity.cardNoEt.getText().toString());
		assertEquals("Li Lei", activity.userNameEt.getText().toString());
		assertEquals("1220", activity.expireDateEt.getText().toString());
		assertFalse(banks.isShowing());
		assertEquals(1, activity.selectedBankIndex);
	}

	@Test
	public void bindDialogSendsTheCardAndTheCodeCountsDown() throws Exception {
		PayActivity activity = openPay();
		// Twelve digits fail the length check before any request is made. The count stays at 1,
		// the card-list query from `openPay`.
		type(activity, R.id.pay_edit_bank, "622200001111");
		activity.findViewById(R.id.confirmation_code_tv).performClick();
		assertEquals("银行卡卡号长度不正确", toast());
		assertEquals(1, backend.server.getRequestCount());

		type(activity, R.id.pay_edit_bank, "6222000011112222");
		type(activity, R.id.pay_edit_name, "Li Lei");
		type(activity, R.id.pay_edit_idcart, "110101199001011234");
		type(activity, R.id.pay_edit_tel, "13800001111");
		type(activity, R.id.pay_edit_time, "1220");
		type(activity, R.id.pay_edit_cvv, "123");
		// The verify step's reply; its `verify_desc` is expected in the bind dialog indented by
		// six spaces.
		signed("{\"verify_type\":\"1\",\"verify_desc\":\"check\"}");
		activity.findViewById(R.id.confirmation_code_tv).performClick();
		backend.take();
		Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AccountBindDialog);
		AccountBindDialog bind = (AccountBindDialog) ShadowDialog.getLatestDialog();
		assertEquals("      check", text(bind.getWindow().getDecorView(), R.id.setting_account_bind_text));

		// Reply to the send-code request made from the bind dialog's confirm button.
		signed("{}");
		bind.findViewById(R.id.setting_account_bind_confirm).performClick();
		JSONObject sent = backend.take().getJSONObject("body");
		assertEquals("6222000011112222", sent.getString("card_no"));
		assertEquals("1220", sent.getString("expire_date"));
		assertEquals("13800001111", sent.getString("card_mobile"));
		assertEquals("Li Lei", sent.getString("card_user_name"));
		assertEquals("110101199001011234", sent.getString("card_cert_no"));
		assertEquals("B1", sent.getString("bs_type"));
		// The `verify_type` from the first reply is echoed back in the second request.
		assertEquals("1", sent.getString("verify_type"));
		// The code button is disabled once the countdown starts, which is the signal that the
		// success path ran.
		Backend.await(() -> !activity.sendCodeTv.isEnabled());
		assertEquals("验证码获取成功！", toast());
		// The button text is the remaining count followed by ")", e.g. "59)". After one simulated
		// second it must read "58)".
		int left = Integer.parseInt(activity.sendCodeTv.getText().toString().replace(")", ""));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals((left - 1) + ")", activity.sendCodeTv.getText().toString());
	}

	static void fillCard(PayActivity activity) {
		// Puts the activity in the sent-code state directly instead of running the bind-dialog
		// flow first.
		activity.codeSentState = 1;
		type(activity, R.id.pay_edit_bank, "6222000011112222");
		type(activity, R.id.pay_edit_name, "Li Lei");
		type(activity, R.id.pay_edit_idcart, "110101199001011234");
		type(activity, R.id.pay_edit_tel, "13800001111");
		type(activity, R.id.pay_edit_time, "1220");
		type(activity, R.id.pay_edit_cvv, "123");
		type(activity, R.id.confirmation_et, "6543");
	}

	@Test
	public void paymentTheServiceLeavesUnpaidSaysSoAndAPaidOneShowsTheResult() throws Exception {
		PayActivity activity = openPay();
		fillCard(activity);
		// A failing code with an empty signature, so the submit is answered with a refusal.
		reply("40001", "{}", "");
		activity.findViewById(R.id.submit).performClick();
		// The typed confirmation code "6543" is sent as `verif_code`.
		assertEquals("6543", backend.take().getJSONObject("body").getString("verif_code"));
		// The refusal toast is a fixed prefix followed by the head message "m40001"; the screen
		// must stay open and show no result dialog.
		Backend.await(() -> "操作结果:m40001".equals(toast()));
		assertFalse(activity.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog() instanceof PayResultDialog);

		signed("{}");
		activity.findViewById(R.id.submit).performClick();
		backend.take();
		Backend.await(() -> ShadowDialog.getLatestDialog() instanceof PayResultDialog);
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("支付请求已提交,请稍候查询!", text(result.getWindow().getDecorView(), R.id.continu));
		// The result dialog's back button must start `MainActivity` and finish the pay screen.
		result.findViewById(R.id.back).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anUpgradePaymentTheServiceRefusesSaysSoAndStays() throws Exception {
		PayActivity activity = openPay(1);
		fillCard(activity);
		reply("40001", "{}", "");
		// In upgrade mode (`shengji` = 1) the submit goes through `right_tv` rather than `submit`,
		// and a refusal must likewise keep the screen open.
		activity.findViewById(R.id.right_tv).performClick();
		backend.take();
		Backend.await(() -> "操作结果:m40001".equals(toast()));
		assertFalse(activity.isFinishing());
	}

	/** CashActivity reads the rate table and the rate ids under one hidden extra key; this intent answers both. */
	static class RateIntent extends Intent {
		final ResultMaps rates;

		RateIntent(ResultMaps rates) {
			this.rates = rates;
			// `tx_max` is set to "50000" alongside the sub-account id and name.
			putExtra("subacc_bs_id", "2").putExtra("subacc_bs_name", "Brok").putExtra("tx_max", "50000");
		}

		@Override
		public String getStringExtra(String name) {
			return "".equals(name) ? "R1" : super.getStringExtra(name);
		}

		@Override
		public Serializable getSerializableExtra(String name) {
			return "".equals(name) ? rates : super.getSerializableExtra(name);
		}
	}

	/**
	 * One rate type "R1" whose pay rate "P1" and clear rate "C1" are stored in `valueMap`; amounts
	 * are in cents. With `clear`, 1000 and 30000 are expected as the limits 10.00 and 300.00. The
	 * rate value is 0, so a 20.00 withdrawal is expected to cost the minimum fee, 200 cents =
	 * 2.00.
	 */
	static ResultMaps cashRates() {
		ResultMaps rates = new ResultMaps();
		Note type = new Note("R1");
		type.author = "T+1";
		type.link = "next day";
		type.payRateKey = "P1";
		type.clearRateKey = "C1";
		rates.nameMap.put("R1", type);
		Attachment pay = new Attachment("P1");
		pay.rateType = "0";
		pay.rateValue = "0";
		rates.valueMap.put("P1", pay);
		Attachment clear = new Attachment("C1");
		clear.rateType = "1";
		clear.rateValue = "0";
		clear.minFee = "200";
		clear.maxFee = "500";
		clear.minAmount = "1000";
		clear.maxAmount = "30000";
		rates.valueMap.put("C1", clear);
		return rates;
	}

	@Test
	public void cashOutRefusesAmountsOutOfItsRulesAndSendsAGoodOne() throws Exception {
		// With `merStatus` "4" the amount is checked and confirmed on this screen; the test with
		// "1" goes through the type list instead.
		UserSession.getInstance().getHomeData().loader.merStatus = "4";
		CashActivity activity = Robolectric.buildActivity(CashActivity.class, new RateIntent(cashRates())).setup().get();
		EditText money = (EditText) activity.findViewById(R.id.cash_money);
		// Runs posted main-thread work so the rate label is set before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("next day", text(activity.getWindow().getDecorView(), R.id.cash_text_getmoney));

		// The input filter keeps two decimals ("1.234" becomes "1.23") and drops a leading zero's
		// following digit ("05" becomes "0").
		money.setText("1.234");
		assertEquals("1.23", money.getText().toString());
		money.setText("05");
		assertEquals("0", money.getText().toString());

		// 5.00 is below the 10.00 minimum (1000 cents) and 400.00 is above the 300.00 maximum
		// (30000 cents); both are refused by toast before any confirm dialog appears.
		money.setText("5");
		activity.findViewById(R.id.head_img_right).performClick();
		assertEquals("您可结算金额为500.00元，结算的最小金额为10.00", toast());
		money.setText("400");
		activity.findViewById(R.id.head_img_right).performClick();
		assertEquals("结算的最大金额为300.00", toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		money.setText("20");
		// The fee line updates as the amount is typed: 20.00 with a zero rate yields the 2.00
		// minimum fee.
		assertEquals("结算手续费为2.00", text(activity.getWindow().getDecorView(), R.id.poundage_tv));
		activity.findViewById(R.id.head_img_right).performClick();
		// Queued before the confirm button is pressed, because pressing it sends the request.
		signed("{}");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.await(() -> backend.server.getRequestCount() == 1);
		JSONObject sent = backend.take().getJSONObject("body");
		// The ids sent are the pay and clear keys of the chosen rate type.
		assertEquals("P1", sent.getString("pay_rate_id"));
		assertEquals("C1", sent.getString("clear_rate_id"));
		Backend.await(() -> activity.isFinishing());
		Intent done = shadowOf(activity).getNextStartedActivity();
		assertEquals(CashResultActivity.class.getName(), done.getComponent().getClassName());
		CashResultActivity result = Robolectric.buildActivity(CashResultActivity.class, done).setup().get();
		// The result screen shows the amount less the fee: 20.00 − 2.00 = 18.00.
		assertEquals("18.00", text(result.getWindow().getDecorView(), R.id.textView4));
	}

	@Test
	public void anUnverifiedCashOutLeavesTheAmountInCentsForTheFees() throws Exception {
		UserSession.getInstance().getHomeData().loader.merStatus = "1";
		CashActivity activity = Robolectric.buildActivity(CashActivity.class, new RateIntent(cashRates())).setup().get();
		// Here the amount is passed through the type list; picking row 0 must still show the 2.00
		// minimum fee for 1.50.
		type(activity, R.id.cash_money, "1.5");
		activity.findViewById(R.id.head_img_right).performClick();
		ListView types = (ListView) activity.findViewById(R.id.cash_list);
		types.performItemClick(types.getChildAt(0), 0, 0);
		assertEquals("结算手续费为2.00", text(activity.getWindow().getDecorView(), R.id.poundage_tv));
	}

	/**
	 * Two channels, "Quick" (Q) and "Wx" (W). "Quick" is expected to be the one shown first.
	 */
	static final String CHANNELS = "{\"\":\"k1\",\"bs_list\":{\"record_num\":\"2\",\"record\":["
			+ "{\"bs_name\":\"Quick\",\"bs_type\":\"Q\",\"\":\"1\"},{\"bs_name\":\"Wx\",\"bs_type\":\"W\",\"\":\"0\"}]}}";

	@Test
	public void receiverInfoTakesTheChosenChannelAndSubmitsToThePayScreen() throws Exception {
		// The signature is the MD5 of the body's "k1" value followed by the operator key "0571".
		reply("00000", CHANNELS, Md5Util.md5Hex("k10571"));
		ReceiveInfoActivity activity = Robolectric.buildActivity(ReceiveInfoActivity.class).setup().get();
		backend.take();
		Backend.await(() -> "Quick".equals(text(activity.getWindow().getDecorView(), R.id.bs_name)));

		activity.findViewById(R.id.pay_type_ll).performClick();
		// The chooser intent is captured and then built as `FacetoPayActivity`, which loads the
		// channel list itself, so a second reply is queued.
		Intent choose = shadowOf(activity).getNextStartedActivity();
		reply("00000", CHANNELS, Md5Util.md5Hex("k10571"));
		FacetoPayActivity faceto = Robolectric.buildActivity(FacetoPayActivity.class, choose).setup().get();
		backend.take();
		ListView channels = (ListView) faceto.findViewById(R.id.yunpay_list_pay);
		Backend.await(() -> channels.getAdapter().getCount() == 2);
		View second = channels.getAdapter().getView(1, null, channels);
		assertEquals("Wx", text(second, R.id.select_text_name));
		// Picking "Wx" finishes the chooser with `type` "W"; feeding that result back to the info
		// screen must switch the displayed channel.
		channels.performItemClick(second, 1, 1);
		assertTrue(faceto.isFinishing());
		Intent picked = shadowOf(faceto).getResultIntent();
		assertEquals("W", picked.getStringExtra("type"));
		shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, picked);
		assertEquals("Wx", text(activity.getWindow().getDecorView(), R.id.bs_name));

		type(activity, R.id.yunpay_edit_name, "Tea");
		type(activity, R.id.yunpay_edit_money, "1");
		activity.findViewById(R.id.right_tv).performClick();
		// "1" is refused by the minimum-amount check. "10" passes it and stops at the missing
		// delivery choice, so only the two channel loads have reached the server.
		assertEquals("请输入金额必须大于2", toast());
		type(activity, R.id.yunpay_edit_money, "10");
		activity.findViewById(R.id.right_tv).performClick();
		assertEquals("请选择收货方式！", toast());
		assertEquals(2, backend.server.getRequestCount());

		// the delivery choices are hidden strings, so the chosen one is put in the field directly
		((TextView) activity.findViewById(R.id.receive_text_type)).setText("Express");
		// The order reply; its signature is the MD5 of several body values followed by the
		// operator key.
		reply("00000", "{\"\":\"1000\",\"bs_type\":\"W\",\"pay_mode\":\"1\",\"pay_factor\":\"1\"}",
				Md5Util.md5Hex("10001000W0571"));
		activity.findViewById(R.id.right_tv).performClick();
		JSONObject sent = backend.take().getJSONObject("body");
		assertEquals("W", sent.getString("bs_type"));
		assertEquals("Tea", sent.getString("goods_name"));
		assertEquals("1000", sent.getString(""));
		// The pay screen starts only after the reply is handled off the main thread, so the test
		// waits for a started intent.
		Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("Tea", pay.getStringExtra("goods_name"));
		assertEquals("1000", pay.getStringExtra(""));
	}

	@Test
	public void aMalformedAmountIsRefusedLikeASmallOne() throws Exception {
		reply("00000", CHANNELS, Md5Util.md5Hex("k10571"));
		ReceiveInfoActivity activity = Robolectric.buildActivity(ReceiveInfoActivity.class).setup().get();
		backend.take();
		Backend.await(() -> "Quick".equals(text(activity.getWindow().getDecorView(), R.id.bs_name)));
		type(activity, R.id.yunpay_edit_name, "Tea");
		// A lone "." is expected to get the same toast as an amount that is too small.
		type(activity, R.id.yunpay_edit_money, ".");
		activity.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入金额必须大于2", toast());
	}

	@Test
	public void choosingAWayToPayAnswersTheChosenRow() throws Exception {
		// Needs no reply: the five rows are expected without any request.
		ChoisePayActivity activity = Robolectric.buildActivity(ChoisePayActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		assertEquals(5, list.getAdapter().getCount());
		// Tapping row 2 must finish with `RESULT_OK` and a `value` extra containing "names=".
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getStringExtra("value").contains("names="));
	}
}
