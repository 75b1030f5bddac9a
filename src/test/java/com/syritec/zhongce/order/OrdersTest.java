/*
 * Drives the order screens under Robolectric against the mock backend: the status-tab manager, the
 * detail and sending goods, logistics, search, the older order screen and the kind filter. Each
 * test queues a reply with backend.signed before the action that sends a request. It then pulls
 * that request with backend.take to check its body fields, and uses Backend.await to poll until
 * the views show the reply. openShopOrders is the shared starting point: two tabs load at once, so
 * it queues two replies and takes both requests without depending on which comes first.
 */
package com.syritec.zhongce.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.Backend;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.widget.NewOrderListView;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders: the status tabs with load more, calling the buyer, deleting, the detail and sending goods. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * Created fresh for every test and closed afterwards, so replies queued in one test are never
	 * read by another.
	 */
	Backend backend;

	/**
	 * Builds one order record as JSON. The amounts and buyer mobile are fixed; only the id, status
	 * and buyer name change. The product name is "Tea " plus the id, so rows can be told apart by
	 * their title.
	 */
	static String order(String id, String status, String buyer) {
		return "{\"ord_id\":\"" + id + "\",\"ord_status\":\"" + status + "\",\"actual_amts\":\"2600\",\"buyer_mobile\":\"13800000000\","
				+ "\"buyer_name\":\"" + buyer + "\",\"freight\":\"600\",\"income\":\"1800\",\"model_name\":\"Box\",\"num\":\"2\","
				+ "\"pic\":\"file:///sdcard/none.png\",\"pro_type\":\"1\",\"price\":\"1000\",\"product_name\":\"Tea " + id + "\",\"total_num\":\"2\",\"total_price\":\"1800\"}";
	}

	/**
	 * The first page of a four-order result that holds only three records. Because record_allnum
	 * (4) is larger than the rows shown, the list adds a loading row, which makes the adapter
	 * count 4.
	 */
	static final String THREE_OF_FOUR = "{\"record_allnum\":\"4\",\"pageNum\":\"1\",\"pdt_list\":{\"record_num\":\"3\",\"record\":["
			+ order("O1", "待发货", "Li") + "," + order("O2", "待付款", "Wang") + "," + order("O3", "待收货", "Zhao") + "]}}";

	@Before
	public void start() throws Exception {
		backend = new Backend();
		// Sets the same oper key in the shared session singleton before any screen is built, so
		// every test starts from the same session state.
		UserSession.getInstance().setOperKey("440300");
	}

	@After
	public void stop() throws Exception {
		backend.close();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Opens the shop orders; the first two tabs load, each gets THREE_OF_FOUR. */
	OrderManagerActivity openShopOrders() throws Exception {
		backend.signed(THREE_OF_FOUR);
		backend.signed(THREE_OF_FOUR);
		// Type 1 selects the shop orders, the same extra the filter screen puts on its shop
		// button.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class).putExtra("type", 1);
		OrderManagerActivity activity = Robolectric.buildActivity(OrderManagerActivity.class, intent).setup().get();
		HashSet<String> statuses = new HashSet<String>();
		// The two tab requests can arrive in either order, so their statuses go into a set instead
		// of being matched by position. One tab sends no ord_status (null) and the other sends
		// "0".
		for (int i = 0; i < 2; i++) {
			JSONObject body = backend.take().getJSONObject("body");
			assertEquals("1", body.getString("pageNum"));
			assertEquals("1", body.getString(""));
			statuses.add(body.getString("ord_status"));
		}
		assertTrue(statuses.contains(null) && statuses.contains("0"));
		// The count of 4 is the three records plus the trailing loading row.
		Backend.await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == 4);
		return activity;
	}

	static NewOrderListView tab(OrderManagerActivity activity) {
		// Always reads the first fragment, the tab sent without a status. The second tab, the one
		// restored in the rebuild test, carries status "0".
		return ((OrderListFragment) activity.fragments.get(0)).listView;
	}

	static ListView list(OrderManagerActivity activity) {
		return (ListView) tab(activity).findViewById(R.id.pull_list);
	}

	static View row(ListView list, int i) {
		// Builds a new row view straight from the adapter with no recycled view, so every call
		// reflects the adapter's current data.
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void aTabFillsFromTheReplyLoadsMoreAndCallsTheBuyer() throws Exception {
		OrderManagerActivity activity = openShopOrders();
		ListView list = list(activity);
		View first = row(list, 0);
		assertEquals("买家：Li", text(first, R.id.order_item_text_shopname));
		assertEquals("Tea O1", text(first, R.id.order_item_text_title));
		assertEquals("待发货", text(first, R.id.order_item_text_status));
		assertEquals("订单发货", text(first, R.id.order_item_text_action));
		assertEquals("规格：Box x 2", text(first, R.id.text_order_item_model));
		// The action text follows the status. Awaiting shipment offers sending the goods, awaiting
		// payment offers deleting, and awaiting receipt offers logistics details.
		assertEquals("删除订单", text(row(list, 1), R.id.order_item_text_action));
		assertEquals("物流详情", text(row(list, 2), R.id.order_item_text_action));
		assertEquals("加载中...", ((TextView) row(list, 3)).getText().toString());

		// Tapping the phone icon starts a dial intent for the buyer's mobile from the record.
		first.findViewById(R.id.order_item_img_tel).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());

		// The second-page reply carries a single record object instead of an array, so the list
		// has to accept both shapes.
		backend.signed("{\"record_allnum\":\"4\",\"pageNum\":\"2\",\"pdt_list\":{\"record_num\":\"1\",\"record\":" + order("O4", "已完成", "Sun") + "}}");
		// Reports rows 0 to 3 visible out of 4, that is, the loading row reached, and then the
		// scroll going idle. Together these request page 2.
		tab(activity).onScroll(list, 0, 4, 4);
		tab(activity).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("2", backend.take().getJSONObject("body").getString("pageNum"));
		// Waits until row 3 is an order row instead of the loading text. O4 takes the loading
		// row's place, and the count stays at 4 because all four records are now shown.
		Backend.await(() -> row(list, 3).findViewById(R.id.order_item_text_title) != null);
		assertEquals("Tea O4", text(row(list, 3), R.id.order_item_text_title));
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void aTabRebuiltAfterTheProcessDiedKeepsItsKindAndStatus() throws Exception {
		OrderManagerActivity activity = openShopOrders();
		Bundle saved = new Bundle();
		// Saves state from a second activity built from the same intent, then builds a third one
		// from that bundle. The fragment is looked up by the ViewPager tag for position 1, so the
		// checks read the restored fragment rather than a newly made one.
		Robolectric.buildActivity(OrderManagerActivity.class, activity.getIntent()).setup().saveInstanceState(saved);
		OrderListFragment tab = (OrderListFragment) Robolectric.buildActivity(OrderManagerActivity.class, activity.getIntent())
				.setup(saved).get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":1");
		assertEquals(1, tab.tabIndex);
		assertEquals(1, tab.orderType);
		assertEquals("0", tab.orderStatus);
	}

	@Test
	public void deletingAnOrderAsksSendsItsIdAndDropsTheRow() throws Exception {
		OrderManagerActivity activity = openShopOrders();
		ListView list = list(activity);
		// An empty reply is enough for the delete request; it is queued before the click because
		// the request goes out once the dialog is confirmed.
		backend.signed("{}");
		row(list, 1).findViewById(R.id.order_item_text_action).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.setting_account_bind_confirm).performClick();
		assertEquals("O2", backend.take().getJSONObject("body").getString("ord_id"));
		// Deleting O2 leaves three rows, and the rows below it move up, so row 1 now holds O3.
		Backend.await(() -> list.getAdapter().getCount() == 3);
		assertEquals("Tea O3", text(row(list, 1), R.id.order_item_text_title));
	}

	/**
	 * A detail reply in which express_amts 800 should show as 8.00 and the item price 1200 as
	 * 12.00, that is, divided by 100 with two decimals.
	 */
	static final String DETAIL = "{\"ord_status\":\"待发货\",\"express_amts\":\"800\",\"buyer_name\":\"Li\",\"mobile\":\"13800000000\","
			+ "\"address\":\"1 Road\",\"\":{\"record_num\":\"1\",\"record\":{\"product_name\":\"Tea O1\",\"\":\"1\",\"price\":\"1200\",\"num\":\"2\",\"model_name\":\"Box\"}}}";

	@Test
	public void theDetailShowsTheRepliedFields() throws Exception {
		backend.signed(DETAIL);
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)).setup().get();
		backend.take();
		// The loading block becomes GONE once the reply has been applied, so the field checks wait
		// for it.
		Backend.await(() -> detail.findViewById(R.id.load_linear_data).getVisibility() == View.GONE);
		assertEquals("待发货", text(detail, R.id.order_detail_state));
		assertEquals("Li", text(detail, R.id.order_detail_shopname));
		assertEquals("13800000000", text(detail, R.id.order_detail_tel));
		assertEquals("1 Road", text(detail, R.id.order_detail_address));
		assertEquals("8.00", text(detail, R.id.order_detail_logistics_fee));
		View goods = ((android.view.ViewGroup) detail.findViewById(R.id.goods_container)).getChildAt(0);
		assertEquals("Tea O1", text(goods, R.id.order_detail_text_title));
		assertEquals("12.00", text(goods, R.id.order_detail_text_price));

		detail.findViewById(R.id.order_detail_tel).performClick();
		assertEquals("tel:13800000000", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void sendingGoodsPostsTheCourierAndNumberAndRefusesEmptyOnes() throws Exception {
		OrderManagerActivity activity = openShopOrders();
		// Row 0 is awaiting shipment, so its action starts the detail for a result, with send set
		// to true and the order id O1.
		row(list(activity), 0).findViewById(R.id.order_item_text_action).performClick();
		Intent send = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(send.getBooleanExtra("send", false));
		assertEquals("O1", send.getStringExtra("ord_id"));

		backend.signed(DETAIL);
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, send).setup().get();
		backend.take();
		Backend.await(() -> detail.findViewById(R.id.load_linear_data).getVisibility() == View.GONE);
		// In send mode the detail shows the block for entering the courier and tracking number.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_linear_logistics).getVisibility());

		// the courier names are hidden (empty) in the code, so a picked one still counts as missing
		detail.findViewById(R.id.order_detail_text_logistics).performClick();
		ListView couriers = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		couriers.performItemClick(couriers.getAdapter().getView(0, null, couriers), 0, 0);
		// right_tv submits. With no courier name the toast asks for the courier company.
		detail.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入物流公司", text(ShadowToast.getLatestToast().getView(), R.id.TextViewInfo));

		((TextView) detail.findViewById(R.id.order_detail_text_logistics)).setText("SF Express");
		detail.findViewById(R.id.right_tv).performClick();
		assertEquals("", text(ShadowToast.getLatestToast().getView(), R.id.TextViewInfo));
		assertNull(backend.server.takeRequest(200, TimeUnit.MILLISECONDS));
		assertFalse(detail.isFinishing());

		// The reply is queued before the third submit. Now that both fields are filled, the
		// request carries exp_name and the number, and the screen finishes with RESULT_OK.
		backend.signed("{}");
		((EditText) detail.findViewById(R.id.order_detail_edit_logistics_no)).setText("SF123");
		detail.findViewById(R.id.right_tv).performClick();
		JSONObject body = backend.take().getJSONObject("body");
		assertEquals("SF Express", body.getString("exp_name"));
		assertEquals("SF123", body.getString(""));
		Backend.await(detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	@Test
	public void logisticsOpenFromTheRowAndSearchListsTheMatchingOrders() throws Exception {
		OrderManagerActivity activity = openShopOrders();
		// Row 2 is awaiting receipt, so its action opens the logistics screen.
		row(list(activity), 2).findViewById(R.id.order_item_text_action).performClick();
		Intent logistics = shadowOf(activity).getNextStartedActivity();
		backend.signed("{\"exp_name\":\"SF Express\",\"\":{\"record_num\":\"1\",\"record\":{\"product_name\":\"Tea O3\",\"\":\"1\",\"price\":\"1000\",\"num\":\"2\"}}}");
		LogisticDetailActivity detail = Robolectric.buildActivity(LogisticDetailActivity.class, logistics).setup().get();
		backend.take();
		Backend.await(() -> "SF Express".equals(text(detail, R.id.logistics_text_ex_name)));
		ListView records = (ListView) detail.findViewById(R.id.listview);
		// Row 1 of the tracking list shows a placeholder saying that tracking lookup is coming
		// soon, while the goods come from the reply's record.
		assertEquals("物流跟踪查询功能即将开放...", text(records.getAdapter().getView(1, null, records), R.id.item_text_info));
		assertEquals("Tea O3", text(((android.view.ViewGroup) detail.findViewById(R.id.goods_container)).getChildAt(0), R.id.order_detail_text_title));

		OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderSearchActivity.class).putExtra("type", 1)).setup().get();
		backend.signed("{\"record_allnum\":\"1\",\"pageNum\":\"1\",\"pdt_list\":{\"record_num\":\"1\",\"record\":" + order("O7", "已完成", "Li") + "}}");
		((EditText) search.findViewById(R.id.edit_search)).setText("Tea");
		assertEquals("Tea", backend.take().getJSONObject("body").getString("condition"));
		ListView found = (ListView) search.findViewById(R.id.pull_list);
		Backend.await(() -> found.getAdapter().getCount() == 1);
		assertEquals("Tea O7", text(row(found, 0), R.id.order_item_text_title));
	}

	@Test
	public void aNewSearchWhileTheNextPageLoadsListsOnlyItsMatches() throws Exception {
		OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderSearchActivity.class).putExtra("type", 1)).setup().get();
		// Three replies are queued in the order they will be used: the first page, page 2, and
		// then the page for the later search.
		backend.signed(THREE_OF_FOUR);
		backend.signed("{\"record_allnum\":\"4\",\"pageNum\":\"2\",\"pdt_list\":{\"record_num\":\"1\",\"record\":" + order("O4", "已完成", "Sun") + "}}");
		backend.signed("{\"record_allnum\":\"1\",\"pageNum\":\"1\",\"pdt_list\":{\"record_num\":\"1\",\"record\":" + order("O7", "已完成", "Li") + "}}");
		EditText edit = (EditText) search.findViewById(R.id.edit_search);
		edit.setText("Tea");
		backend.take();
		ListView found = (ListView) search.findViewById(R.id.pull_list);
		Backend.await(() -> found.getAdapter().getCount() == 4);
		search.resultList.onScroll(found, 0, 4, 4);
		search.resultList.onScrollStateChanged(found, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("2", backend.take().getJSONObject("body").getString("pageNum"));
		// A new search is started while page 2 of the old one is pending. The count must settle at
		// 1, so O4 from page 2 must not be added to the new result.
		edit.setText("Tea O7");
		assertEquals("Tea O7", backend.take().getJSONObject("body").getString("condition"));
		Backend.await(() -> found.getAdapter().getCount() == 1);
		assertEquals("Tea O7", text(row(found, 0), R.id.order_item_text_title));
	}

	@Test
	public void pullingUpAddsTheNextPageInPlaceOfTheLoadingRow() throws Exception {
		OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderSearchActivity.class).putExtra("type", 1)).setup().get();
		// record_allnum is raised to 5, so two more records remain after the first three and the
		// loading row still shows.
		backend.signed(THREE_OF_FOUR.replace("\"record_allnum\":\"4\"", "\"record_allnum\":\"5\""));
		((EditText) search.findViewById(R.id.edit_search)).setText("Tea");
		backend.take();
		ListView found = (ListView) search.findViewById(R.id.pull_list);
		Backend.await(() -> found.getAdapter().getCount() == 4);
		backend.signed("{\"record_allnum\":\"5\",\"pageNum\":\"2\",\"pdt_list\":{\"record_num\":\"2\",\"record\":["
				+ order("O4", "已完成", "Sun") + "," + order("O5", "已完成", "Sun") + "]}}");
		// onConfirm is the pull-up trigger; it requests page 2 without any scroll calls.
		search.resultList.onConfirm();
		assertEquals("2", backend.take().getJSONObject("body").getString("pageNum"));
		// Waits until the last row is an order row: 3 + 2 = 5 records, and the loading row is gone
		// because nothing is left to load.
		Backend.await(() -> row(found, found.getAdapter().getCount() - 1).findViewById(R.id.order_item_text_title) != null);
		assertEquals(5, found.getAdapter().getCount());
		assertEquals("Tea O4", text(row(found, 3), R.id.order_item_text_title));
	}

	@Test
	public void theOlderOrderScreenListsTheRepliedOrders() throws Exception {
		backend.signed("{\"record_allnum\":\"2\",\"pageNum\":\"1\",\"\":{\"record_num\":\"2\",\"record\":["
				+ "{\"\":\"O1\",\"product_name\":\"Tea\",\"product_num\":\"3\",\"price\":\"1000\",\"ord_status\":\"1\"},"
				+ "{\"\":\"O2\",\"product_name\":\"Cup\",\"product_num\":\"1\",\"price\":\"250\",\"ord_status\":\"0\"}]}}");
		OrderMgrActivity activity = Robolectric.buildActivity(OrderMgrActivity.class).setup().get();
		assertEquals("", backend.take().getJSONObject("body").getString("ord_status"));
		// The older screen keeps its pages as OrderListView widgets; page 0 is the one whose
		// request was just taken.
		ListView list = ((com.syritec.zhongce.widget.OrderListView) activity.pages.get(0)).getListView();
		Backend.await(() -> list.getAdapter().getCount() == 2);
		View first = row(list, 0);
		assertEquals("Tea", text(first, R.id.order_item_text_title));
		// Price 1000 shows as ￥10.0, and the total with quantity 3 as 3 × 10 = 30.00 with two
		// decimals.
		assertEquals("￥10.0", text(first, R.id.text_order_item_price));
		assertEquals("x3", text(first, R.id.order_item_text_num));
		assertEquals("实付:￥30.00", text(first, R.id.order_item_text_total_price));
		assertEquals("Cup", text(row(list, 1), R.id.order_item_text_title));
	}

	@Test
	public void theFilterOpensTheOrdersOfTheChosenKind() {
		OrderSelectActivity select = Robolectric.buildActivity(OrderSelectActivity.class).setup().get();
		// The shop button opens OrderManagerActivity with type 1; the o2o button below opens it
		// with type 0.
		select.findViewById(R.id.order_select_shop).performClick();
		Intent shop = shadowOf(select).getNextStartedActivity();
		assertEquals(OrderManagerActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(1, shop.getIntExtra("type", -1));
		select.findViewById(R.id.order_select_o2o).performClick();
		assertEquals(0, shadowOf(select).getNextStartedActivity().getIntExtra("type", -1));
	}
}
