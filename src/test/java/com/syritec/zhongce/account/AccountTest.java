/*
 * Tests the account screens: the bill tabs of AccountManagerActivity with their paging, the order
 * menu of AccountActivity, and the two detail screens. Every test uses the local Backend with the
 * oper key "0571". backend.signed queues a reply for the next request. Each screen's requests are
 * drained with take in the order sent. Loading finishes asynchronously, so the tests await the
 * list size or the text a reply should fill. bill builds one clear_list record whose type is
 * always "10".
 */
package com.syritec.zhongce.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.zhongce.Backend;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.widget.AccountListView;
import com.syritec.zhongce.widget.NewAccountListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
		UserSession.setInstance(null);
		UserSession.getInstance().setOperKey("0571");
	}

	@After
	public void stop() throws Exception {
		backend.close();
	}


	/**
	 * Reads the text of a TextView found by id under the given view, such as a list row or a whole
	 * window.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the JSON text of one bill record. Only the serial, account, name and amount change;
	 * the clear_type of "10" is what the detail intent carries later.
	 */
	static String bill(String serial, String accountNo, String name, String amts) {
		return "{\"serial_no\":\"" + serial + "\",\"account_no\":\"" + accountNo + "\",\"clear_type\":\"10\","
				+ "\"clear_name\":\"" + name + "\",\"clear_amts\":\"" + amts + "\",\"clear_time\":\"20161215\"}";
	}

	@Test
	public void managerTabsListTheRepliedBillsAndOpenADetail() throws Exception {
		String page = "{\"record_allnum\":\"2\",\"pageNum\":\"1\",\"clear_list\":{\"record_num\":\"2\",\"record\":["
				+ bill("S1", "0", "In", "1000") + "," + bill("S2", "2", "Out", "12345") + "]}}";
		// Two pages are queued, one for each request the manager screen sends when it opens.
		backend.signed(page);
		backend.signed(page);
		AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
		backend.take();
		View tab = ((Fragment) activity.fragments.get(0)).getView();
		ListView list = (ListView) tab.findViewById(R.id.pull_list);
		// The first tab is read through its fragment's view, and the test waits until both bills
		// are listed.
		Backend.await(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("S2", text(row, R.id.order_tft_text_sn));
		assertEquals("Out", text(row, R.id.order_tft_text_status));
		// Amounts are in cents: "12345" is shown as "￥123.45".
		assertEquals("￥123.45", text(row, R.id.order_tft_text_money));

		list.performItemClick(row, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(AccountDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the record's clear_type, "10".
		assertEquals("10", detail.getStringExtra("clear_type"));

		backend.signed("{\"\":\"N0\",\"account_type_name\":\"Wallet\",\"clear_name\":\"Out\",\"clear_amts\":\"12345\","
				+ "\"brok_amts\":\"45\",\"real_amts\":\"12300\",\"clear_time\":\"2016-12-15\"}");
		AccountDetailActivity shown = Robolectric.buildActivity(AccountDetailActivity.class, detail).setup().get();
		// The detail screen's request is the third one. The two takes that follow drain the second
		// manager request and then read the detail request.
		Backend.await(() -> backend.server.getRequestCount() == 3);
		backend.take();
		assertEquals("2", backend.take().getJSONObject("body").getString(""));
		View screen = shown.getWindow().getDecorView();
		Backend.await(() -> "Wallet".equals(text(screen, R.id.order_detail_bank)));
		assertEquals("转入日息宝详情", text(screen, R.id.head_text_title));
		// The brokerage field shows the clear_amts value converted by centsToYuan.
		assertEquals(shown.centsToYuan("12345"), text(screen, R.id.order_detail_brok_amts));
		// The pay-type field shows brok_amts 45 cents as "0.45", and the get-type field shows
		// real_amts 12300 as "123.0".
		assertEquals("0.45", text(screen, R.id.order_detail_paytype));
		assertEquals("123.0", text(screen, R.id.order_detail_gettype));
		assertEquals("2016-12-15", text(screen, R.id.order_detail_paytime));
	}

	@Test
	public void pullingUpAddsTheNextBillsInPlaceOfTheLoadingRow() throws Exception {
		String page = "{\"record_allnum\":\"4\",\"pageNum\":\"1\",\"clear_list\":{\"record_num\":\"2\",\"record\":["
				+ bill("S1", "0", "In", "1000") + "," + bill("S2", "2", "Out", "12345") + "]}}";
		backend.signed(page);
		backend.signed(page);
		AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
		backend.take();
		backend.take();
		NewAccountListView tab = ((AccountListFragment) activity.fragments.get(0)).listView;
		ListView list = (ListView) tab.findViewById(R.id.pull_list);
		// The reply reports 4 records but carries 2, so the list shows the 2 bills plus one
		// loading row, 3 in all.
		Backend.await(() -> list.getAdapter().getCount() == 3);
		backend.signed("{\"record_allnum\":\"4\",\"pageNum\":\"2\",\"clear_list\":{\"record_num\":\"2\",\"record\":["
				+ bill("S3", "0", "In", "500") + "," + bill("S4", "0", "In", "600") + "]}}");
		// onConfirm asks for the next page, and its request carries pageNum 2.
		tab.onConfirm();
		assertEquals("2", backend.take().getJSONObject("body").getString("pageNum"));
		// The test waits until the last row is a bill row rather than the loading row, which shows
		// that the second page has arrived.
		Backend.await(() -> list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.order_tft_text_sn) != null);
		// S3 and S4 take the loading row's place, giving 4 rows. No loading row remains because
		// all 4 records are now loaded.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("S3", text(list.getAdapter().getView(2, null, list), R.id.order_tft_text_sn));
	}

	@Test
	public void accountScreenListsTheRepliedOrdersAndOpensTheCashDetail() throws Exception {
		// The orders sit under the "" key, and each record's "" value feeds both the order-number
		// label and the amount.
		String page = "{\"record_allnum\":\"2\",\"pageNum\":\"1\",\"\":{\"record_num\":\"2\",\"record\":["
				+ "{\"\":\"1500\",\"ord_status\":\"Paid\",\"goods_type\":\"g\"},"
				+ "{\"\":\"250\",\"ord_status\":\"Open\",\"goods_type\":\"g\"}]}}";
		backend.signed(page);
		AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
		backend.take();
		AccountListView first = activity.listViews.get(0);
		Backend.await(() -> first.getList().size() == 2);
		ListView list = first.getListView();
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("单号:250", text(row, R.id.order_tft_text_sn));
		// The second record's "" value 250 shows as "单号:250" and, read as cents, as "￥2.5".
		assertEquals("￥2.5", text(row, R.id.order_tft_text_money));
		assertEquals("Open", text(row, R.id.order_tft_text_status));

		// the third menu entry lists cash-outs, whose rows open the cash detail
		backend.signed(page);
		// Menu position 2 is the third entry. Selecting it sends a new request, which receives the
		// second queued page.
		activity.onItemClick(null, null, 2, 2);
		Backend.await(() -> first.getList().size() == 2 && backend.server.getRequestCount() == 2);
		list.performItemClick(row, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(AccountDetail2Activity.class.getName(), detail.getComponent().getClassName());
		// The cash detail intent carries the tapped row's "" value, "1500".
		assertEquals("1500", detail.getStringExtra(""));

		backend.signed("{\"\":\"C9\",\"clear_amt\":\"1500\",\"clear_type\":\"Bank\",\"clear_name\":\"ICBC\","
				+ "\"clear_fee\":\"200\",\"clear_status\":\"1\",\"clear_time\":\"2016-12-16\"}");
		AccountDetail2Activity shown = Robolectric.buildActivity(AccountDetail2Activity.class, detail).setup().get();
		View screen = shown.getWindow().getDecorView();
		// The detail fields are filled from the reply without conversion: the amount 1500 and the
		// fee 200 are shown as given.
		Backend.await(() -> "ICBC".equals(text(screen, R.id.order_detail_account_mode)));
		assertEquals("1500", text(screen, R.id.order_detail_account_price));
		assertEquals("Bank", text(screen, R.id.order_detail_account_type));
		assertEquals("200", text(screen, R.id.order_detail_pay_fee));
		assertEquals("2016-12-16", text(screen, R.id.order_detail_overtime));
	}

	@Test
	public void recreatedTabsAskForTheirOwnOrders() throws Exception {
		String page = "{\"record_allnum\":\"1\",\"pageNum\":\"1\",\"clear_list\":{\"record_num\":\"1\",\"record\":"
				+ bill("S1", "0", "In", "1000") + "}}";
		// Four replies are queued: two for the first instance's requests and two for those of the
		// recreated one.
		for (int i = 0; i < 4; i++) {
			backend.signed(page);
		}
		Robolectric.buildActivity(AccountManagerActivity.class).setup().recreate();
		// The first two takes drain the requests of the instance before recreation; the two after
		// them belong to the recreated tabs.
		backend.take();
		backend.take();
		// the first tab lists every order, the second the incomes (order type 0)
		assertFalse(backend.take().getJSONObject("body").containsKey(""));
		assertEquals("0", backend.take().getJSONObject("body").getString(""));
	}
}
