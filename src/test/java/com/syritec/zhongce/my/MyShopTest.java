/*
 * Exercises the shop-side screens under Robolectric against a local Backend: MyShopActivity's
 * goods list with share, edit, off-shelf and delete, and AddGoodActivity for new and edited
 * products. It also covers MyCollectionActivity's favourite shops, MyCustomerActivity2's customer
 * search, the shop and personal QR codes (decoded back with zxing) and MyLevelActivity's business
 * lists. Each test queues replies with reply or signed before the action that sends the request,
 * reads that request with take and polls with await until the screen shows the reply. Several
 * tests overlap a page-2 load with another request and check that the later list wins or that the
 * loaded page survives the change.
 */
package com.syritec.zhongce.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syritec.zhongce.Backend;
import com.syritec.zhongce.LoginTest;
import com.syritec.zhongce.PicSelectActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.setting.SettingActivity;
import com.syritec.zhongce.shop.AddGoodActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My shop, adding a product, my collection, my customers and the shop's QR code. */
@RunWith(RobolectricTestRunner.class)
public class MyShopTest {
	/**
	 * One product record as a format: the first %s is the id, the second the name, and %1$s reuses
	 * the id in both URLs; price 1500 and brokerage 200 are in cents.
	 */
	static final String GOOD = "{\"product_id\":\"%s\",\"product_name\":\"%s\",\"product_url\":\"http://shop.example/p/%1$s\","
			+ "\"product_long_url\":\"http://shop.example/long/%1$s\",\"price\":\"1500\",\"num\":\"7\",\"sales\":\"4\","
			+ "\"brokerage\":\"200\",\"\":\"1\"}";
	/**
	 * The shop's first page has two goods and a total of 2, so no further page; shop_short_url is
	 * what the share text uses.
	 */
	static final String SHOP = "{\"agree\":\"0\",\"shop_sign\":\"\",\"shop_short_url\":\"http://shop.example/s/1\","
			+ "\"shop_long_url\":\"http://shop.example/shop/1\",\"shop_name\":\"Tea house\",\"shop_id\":\"S1\",\"assure\":\"0\","
			+ "\"record_allnum\":\"2\",\"pageNum\":\"1\",\"product_list\":{\"record_num\":\"2\",\"record\":["
			+ String.format(GOOD, "11", "Green tea") + "," + String.format(GOOD, "12", "Black tea") + "]}}";

