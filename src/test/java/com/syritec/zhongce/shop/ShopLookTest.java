/*
 * Opens the shop's side screens one at a time and checks what each loads, refuses and returns. The
 * beautify screen loads the shop and saves edits. The delivery and agreement screens answer
 * through result intents, and the contact screen asks for a code, counts down and verifies. The
 * goods detail, QR, background and warrant screens are started on their own. open() points a bare
 * intent at the activity class, and replies are queued on the backend before the action that sends
 * a request.
 */
package com.syritec.zhongce.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.Backend;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.UserSession;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shop's look and its sub-screens, the goods detail and its QR code. */
@RunWith(RobolectricTestRunner.class)
public class ShopLookTest {
	Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
		// Stores an oper key in the session singleton before any activity is built in these tests.
		UserSession.getInstance().setOperKey("440300");
	}

	@After
	public void stop() throws Exception {
		backend.close();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setClass replaces any component on the intent, so callers pass a new Intent carrying
		// only extras. setup() brings the activity to resumed.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.TextViewInfo)).getText().toString();
	}

	@Test
	public void beautifyShopShowsTheShopRefusesAnEmptyNameAndSaves() throws Exception {
		// The shop reply: close_time and total_brok are checked below in the form the screen shows
		// them.
		backend.reply("00000", "ok", "{\"agree\":\"0\",\"shop_id\":\"S1\",\"shop_logo\":\"file:///sdcard/none.png\",\"shop_name\":\"My shop\","
				+ "\"wechat_id\":\"wx1\",\"affiche\":\"Hello\",\"province\":\"P\",\"city\":\"C\",\"county\":\"D\",\"address\":\"1 Road\","
				+ "\"close_time\":\"7200000\",\"total_brok\":\"1234\"}");
		// External storage is marked as mounted so the screen can create its goods folder under
		// it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BeautifyShopActivity activity = open(BeautifyShopActivity.class, new Intent().putExtra("shop_id", "S1"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "zhongceshangwu/goods").isDirectory());
		// The load request sends the shop id from the intent.
		assertEquals("S1", backend.take().getJSONObject("body").getString("shop_id"));
		// weixin_et is filled from the reply, so its value shows that the load has been applied.
		Backend.await(() -> "wx1".equals(text(activity, R.id.weixin_et)));
		assertEquals("My shop", text(activity, R.id.shop_name_et));
		assertEquals("Hello", text(activity, R.id.gaongao_et));
		// The address line joins province, city, county and address with no separator: P, C, D and
		// 1 Road give PCD1 Road.
		assertEquals("PCD1 Road", text(activity, R.id.address_hint_tv));
		// close_time 7200000 is shown as 2, that is divided by 3600000.
		assertEquals("2", text(activity, R.id.close_tv));
		// total_brok 1234 is shown as 12.34, divided by 100.
		assertEquals("12.34", text(activity, R.id.commission_hint_tv));

		((EditText) activity.findViewById(R.id.shop_name_et)).setText("");
		// With an empty name, saving stops at a toast and no reply is used.
		activity.findViewById(R.id.right_tv).performClick();
		assertEquals("店铺名称不能为空！", toastText());

		backend.reply("00000", "ok", "{}");
		((EditText) activity.findViewById(R.id.shop_name_et)).setText("New name");
		activity.findViewById(R.id.right_tv).performClick();
		// The save body carries the edited name together with the loaded wechat id, close_time in
		// its raw form and agree.
		JSONObject body = backend.take().getJSONObject("body");
		assertEquals("New name", body.getString("shop_name"));
		assertEquals("wx1", body.getString("wechat_id"));
		assertEquals("7200000", body.getString("close_time"));
		assertEquals("0", body.getString("agree"));
		// The screen finishes only after the save succeeds. It then shows the success toast and
		// sets RESULT_OK.
		Backend.await(activity::isFinishing);
		assertEquals("店铺美化成功!", toastText());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void deliveryAndAgreementAnswerTheShopScreen() {
		// The county extra is empty, so only province and city are preset.
		DeliveryActivity delivery = open(DeliveryActivity.class,
				new Intent().putExtra("province", "广东省").putExtra("city", "深圳市").putExtra("county", ""));
		// OK in the area picker fills each field with its own wheel's choice
		delivery.findViewById(R.id.province_et).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok).performClick();
		assertEquals("广东省", text(delivery, R.id.province_et));
		assertEquals("深圳市", text(delivery, R.id.city_et));
		// After OK the area field holds the third wheel's current choice, 罗湖区, even though the
		// intent's county was empty.
		assertEquals("罗湖区", text(delivery, R.id.area_et));
		// Without a detailed address, right_tv only shows a toast and the screen stays open.
		delivery.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入详细地址", toastText());
		assertFalse(delivery.isFinishing());
		((EditText) delivery.findViewById(R.id.adress_et)).setText("1 Road");
		delivery.findViewById(R.id.right_tv).performClick();
		// The result intent carries province, county and address under these keys.
		Intent address = shadowOf(delivery).getResultIntent();
		assertEquals("广东省", address.getStringExtra("province"));
		assertEquals("罗湖区", address.getStringExtra("county"));
		assertEquals("1 Road", address.getStringExtra("address"));

		// Started with agree 1, accepting the agreement returns agree 0.
		SaleAgreement agreement = open(SaleAgreement.class, new Intent().putExtra("agree", "1"));
		agreement.findViewById(R.id.accept_agreement).performClick();
		assertEquals("0", shadowOf(agreement).getResultIntent().getStringExtra("agree"));
	}

	@Test
	public void contactChangeAsksForACodeCountsDownAndReturnsTheContact() throws Exception {
		// Starts with a name and phone, and the phone is changed below so that a code is needed.
		WeiXinContact contact = open(WeiXinContact.class, new Intent().putExtra("contactName", "Li").putExtra("contactPhone", "13800000000"));
		// Saving before any code is asked for sends nothing and keeps the screen open.
		contact.findViewById(R.id.right_tv).performClick();
		assertTrue(backend.server.getRequestCount() == 0 && !contact.isFinishing());

		// A whole reply in the channel format with success codes in its head. It is queued with
		// raw() and used for each accepted code request or check.
		String codeSent = "{\"channelResponse\":{\"head\":{\"RspCod\":\"00000\",\"RspMsg\":\"ok\",\"\":\"00000\"},\"sign\":{\"signData\":\"x\"}}}";
		backend.raw(codeSent);
		((EditText) contact.findViewById(R.id.contact_phone_tel)).setText("13900000000");
		contact.findViewById(R.id.get_confirmation_code_tv).performClick();
		// The new phone number is sent as mobile.
		assertEquals("13900000000", backend.take().getJSONObject("body").getString("mobile"));
		// Once the code request succeeds, the button counts down under 重新获取 and is disabled.
		Backend.await(() -> text(contact, R.id.get_confirmation_code_tv).startsWith("重新获取"));
		assertFalse(contact.findViewById(R.id.get_confirmation_code_tv).isEnabled());
		// when the countdown ends the code can be asked for again, and the one sent no longer counts
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", text(contact, R.id.get_confirmation_code_tv));
		assertTrue(contact.findViewById(R.id.get_confirmation_code_tv).isEnabled());
		((EditText) contact.findViewById(R.id.get_confirmation_et)).setText("1234");
		contact.findViewById(R.id.right_tv).performClick();
		// Saving with the lapsed code still sends nothing: the count stays at the one code
		// request.
		assertTrue(backend.server.getRequestCount() == 1 && !contact.isFinishing());

		// A fresh code is asked for so that the next saves reach the server.
		backend.raw(codeSent);
		contact.findViewById(R.id.get_confirmation_code_tv).performClick();
		backend.take();
		Backend.await(() -> text(contact, R.id.get_confirmation_code_tv).startsWith("重新获取"));
		// a wrong code: the server refuses it, and the screen stays without a result
		backend.raw("{\"channelResponse\":{\"head\":{\"RspCod\":\"00000\",\"RspMsg\":\"ok\",\"\":\"10001\"},\"sign\":{\"signData\":\"x\"}}}");
		((EditText) contact.findViewById(R.id.get_confirmation_et)).setText("1234");
		contact.findViewById(R.id.right_tv).performClick();
		// The typed code is sent as verify_code.
		assertEquals("1234", backend.take().getJSONObject("body").getString("verify_code"));
		// After the refusal, right_tv is enabled again, and no result is set.
		Backend.await(() -> contact.findViewById(R.id.right_tv).isEnabled());
		assertTrue(!contact.isFinishing() && shadowOf(contact).getResultIntent() == null);

		backend.raw(codeSent);
		((EditText) contact.findViewById(R.id.get_confirmation_et)).setText("5678");
		contact.findViewById(R.id.right_tv).performClick();
		assertEquals("5678", backend.take().getJSONObject("body").getString("verify_code"));
		// With a success reply the screen finishes and returns the new phone and the unchanged
		// name.
		Backend.await(contact::isFinishing);
		assertEquals("13900000000", shadowOf(contact).getResultIntent().getStringExtra("contact_phone"));
		assertEquals("Li", shadowOf(contact).getResultIntent().getStringExtra("contact_name"));
	}

	@Test
	public void goodsDetailTogglesTheShelfAndTheQrScreenDrawsTheCode() throws Exception {
		backend.reply("00000", "ok", "{}");
		// Started with pro_status 1.
		GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent().putExtra("product_id", "P9")
				.putExtra("pro_status", "1").putExtra("added", "1").putExtra("url", "about:blank"));
		// The shelf toggle sends the product id with status 0, and on success sets proStatus to 0.
		detail.findViewById(R.id.linear_up_down).performClick();
		JSONObject body = backend.take().getJSONObject("body");
		assertEquals("P9", body.getString("product_id"));
		assertEquals("0", body.getString("status"));
		Backend.await(() -> "0".equals(detail.proStatus));

		GoodsQrcodeActivity qr = open(GoodsQrcodeActivity.class, new Intent().putExtra("", "http://shop.example/p/9")
				.putExtra("goods_path", "file:///sdcard/none.png").putExtra("shop_name", "My shop").putExtra("goods_name", "Tea"));
		// The QR screen shows the shop name from its extras and draws the code into qr_iv.
		assertEquals("My shop", text(qr, R.id.shop_name_tv));
		// Picasso answers after a short batch delay, so the clock is moved on while waiting
		for (int i = 0; i < 100 && ((ImageView) qr.findViewById(R.id.qr_iv)).getDrawable() == null; i++) {
			// Each pass advances the looper by 100 ms and sleeps 20 ms so a background load can
			// deliver. There are at most 100 passes before the final check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertNotNull(((ImageView) qr.findViewById(R.id.qr_iv)).getDrawable());
	}

	@Test
	public void shopBackgroundTakesAPickedPhotoAndReturnsIt() throws Exception {
		ShopBackgroundActivity background = open(ShopBackgroundActivity.class, new Intent());
		// The album entry starts PicSelectActivity for a result and asks for one image.
		background.findViewById(R.id.album_tv).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(background).getNextStartedActivityForResult();
		assertEquals(com.syritec.zhongce.PicSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(1, pick.intent.getIntExtra("nums", 0));
		java.io.File photo = java.io.File.createTempFile("shopbg", ".png");
		java.util.ArrayList<String> images = new java.util.ArrayList<String>();
		images.add(photo.getPath());
		// The picked path is fed back as PicSelectActivity's OK result under images.
		shadowOf(background).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", images));
		background.findViewById(R.id.right_tv).performClick();
		// Saving returns the picked path under url_background.
		assertEquals(photo.getPath(), shadowOf(background).getResultIntent().getStringExtra("url_background"));
		// WarrantActivity is only checked to open without finishing at once.
		assertFalse(open(WarrantActivity.class, new Intent()).isFinishing());
	}

	@Test
	public void aTakenPhotoThatIsNoImageIsRefusedWithoutACrash() throws Exception {
		// The shadow decoder now refuses data that is not an image, so decoding the text file
		// fails as a broken photo would.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		ShopBackgroundActivity background = open(ShopBackgroundActivity.class, new Intent());
		java.io.File taken = java.io.File.createTempFile("temp", ".png");
		java.nio.file.Files.write(taken.toPath(), "not an image".getBytes());
		// The taken photo path and an earlier background are set directly, then the camera result
		// with request code 2 and no data is delivered.
		background.tempImagePath = taken.getPath();
		background.backgroundUrl = java.io.File.createTempFile("shopbg", ".png").getPath();
		background.onActivityResult(2, Activity.RESULT_OK, null);
		// A photo that does not decode clears backgroundUrl instead of keeping the earlier one,
		// and nothing throws.
		assertEquals(null, background.backgroundUrl);
	}
}
