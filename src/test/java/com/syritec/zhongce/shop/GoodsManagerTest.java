/*
 * Drives the goods manager screen against a local backend. Each test starts the activity with a
 * shop id, name and short link, then waits until the first reply's two goods are listed. It then
 * clicks through the filters, row toggles, batch mode, the add menu and sharing. Every action that
 * reaches the server has its reply queued first, and the request it sends is read back with take()
 * so its body fields can be checked. Rows are built straight from the adapter, so each check sees
 * a fresh view of the current goods.
 */
package com.syritec.zhongce.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.Backend;
import com.syritec.zhongce.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The goods manager: goods from replies, the shelf filters, the shelf toggles and their checks. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManagerTest {
	/**
	 * Two goods on one page: Green tea has status 1 and Black tea status 0. Price and brokerage
	 * are whole numbers that the rows show divided by 100, so 1500 appears as 15.0 and 200 as 2.0.
	 */
	static final String TWO_GOODS = "{\"record_allnum\":\"2\",\"pageNum\":\"1\",\"product_list\":{\"record_num\":\"2\",\"record\":["
			+ "{\"product_id\":\"11\",\"product_name\":\"Green tea\",\"price\":\"1500\",\"num\":\"7\",\"\":\"1\",\"status\":\"1\",\"brokerage\":\"200\"},"
			+ "{\"product_id\":\"12\",\"product_name\":\"Black tea\",\"price\":\"990\",\"num\":\"3\",\"\":\"0\",\"status\":\"0\",\"brokerage\":\"50\"}]}}";

	/**
	 * The backend, activity and list are created again for each test by start(), and the backend
	 * is closed by stop().
	 */
	Backend backend;
	GoodsManagerActivity activity;
	ListView list;

	@Before
	public void start() throws Exception {
		backend = new Backend();
		// The reply is queued before the activity is built, because the first page request goes
		// out during setup.
		backend.reply("00000", "ok", TWO_GOODS);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsManagerActivity.class);
		intent.putExtra("shop_id", "S1");
		intent.putExtra("shop_name", "My shop");
		intent.putExtra("shop_short_url", "http://s.example/1");
		// setup() runs the activity through to resumed and visible, with the shop extras from the
		// intent.
		activity = Robolectric.buildActivity(GoodsManagerActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.goods_lv);
		// The goods arrive after setup returns, so the test waits until both records are in the
		// adapter before any test body runs.
		Backend.await(() -> list.getAdapter().getCount() == 2);
	}

	@After
	public void stop() throws Exception {
		backend.close();
	}

	/**
	 * Asks the adapter for a new view with no convertView. The row then reflects the goods at
	 * index i as they are now, even if the list has not laid it out.
	 */
	View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the message from the latest toast's custom view, where it sits in the TextViewInfo
	 * text view. If no toast was shown, getLatestToast() gives null and this throws.
	 */
	static String toastText() {
		return text(ShadowToast.getLatestToast().getView(), R.id.TextViewInfo);
	}

	/** Confirms the dialog that the last click opened, after checking its question. */
	static void confirm(String question) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The question is checked before confirming, so a wrong dialog fails here instead of
		// sending a request.
		assertEquals(question, text(dialog.getWindow().getDecorView(), R.id.setting_account_bind_text));
		dialog.findViewById(R.id.setting_account_bind_confirm).performClick();
	}

	@Test
	public void listsTheRepliedGoodsAndFiltersByShelfState() throws Exception {
		// The first request is the one sent at startup, and it must name shop S1 and page 1.
		JSONObject first = backend.take();
		assertEquals("S1", first.getJSONObject("body").getString("shop_id"));
		assertEquals("1", first.getJSONObject("body").getString("pageNum"));
		View row = row(0);
		assertEquals("Green tea", text(row, R.id.goodname_tv));
		assertEquals("库存 7", text(row, R.id.stock_tv));
		// Price 1500 is shown divided by 100 as 15.0, and brokerage 200 as 2.0, each with one
		// decimal.
		assertEquals("售价：￥15.0", text(row, R.id.price_tv));
		assertEquals("佣金：￥2.0", text(row, R.id.commission_tv));
		assertEquals("自营商品", text(row, R.id.type_tv));
		// Green tea has status 1, so its hint offers 下架. Black tea has status 0, so its hint
		// offers 上架.
		assertEquals("下架", text(row, R.id.status_hint_tv));
		assertEquals("上架", text(row(1), R.id.status_hint_tv));
		// With goods present, the no-goods view stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.not_goods_ll).getVisibility());

		// the off-shelf entry of the type popup asks for status 0 and shows only what comes back
		backend.reply("00000", "ok", "{\"record_allnum\":\"1\",\"pageNum\":\"1\",\"product_list\":{\"record_num\":\"1\",\"record\":"
				+ "{\"product_id\":\"12\",\"product_name\":\"Black tea\",\"price\":\"990\",\"num\":\"3\",\"\":\"0\",\"status\":\"0\",\"brokerage\":\"50\"}}}");
		activity.findViewById(R.id.right_tv).performClick();
		// The type popup is reached through the application shadow, because it is not part of the
		// activity's view tree.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.type_7).performClick();
		JSONObject filtered = backend.take().getJSONObject("body");
		// Choosing a filter starts again at page 1 and sends the chosen status.
		assertEquals("0", filtered.getString("status"));
		assertEquals("1", filtered.getString("pageNum"));
		// The one record arrives as an object rather than an array, and the list shrinks to that
		// single row.
		Backend.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("Black tea", text(row(0), R.id.goodname_tv));
		// Black tea's type label differs from Green tea's 自营商品, so the label follows the record
		// and not a fixed value.
		assertEquals("品牌分销", text(row(0), R.id.type_tv));
	}

	@Test
	public void anEmptyReplyShowsTheNoGoodsView() throws Exception {
		backend.take();
		// This reply holds an empty product_list array with record_allnum 0. It must leave the
		// adapter empty and show the no-goods view.
		backend.reply("00000", "ok", "{\"record_allnum\":\"0\",\"pageNum\":\"1\",\"product_list\":[]}");
		activity.findViewById(R.id.right_tv).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_6).performClick();
		// type_6 is the popup entry that asks for status 1.
		assertEquals("1", backend.take().getJSONObject("body").getString("status"));
		Backend.await(() -> activity.findViewById(R.id.not_goods_ll).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aRowToggleAsksThenSendsTheGoodsWithTheOtherStatus() throws Exception {
		backend.take();
		// An empty object is enough as a reply body, since only the success code is needed.
		backend.reply("00000", "ok", "{}");
		// Green tea is at status 1, so its row toggle asks before taking it off the shelf and then
		// sends status 0.
		row(0).findViewById(R.id.up_down_process_ll).performClick();
		confirm("确定要下架吗？");
		JSONObject body = backend.take().getJSONObject("body");
		assertEquals("11", body.getString("product_id"));
		assertEquals("0", body.getString("status"));
		// After success the row's hint turns to 上架, so the goods' status was switched to 0 in the
		// list.
		Backend.await(() -> "上架".equals(text(row(0), R.id.status_hint_tv)));
	}

	@Test
	public void batchModeSendsTheTickedGoodsAndRefusesAnEmptyChoice() throws Exception {
		backend.take();
		// Entering batch mode shows the edit bar that holds the shelf and delete actions.
		activity.findViewById(R.id.batch_manage_ll).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_ll).getVisibility());

		// With nothing ticked, confirming only shows a toast.
		activity.findViewById(R.id.grounding_ll).performClick();
		confirm("确定要上架吗？");
		assertEquals("请选择要操作的商品", toastText());
		// Waits 200 ms on the server's request queue, and null shows that nothing was sent.
		assertNull(backend.server.takeRequest(200, java.util.concurrent.TimeUnit.MILLISECONDS));

		View row = row(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.select_iv).getVisibility());
		// In batch mode a row shows its select box and states its status as 已下架 instead of
		// offering an action.
		assertEquals("已下架", text(row, R.id.status_hint_tv));
		// a batch row reused outside batch mode shows its status icon again
		View batchRow = row(0);
		// batchMode is flipped directly so that getView can reuse the batch row as convertView
		// outside batch mode. It is set back before ticking.
		activity.batchMode = false;
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, batchRow, list).findViewById(R.id.status_image_iv).getVisibility());
		activity.batchMode = true;
		row.findViewById(R.id.select_iv).performClick();
		// Ticking adds the same goods object held in activity.goods, so contains() succeeds by
		// identity or equality.
		assertTrue(activity.selectedGoods.contains(activity.goods.get(1)));
		backend.reply("00000", "ok", "{}");
		// Only the ticked Black tea is sent: id 12 with status 1, the opposite of its status 0.
		activity.findViewById(R.id.grounding_ll).performClick();
		confirm("确定要上架吗？");
		JSONObject body = backend.take().getJSONObject("body");
		assertEquals("12", body.getString("product_id"));
		assertEquals("1", body.getString("status"));
		// On success the selection is cleared, the row reads 已上架, and allSelected is reset to
		// false.
		Backend.await(() -> activity.selectedGoods.isEmpty());
		assertEquals("已上架", text(row(1), R.id.status_hint_tv));
		assertFalse(activity.allSelected);

		// 删除 sends the ticked row, not the first one, and drops it once the server agrees
		row(1).findViewById(R.id.select_iv).performClick();
		backend.reply("00000", "ok", "{}");
		activity.findViewById(R.id.delete_ll).performClick();
		confirm("确定要删除吗？");
		body = backend.take().getJSONObject("body");
		assertEquals("12", body.getString("product_id"));
		// Deletion is sent as status 2 for the ticked id 12.
		assertEquals("2", body.getString("status"));
		// After deletion the row is gone from the adapter, leaving Green tea alone, and the
		// selection is empty again.
		Backend.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("Green tea", text(row(0), R.id.goodname_tv));
		assertTrue(activity.selectedGoods.isEmpty());
	}

	@Test
	public void theAddMenuOpensTheAddScreensAndShareSendsTheShopLink() throws Exception {
		backend.take();
		// addgood_ll opens a dialog. Its self_good_ll entry starts AddGoodActivity for a result
		// with request code 1.
		activity.findViewById(R.id.addgood_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.self_good_ll).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AddGoodActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals(1, add.requestCode);
		activity.findViewById(R.id.addgood_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.supplier_ll).performClick();
		// The supplier_ll entry of the same dialog starts its screen with request code 2.
		assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		activity.findViewById(R.id.share_shop_ll).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.phone_share_ll).performClick();
		// The phone share entry starts a chooser, so the real send intent is read from the
		// chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the shop name, a fixed phrase and the short link, all taken from the
		// launch intent's extras.
		assertEquals("My shop精选商品在火热畅销中！http://s.example/1", share.getStringExtra(Intent.EXTRA_TEXT));

		// the gallery takes no image here: QQ is still offered the link
		activity.findViewById(R.id.share_shop_ll).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.qq_share_ll).performClick();
		// With no QQ app in the test environment, the QQ entry ends in this toast rather than a
		// crash.
		assertEquals("未安装QQ或QQ版本太低，不支持好友分享！", toastText());
	}
}