	/**
	 * A new Backend for each test, closed in stop.
	 */
	Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
	}

	@After
	public void stop() throws Exception {
		backend.close();
	}

	/**
	 * Overloads for an Activity and a View; both cast the found view to TextView.
	 */
	static String text(Activity parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Assumes a toast was shown; with none, getLatestToast gives null and this throws.
	 */
	static String toastText() {
		return text(ShadowToast.getLatestToast().getView(), R.id.TextViewInfo);
	}

	/**
	 * Checks the latest dialog's question and then presses confirm; the request goes out at once,
	 * so its reply must already be queued.
	 */
	static void confirm(String question) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(question, text(dialog.getWindow().getDecorView(), R.id.setting_account_bind_text));
		dialog.findViewById(R.id.setting_account_bind_confirm).performClick();
	}

	/** A channelResponse whose sign is the one the customer list checks. */
	MyShopActivity openShop() throws Exception {
		// Queues SHOP, builds the activity, waits for both goods, then checks the first request
		// asked for page 1.
		backend.reply("00000", "ok", SHOP);
		MyShopActivity activity = Robolectric.buildActivity(MyShopActivity.class).setup().get();
		Backend.await(() -> activity.goodsList.size() == 2);
		JSONObject first = backend.take().getJSONObject("body");
		assertEquals("1", first.getString("pageNum"));
		return activity;
	}

	/**
	 * Builds the row through the adapter with no convertView, so it works for rows that are not on
	 * screen.
	 */
	static View row(MyShopActivity activity, int index) {
		ListView list = (ListView) activity.findViewById(R.id.goodlist_lv);
		// position 0 is the shop header
		return list.getAdapter().getView(index + 1, null, list);
	}

	@Test
	public void myShopListsTheRepliedGoodsAndEditOpensTheProduct() throws Exception {
		MyShopActivity activity = openShop();
		assertEquals("Tea house", text(activity.headerView, R.id.shopname_tv));
		View row = row(activity, 1);
		assertEquals("Black tea", text(row, R.id.goodname_tv));
		// price 1500 shows as 15.00 after the label, and brokerage 200 as 2.00.
		assertEquals("售价：￥15.00", text(row, R.id.price_tv));
		assertEquals("佣金：￥2.00", text(row, R.id.commission_tv));
		assertEquals("7", text(row, R.id.stock_tv));
		assertEquals("4", text(row, R.id.sales_number_tv));
		// With goods present, not_goods_ll is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.not_goods_ll).getVisibility());

		row.findViewById(R.id.edit_shop_ll).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddGoodActivity.class.getName(), edit.getComponent().getClassName());
		// Edit passes the product id, 12 for Black tea.
		assertEquals("12", edit.getStringExtra("product_id"));

		// sharing a product offers its long link to the WeChat timeline
		row.findViewById(R.id.share_ll).performClick();
		// product_long_url is kept as shareLink and product_url as shareUrl.
		assertEquals("http://shop.example/long/12", activity.shareLink);
		assertEquals("http://shop.example/p/12", activity.shareUrl);
	}

	/**
	 * Presses phone_share_ll in the latest popup and returns the text of the share intent that the
	 * started chooser wraps in EXTRA_INTENT.
	 */
	static String phoneShare(MyShopActivity activity) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.phone_share_ll).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void theMenuAndTitleBarSharesSendTheShopLinkAndReturningReloadsPageOne() throws Exception {
		MyShopActivity activity = openShop();
		// Menu position 2 leads to the same share popup as the title bar's right_tv.
		activity.onItemClick(null, null, 2, 2);
		// The text is the shop name followed directly by shop_short_url, with no separator.
		assertEquals("Tea househttp://shop.example/s/1", phoneShare(activity));
		// the shop has no logo: the launcher image is put in the gallery for the share
		activity.findViewById(R.id.right_tv).performClick();
		assertEquals("Tea househttp://shop.example/s/1", phoneShare(activity));

		// Request code 2 with RESULT_OK reloads the shop, so a fresh SHOP reply is queued first,
		// and the reload asks for page 1 again.
		backend.reply("00000", "ok", SHOP);
		activity.onActivityResult(2, Activity.RESULT_OK, null);
		assertEquals("1", backend.take().getJSONObject("body").getString("pageNum"));
		Backend.await(() -> activity.goodsList.size() == 2);
	}

	@Test
	public void offShelfAndDeleteSendTheChosenGoodsAndDropItsRow() throws Exception {
		MyShopActivity activity = openShop();
		// Queued before the click, since confirming sends at once.
		backend.reply("00000", "ok", "{}");
		row(activity, 1).findViewById(R.id.undercarriage_ll).performClick();
		confirm("确定要下架吗？");
		JSONObject body = backend.take().getJSONObject("body");
		assertEquals("12", body.getString("product_id"));
		// Off-shelf sends status 0 and delete sends status 2, each with the chosen product's id.
		assertEquals("0", body.getString("status"));
		Backend.await(() -> activity.goodsList.size() == 1);
		// With Black tea dropped, Green tea is at index 0.
		assertEquals("Green tea", text(row(activity, 0), R.id.goodname_tv));

		backend.reply("00000", "ok", "{}");
		row(activity, 0).findViewById(R.id.remove_good_ll).performClick();
		confirm("确定要删除吗？");
		body = backend.take().getJSONObject("body");
		assertEquals("11", body.getString("product_id"));
		assertEquals("2", body.getString("status"));
		Backend.await(() -> activity.goodsList.isEmpty());
	}

	@Test
	public void anOffShelfWhileTheNextPageLoadsKeepsThatPage() throws Exception {
		// The total is raised to 3, so two goods give three entries and a page 2 remains.
		backend.reply("00000", "ok", SHOP.replace("\"record_allnum\":\"2\"", "\"record_allnum\":\"3\""));
		MyShopActivity activity = Robolectric.buildActivity(MyShopActivity.class).setup().get();
		Backend.await(() -> activity.goodsList.size() == 3);
		backend.take();
		// Page 2's reply with Oolong, then the off-shelf reply, queued in the order the requests
		// go out.
		backend.reply("00000", "ok", "{\"assure\":\"0\",\"shop_name\":\"Tea house\",\"shop_id\":\"S1\",\"record_allnum\":\"3\","
				+ "\"pageNum\":\"2\",\"product_list\":{\"record_num\":\"1\",\"record\":" + String.format(GOOD, "13", "Oolong") + "}}");
		backend.reply("00000", "ok", "{}");
		ListView list = (ListView) activity.findViewById(R.id.goodlist_lv);
		// The 4 visible of 4 total include the header; with position 0 first the end is in view,
		// and idle asks for page 2.
		activity.onScroll(list, 0, 4, 4);
		activity.onScrollStateChanged(list, 0);
		assertEquals("2", backend.take().getJSONObject("body").getString("pageNum"));
		// Black tea, index 1, is taken off the shelf while page 2 is still pending.
		row(activity, 1).findViewById(R.id.undercarriage_ll).performClick();
		confirm("确定要下架吗？");
		assertEquals("12", backend.take().getJSONObject("body").getString("product_id"));
		// Both changes survive: Black tea is gone and Oolong follows Green tea, so neither the
		// removal nor the loaded page is lost.
		Backend.await(() -> activity.goodsList.size() == 2 && "Oolong".equals(((com.syritec.zhongce.model.GoodsItem) activity.goodsList.get(1)).name));
	}

	@Test
	public void aRefusedStatusChangeKeepsTheRow() throws Exception {
		MyShopActivity activity = openShop();
		// A non-zero RspCod with a message and no body.
		backend.reply("10001", "商品不存在", null);
		row(activity, 0).findViewById(R.id.remove_good_ll).performClick();
		confirm("确定要删除吗？");
		backend.take();
		Backend.await(() -> ShadowToast.getLatestToast() != null);
		// The toast shows the reply's RspMsg after a fixed prefix, and both goods stay.
		assertEquals("操作结果:商品不存在", toastText());
		assertEquals(2, activity.goodsList.size());
	}

	@Test
	public void theAddGoodsDialogOpensAddGoodActivity() throws Exception {
		MyShopActivity activity = openShop();
		// dian_04 in the header opens a dialog whose self_good_ll leads to AddGoodActivity.
		activity.headerView.findViewById(R.id.dian_04).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.self_good_ll).performClick();
		assertEquals(AddGoodActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addGoodSendsWhatWasTypedAndRefusesAProductWithoutPictures() throws Exception {
		AddGoodActivity activity = Robolectric.buildActivity(AddGoodActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.good_name_et)).setText("Oolong");
		// With a name but no picture, saving is refused by toast and nothing is sent; takeRequest
		// gives null after waiting 200 ms.
		activity.findViewById(R.id.right_tv).performClick();
		assertEquals("请至少添加一张商品图片！", toastText());
		assertNull(backend.server.takeRequest(200, TimeUnit.MILLISECONDS));

		// a picture comes back from the picker as a local file
		File picture = File.createTempFile("good", ".jpg");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		ArrayList<String> images = new ArrayList<String>();
		images.add(picture.getAbsolutePath());
		android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.photo_gv);
		// Clicking cell 0 opens PicSelectActivity with nums 6.
		grid.performItemClick(null, 0, 0);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(PicSelectActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(6, pick.getIntExtra("nums", 0));
		// receiveResult hands the images list back as if the picker had returned it.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", images));
		// One picked picture gives two cells.
		assertEquals(2, grid.getAdapter().getCount());

		((EditText) activity.findViewById(R.id.good_price_et)).setText("12.5");
		((EditText) activity.findViewById(R.id.good_num_et)).setText("3");
		((EditText) activity.findViewById(R.id.good_brokerage_et)).setText("1");
		// Two model rows are added and the second is removed, so only the filled one is sent.
		activity.findViewById(R.id.add_model_tv).performClick();
		activity.findViewById(R.id.add_model_tv).performClick();
		android.widget.LinearLayout models = (android.widget.LinearLayout) activity.findViewById(R.id.good_model_ll);
		((EditText) models.getChildAt(0).findViewById(R.id.model_name_et)).setText("500g");
		((EditText) models.getChildAt(0).findViewById(R.id.model_num_et)).setText("2");
		models.getChildAt(1).findViewById(R.id.model_remove_tv).performClick();
		assertEquals(1, models.getChildCount());

		backend.reply("00000", "ok", "{}");
		activity.findViewById(R.id.right_tv).performClick();
		JSONObject body = backend.take().getJSONObject("body");
		assertEquals("Oolong", body.getString("product_name"));
		// 12.5 and 1 are sent in cents, 1250 and 100, while num goes as typed.
		assertEquals("1250", body.getString("price"));
		assertEquals("3", body.getString("num"));
		assertEquals("100", body.getString("brokerage"));
		// The picture's content is sent in encoded form; trim allows for whitespace around it.
		assertEquals("AQID", body.getJSONArray("product_pics").getString(0).trim());
		JSONArray sentModels = body.getJSONArray("model_list");
		assertEquals(1, sentModels.size());
		assertEquals("500g", sentModels.getJSONObject(0).getString("model_name"));
		assertEquals("2", sentModels.getJSONObject(0).getString("num"));
		// A successful save finishes the activity with RESULT_OK.
		Backend.await(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void editingAGoodShowsItAndSendsItsIdAndCategory() throws Exception {
		// price 990 shows as 9.90; the category's name is shown, while its id is kept for the
		// save.
		backend.reply("00000", "ok", "{\"product_name\":\"Black tea\",\"price\":\"990\",\"num\":\"3\",\"brokerage\":\"50\","
				+ "\"category_id\":\"7\",\"category_name\":\"Tea\",\"product_pic_path\":\"http://shop.example/p/12.jpg\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddGoodActivity.class).putExtra("product_id", "12");
		AddGoodActivity activity = Robolectric.buildActivity(AddGoodActivity.class, intent).setup().get();
		// The product_id extra makes the screen fetch that product first.
		assertEquals("12", backend.take().getJSONObject("body").getString("product_id"));
		Backend.await(() -> text(activity, R.id.good_name_et).length() > 0);
		assertEquals("Black tea", text(activity, R.id.good_name_et));
		assertEquals("9.90", text(activity, R.id.good_price_et));
		assertEquals("Tea", text(activity, R.id.good_category_tv));

		backend.reply("00000", "ok", "{}");
		activity.findViewById(R.id.right_tv).performClick();
		JSONObject body = backend.take().getJSONObject("body");
		assertEquals("12", body.getString("product_id"));
		assertEquals("7", body.getString("category_id"));
		// The price goes back as 990, and the existing picture as its URL instead of encoded
		// content.
		assertEquals("990", body.getString("price"));
		assertEquals("http://shop.example/p/12.jpg", body.getJSONArray("product_pics").getString(0));
	}

	@Test
	public void myCollectionListsShopsAndDeletesOneFromItsSwipeMenu() throws Exception {
		backend.reply("00000", "ok", "{\"record_allnum\":\"2\",\"pageNum\":\"1\",\"favshop_list\":{\"record_num\":\"2\",\"record\":["
				+ "{\"shop_id\":\"S1\",\"shop_name\":\"Tea house\",\"shop_address\":\"1 Tea st\",\"mobile\":\"13800000001\",\"\":\"F1\"},"
				+ "{\"shop_id\":\"S2\",\"shop_name\":\"Cake house\",\"shop_address\":\"2 Cake st\",\"mobile\":\"13800000002\",\"\":\"F2\"}]}}");
		MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.collect_lv);
		Backend.await(() -> activity.shops.size() == 2);
		backend.take();
		// getChildAt works because setup laid the list out; index 1 is the second row, Cake house.
		View row = list.getChildAt(1);
		assertEquals("Cake house", text(row, R.id.name_tv));
		assertEquals("2 Cake st", text(row, R.id.address_tv));

		// swiping the row to the left opens its menu
		float y = row.getTop() + row.getHeight() / 2f;
		// DOWN near the right edge and UP near the left edge of the same row, 10 ms apart, make a
		// leftward swipe.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.getWidth() * 0.9f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, list.getWidth() * 0.1f, y, 0));
		backend.reply("00000", "ok", "{}");
		ArrayList<View> found = new ArrayList<View>();
		// The menu's delete button is found by its text.
		row.findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// The request carries the row's favourite id, F2.
		assertEquals("F2", backend.take().getJSONObject("body").getString(""));
		Backend.await(() -> activity.shops.size() == 1);
		assertEquals("收藏删除成功！", toastText());
	}

	@Test
	public void aCollectionDeletedWhileTheNextPageLoadsKeepsThatPage() throws Exception {
		// One favourite-shop record as a format: %1$s repeats the first argument in the favourite
		// id.
		String shop = "{\"shop_id\":\"S%s\",\"shop_name\":\"%s\",\"shop_address\":\"a\",\"mobile\":\"1\",\"\":\"F%1$s\"}";
		backend.reply("00000", "ok", "{\"record_allnum\":\"3\",\"pageNum\":\"1\",\"favshop_list\":{\"record_num\":\"2\",\"record\":["
				+ String.format(shop, "1", "Tea house") + "," + String.format(shop, "2", "Cake house") + "]}}");
		MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.collect_lv);
		// Two records with a total of 3 give three entries.
		Backend.await(() -> activity.shops.size() == 3);
		backend.take();
		backend.reply("00000", "ok", "{\"record_allnum\":\"3\",\"pageNum\":\"2\",\"favshop_list\":{\"record_num\":\"1\",\"record\":"
				+ String.format(shop, "3", "Pie house") + "}}");
		backend.reply("00000", "ok", "{}");
		// 0, 3, 3 puts the end in view, and idle asks for page 2.
		activity.onScroll(list, 0, 3, 3);
		activity.onScrollStateChanged(list, 0);
		assertEquals("2", backend.take().getJSONObject("body").getString("pageNum"));
		// as the swipe menu's delete does
		activity.deletePosition = 1;
		// deleteFavorite is called directly while page 2 is pending, with position 1 at Cake
		// house.
		activity.deleteFavorite("F2");
		backend.take();
		// Cake house is gone and Pie house, from page 2, follows Tea house.
		Backend.await(() -> activity.shops.size() == 2 && "Pie house".equals(((com.syritec.zhongce.model.Detail) activity.shops.get(1)).name));
	}

	@Test
	public void aSearchWhileTheNextPageLoadsShowsOnlyTheSearchResult() throws Exception {
		// Page format: total, page number and a single customer's mobile.
		String page = "{\"record_allnum\":\"%s\",\"pageNum\":\"%s\",\"\":{\"record_num\":\"1\",\"record\":{\"mobile\":\"%s\",\"\":\"1\"}}}";
		backend.signed(String.format(page, 3, 1, "13800000003"));
		MyCustomerActivity2 activity = Robolectric.buildActivity(MyCustomerActivity2.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.customer_lv);
		// One record with a total of 3 gives two entries.
		Backend.await(() -> activity.customers.size() == 2);
		backend.take();
		backend.signed(String.format(page, 3, 2, "13800000004"));
		backend.signed(String.format(page, 1, 1, "13900000009"));
		// 0, 2, 2 puts the end in view, and idle asks for page 2.
		activity.onScroll(list, 0, 2, 2);
		activity.onScrollStateChanged(list, 0);
		assertEquals("2", backend.take().getJSONObject("body").getString("pageNum"));
		((EditText) activity.findViewById(R.id.search_et)).setText("139");
		// filter_tv restarts at page 1 while page 2 is still pending.
		activity.findViewById(R.id.filter_tv).performClick();
		assertEquals("1", backend.take().getJSONObject("body").getString("pageNum"));
		// Only the search result remains, and the customer's name field holds the mobile.
		Backend.await(() -> activity.customers.size() == 1 && "13900000009".equals(((com.syritec.zhongce.model.CoverItem) activity.customers.get(0)).name));
	}

	@Test
	public void myCustomersListsTheRepliedCustomers() throws Exception {
		backend.signed("{\"record_allnum\":\"1\",\"pageNum\":\"1\",\"\":{\"record_num\":\"1\",\"record\":"
				+ "{\"mobile\":\"13800000003\",\"\":\"1\"}}}");
		MyCustomerActivity2 activity = Robolectric.buildActivity(MyCustomerActivity2.class).setup().get();
		Backend.await(() -> activity.customers.size() == 1);
		ListView list = (ListView) activity.findViewById(R.id.customer_lv);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());

		// A total of 0 with an empty array answers the search.
		backend.signed("{\"record_allnum\":\"0\",\"pageNum\":\"1\",\"\":[]}");
		// Reads the first-page request left from setup, so the next take gets the search.
		backend.take();
		((EditText) activity.findViewById(R.id.search_et)).setText("139");
		activity.findViewById(R.id.filter_tv).performClick();
		assertEquals("139", backend.take().getJSONObject("body").getString("mer_condition"));
		// With no customers, not_goods_ll is shown.
		Backend.await(() -> activity.findViewById(R.id.not_goods_ll).getVisibility() == View.VISIBLE);
		assertEquals(0, activity.customers.size());
	}

	@Test
	public void theShopQrCodeDecodesBackToTheShopUrlAndIsSaved() throws Exception {
		// Marks external storage as mounted so the save can write its file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyShopQrcodeActivity.class);
		intent.putExtra("shop_url", "http://shop.example/s/1");
		intent.putExtra("shop_name", "Tea house");
		MyShopQrcodeActivity activity = Robolectric.buildActivity(MyShopQrcodeActivity.class, intent).setup().get();
		assertEquals("http://shop.example/s/1", decodeQr(activity));

		// right_tv opens a popup whose copy_line_ll copies the link and confirms by toast.
		activity.findViewById(R.id.right_tv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.copy_line_ll).performClick();
		assertEquals("复制成功", toastText());

		activity.findViewById(R.id.right_tv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.save_qr_ll).performClick();
		// The save reports by toast, which is awaited since it may arrive later.
		Backend.await(() -> "保存成功，请到相册中查看".equals(toastText()));
		// The file is named after the shop inside a zhongce folder, and it is not empty.
		assertTrue(activity.qrFilePath.endsWith("/zhongce/Tea house.png"));
		assertTrue(new File(activity.qrFilePath).length() > 0);
	}

	@Test
	public void myQrCodeDecodesBackToTheLinkTheLoginGave() throws Exception {
		// login with FULL fills the session with the link and phone this screen shows.
		LoginTest.login(backend, LoginTest.FULL);
		MyQrcodeActivity activity = Robolectric.buildActivity(MyQrcodeActivity.class).setup().get();
		assertEquals("http://m.example/s/7", decodeQr(activity));
		assertEquals("13800001111", text(activity, R.id.phone_tv));
	}

	@Test
	public void myLevelTakesABusinessListWithNoRecords() throws Exception {
		LoginTest.login(backend, LoginTest.FULL);
		// Here the sign is passed separately: the MD5 hex of C1, next_mer_level 3 and the oper
		// key, joined in that order.
		backend.signed("{\"\":\"C1\",\"next_mer_level\":\"3\",\"bs_list\":{\"record_num\":\"0\"},\"bs_clear_list\":[]}",
				Md5Util.md5Hex("C1" + "3" + UserSession.getInstance().getOperKey()));
		MyLevelActivity activity = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
		backend.take();
		ListView next = (ListView) activity.findViewById(R.id.listView4);
		Backend.await(() -> next.getAdapter() != null);
		// bs_list with record_num 0 and no record still yields an adapter, with no rows.
		assertEquals(0, next.getAdapter().getCount());
	}

	/**
	 * Reads the ImageView's bitmap pixels as ARGB ints and decodes them with zxing; decode throws
	 * when no QR code is found, which fails the test.
	 */
	static String decodeQr(Activity activity) throws Exception {
		ImageView qr = (ImageView) activity.findViewById(R.id.qr_iv);
		Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		return new QRCodeReader().decode(binary).getText();
	}

	@Test
	public void myLevelShowsTheLoginsBusinessesTheNextLevelAndItsFees() throws Exception {
		LoginTest.login(backend, LoginTest.FULL);
		String city = UserSession.getInstance().getOperKey();
		backend.signed("{\"\":\"C1\",\"next_mer_level\":\"3\",\"bs_list\":{\"record_num\":\"1\",\"record\":{\"bs_name\":\"Wholesale\",\"\":\"C1\"}},"
				+ "\"bs_clear_list\":{\"record_num\":\"1\",\"record\":{\"bs_clear_name\":\"Card\",\"\":\"C1\"}}}",
				Md5Util.md5Hex("C1" + "3" + city));
		MyLevelActivity activity = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
		// The level name and the current list come from the login and are shown before the level
		// reply is handled.
		assertEquals("Silver", text(activity, R.id.leve_text_leve_name));
		ListView current = (ListView) activity.findViewById(R.id.listView3);
		View retail = current.getAdapter().getView(0, null, current);
		assertEquals("Retail", text(retail, R.id.level_pay_name));
		// Each business lists its clear names one per line, each ending in a newline; Retail has
		// two.
		assertEquals("Card\nCash\n", text(retail, R.id.clear_name));
		View wholesale = current.getAdapter().getView(1, null, current);
		assertEquals("Wholesale", text(wholesale, R.id.level_pay_name));
		assertEquals("Cash\n", text(wholesale, R.id.clear_name));
		// The request carries the login's level, 2.
		assertEquals("2", backend.take().getJSONObject("body").getString("mer_level"));
		ListView next = (ListView) activity.findViewById(R.id.listView4);
		// The next-level list appears once the reply is handled.
		Backend.await(() -> next.getAdapter() != null);
		assertEquals("C1", text(activity, R.id.leve_text_gotoleve_name));
		View row = next.getAdapter().getView(0, null, next);
		assertEquals("Wholesale", text(row, R.id.level_pay_name));
		// The next level offers Wholesale with Card only, taken from the reply's two lists.
		assertEquals("Card\n", text(row, R.id.clear_name));

		// the bottom bar leads to the settings
		activity.findViewById(R.id.right).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
