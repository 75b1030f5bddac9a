/*
 * Covers the income screens under Robolectric with a local Backend. These are the IncomeActivity
 * summary and the pages it opens (details, records, accounts and cash-out), the AllIncomeActivity
 * tabs and their state after recreation, the filtered requests of IncomeSearchActivity, and the
 * check-record list with its detail page. Each test queues signed replies in the order the screen
 * will ask for them, builds the activity, reads the sent request with take and polls with await
 * until the views show the reply. Amounts arrive in cents and are checked as two-decimal values,
 * so many assertions double as worked conversions.
 */
package com.syritec.zhongce.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.Backend;
import com.syritec.zhongce.R;
import com.syritec.zhongce.account.AccountManagerActivity;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.pay.CashActivity;
import com.syritec.zhongce.widget.BroProfitListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IncomeTest {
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

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when no toast has been shown; otherwise reads the TextViewInfo label inside the
	 * toast's own view.
	 */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : text(toast.getView(), R.id.TextViewInfo);
	}

	/**
	 * One sub-account record; account_type repeats id, so the records page's account_type extra
	 * can be matched to the row, and name fills both the bs and allamts names.
	 */
	static String subacc(String id, String name, String total, String withdraw) {
		return "{\"subacc_bs_id\":\"" + id + "\",\"subacc_bs_name\":\"" + name + "\",\"subacc_allamts_name\":\""
				+ name + "\",\"subacc_allamts\":\"" + total + "\",\"subacc_wdamts_name\":\"W\",\"subacc_wdamts\":\""
				+ withdraw + "\",\"\":\"900\",\"wallet_bs_clear_rel_id\":\"R1\",\"subacc_vfamts_name\":\"V\","
				+ "\"account_type\":\"" + id + "\"}";
	}

	/**
	 * record_num stays 2 whatever records holds, while total sets record_allnum; tot_income_amts
	 * 12345 is what a tab shows as 123.45.
	 */
	static String profitPage(int total, String records) {
		return "{\"record_allnum\":\"" + total + "\",\"pageNum\":\"1\",\"tot_income_amts\":\"12345\","
				+ "\"tot_benefit_amts\":\"678\",\"profit_list\":{\"record_num\":\"2\",\"record\":" + records + "}}";
	}

	/**
	 * One profit record with level L1 and income_name In fixed, so a row reads "L1" plus the name,
	 * and "In" plus amts divided by 100.
	 */
	static String profit(String name, String amts) {
		return "{\"mer_level\":\"L1\",\"mer_name\":\"" + name + "\",\"mer_mobile\":\"13900001111\","
				+ "\"income_name\":\"In\",\"income_amts\":\"" + amts + "\",\"benefit_name\":\"Be\","
				+ "\"benefit_amts\":\"50\",\"benefit_desc\":\"d\",\"benefit_time\":\"t\","
				+ "\"profit_type_name\":\"p\"}";
	}

	@Test
	public void summaryFillsFromTheReplyAndOpensItsEntries() throws Exception {
		// Here subacc_list is an array of two, while bs_clear_list and bs_list each hold a single
		// record as an object.
		backend.signed("{\"all_amts\":\"12345\",\"cml_income\":\"2000\",\"pay_cml_incom\":\"150\","
				+ "\"shop_tot_amts\":\"99\",\"subacc_list\":{\"record_num\":\"2\",\"record\":["
				+ subacc("1", "Share", "5000", "4000") + "," + subacc("2", "Brok", "700", "300") + "]},"
				+ "\"bs_clear_list\":{\"record_num\":\"1\",\"record\":{\"\":\"N1\",\"bs_clear_name\":\"T1\","
				+ "\"pay_rate_id\":\"P1\",\"clear_rate_id\":\"C1\",\"point_out\":\"x\"}},"
				+ "\"bs_list\":{\"record_num\":\"1\",\"record\":{\"rate_id\":\"C1\",\"rate_type\":\"1\",\"\":\"5\"}}}");
		IncomeActivity activity = Robolectric.buildActivity(IncomeActivity.class).setup().get();
		// Consumes the summary request so the later takes are not confused by it.
		backend.take();
		ListView list = (ListView) activity.findViewById(R.id.income_list);
		// The two sub-accounts give two adapter rows; the totals live in headerView, outside the
		// adapter.
		Backend.await(() -> activity.adapter.getCount() == 2);
		// all_amts goes through centsToYuan itself, so this holds whatever format that method
		// picks.
		assertEquals(activity.centsToYuan("12345"), text(activity.headerView, R.id.money_text_amount));
		// 20.00 matches cml_income 2000 in cents.
		assertEquals("20.00", text(activity.headerView, R.id.money_text_balance));
		// 50.00 and 7.00 are the allamts of Share (5000) and Brok (700), divided by 100.
		assertEquals("50.00", text(activity.headerView, R.id.shouru_fenrunshouru));
		assertEquals("7.00", text(activity.headerView, R.id.shouru_yongjinshouru));
		View second = activity.adapter.getView(1, null, list);
		assertEquals("Brok", text(second, R.id.income_item_text_total));
		// The second row shows Brok's withdraw amount 300 as 3.00, with two leading spaces.
		assertEquals("  3.00", text(second, R.id.income_item_text_num));

		second.findViewById(R.id.detail_ll).performClick();
		assertEquals(AllIncomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		second.findViewById(R.id.shoukuan_item_text_get).performClick();
		Intent records = shadowOf(activity).getNextStartedActivity();
		// The records page gets the row's account_type, 2 for Brok.
		assertEquals(CheckRecordActivity.class.getName(), records.getComponent().getClassName());
		assertEquals("2", records.getStringExtra("account_type"));
		activity.findViewById(R.id.right_tv).performClick();
		assertEquals(AccountManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// cash-out needs a passed real-name check; with it the sub-account's limit goes along
		UserSession.getInstance().getHomeData().loader.merStatus = "1";
		// merStatus 1 is refused with a toast and starts no activity.
		second.findViewById(R.id.income_item_text_get).performClick();
		assertEquals("您还未通过实名认证，暂不支持结算!", toast());
		UserSession.getInstance().getHomeData().loader.merStatus = "4";
		second.findViewById(R.id.income_item_text_get).performClick();
		Intent cash = shadowOf(activity).getNextStartedActivity();
		assertEquals(CashActivity.class.getName(), cash.getComponent().getClassName());
		// tx_max carries the withdraw amount as it came, 300, without converting it.
		assertEquals("300", cash.getStringExtra("tx_max"));
		assertEquals("2", cash.getStringExtra("subacc_bs_id"));
	}

	@Test
	public void aSummaryWithoutSubAccountsStillShowsItsTotals() throws Exception {
		// The three lists come as empty arrays instead of objects with records.
		backend.signed("{\"all_amts\":\"12345\",\"cml_income\":\"2000\",\"pay_cml_incom\":\"150\",\"shop_tot_amts\":\"99\","
				+ "\"subacc_list\":[],\"bs_clear_list\":[],\"bs_list\":[]}");
		IncomeActivity activity = Robolectric.buildActivity(IncomeActivity.class).setup().get();
		backend.take();
		// The header still fills, so waiting on the balance shows the reply was handled even
		// though no row appears.
		Backend.await(() -> "20.00".equals(text(activity.headerView, R.id.money_text_balance)));
		assertEquals(0, activity.adapter.getCount());
	}

	@Test
	public void incomeAndCheckTabsRebuiltAfterTheProcessDiedKeepTheirTypes() throws Exception {
		String page = profitPage(3, "[" + profit("Alice", "1234") + "," + profit("Bob", "10") + "]");
		Intent intent = new Intent().putExtra("type", 0);
		// Each AllIncomeActivity build loads two tabs, each asking for a page, so two replies are
		// queued before each build.
		backend.signed(page);
		backend.signed(page);
		Bundle saved = new Bundle();
		// saveInstanceState fills saved, and the second build restores from it with setup(saved),
		// as after the process died.
		Robolectric.buildActivity(AllIncomeActivity.class, intent).setup().saveInstanceState(saved);
		backend.signed(page);
		backend.signed(page);
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so this
		// finds the restored tab at position 1.
		IncomeFragment tab = (IncomeFragment) Robolectric.buildActivity(AllIncomeActivity.class, intent).setup(saved).get()
				.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":1");
		// The restored tab at position 1 still has profitType 1.
		assertEquals("1", tab.profitType);

		// The account type comes from the intent, and restored tab 0 must still hold 7.
		Intent checks = new Intent().putExtra("account_type", "7");
		Bundle checksSaved = new Bundle();
		Robolectric.buildActivity(CheckRecordActivity.class, checks).setup().saveInstanceState(checksSaved);
		CheckRecordFragment checkTab = (CheckRecordFragment) Robolectric.buildActivity(CheckRecordActivity.class, checks)
				.setup(checksSaved).get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0");
		assertEquals("7", checkTab.accountType);
	}

	@Test
	public void allIncomeTabsListTheRepliedProfits() throws Exception {
		String page = profitPage(3, "[" + profit("Alice", "1234") + "," + profit("Bob", "10") + "]");
		// One reply for each of the two tabs.
		backend.signed(page);
		backend.signed(page);
		AllIncomeActivity activity = Robolectric.buildActivity(AllIncomeActivity.class,
				new Intent().putExtra("type", 0)).setup().get();
		JSONObject first = backend.take();
		// Tab 0 asks with profit_type 0, matching the type extra.
		assertEquals("0", first.getJSONObject("body").getString("profit_type"));
		View tab = ((Fragment) activity.fragments.get(0)).getView();
		ListView list = (ListView) tab.findViewById(R.id.split_list);
		// Two rows with a total of 3 give 3 entries; the third is a plain TextView loading row,
		// not a profit row.
		Backend.await(() -> list.getAdapter().getCount() == 3);
		// tot_income_amts 12345 shows as 123.45.
		assertEquals("123.45", text(tab, R.id.split_total_money));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("L1 Alice", text(row, R.id.name_tv));
		// income_name In and income_amts 1234 become "In 12.34".
		assertEquals("In 12.34", text(row, R.id.direct_shop_tv));
		assertEquals("加载中...", ((TextView) list.getAdapter().getView(2, null, list)).getText().toString());

		activity.findViewById(R.id.edit_search).performClick();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(IncomeSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(0, search.getIntExtra("type", -1));
	}

	@Test
	public void searchSendsWhatIsTypedAndListsTheMatches() throws Exception {
		IncomeSearchActivity activity = Robolectric.buildActivity(IncomeSearchActivity.class,
				new Intent().putExtra("type", 0)).setup().get();
		// The reply is queued before typing, because setText alone sends the request and no search
		// button is pressed.
		backend.signed(profitPage(2, "[" + profit("Alina", "100") + "," + profit("Alister", "200") + "]"));
		((EditText) activity.findViewById(R.id.edit_search)).setText("Ali");
		JSONObject request = backend.take();
		assertEquals("Ali", request.getJSONObject("body").getString("filtrate"));
		ListView list = (ListView) activity.findViewById(R.id.split_list);
		Backend.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("L1 Alister", text(list.getAdapter().getView(1, null, list), R.id.name_tv));

		// Type 1 searches the other profit list and adds bro_profit_type 0 to the request.
		IncomeSearchActivity bro = Robolectric.buildActivity(IncomeSearchActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		backend.signed(profitPage(1, "[" + profit("Bo", "100") + "]"));
		((EditText) bro.findViewById(R.id.edit_search)).setText("Bo");
		JSONObject broRequest = backend.take();
		assertEquals("Bo", broRequest.getJSONObject("body").getString("filtrate"));
		assertEquals("0", broRequest.getJSONObject("body").getString("bro_profit_type"));
	}

	@Test
	public void aNewSearchWhileTheNextPageLoadsListsOnlyItsMatches() throws Exception {
		IncomeSearchActivity bro = Robolectric.buildActivity(IncomeSearchActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		// Three replies in order: page 1 for B, page 2 for the scroll, then the Bea search.
		backend.signed(profitPage(3, "[" + profit("Bo", "100") + "," + profit("Bi", "100") + "]"));
		backend.signed(profitPage(3, "[" + profit("Bu", "100") + "]"));
		backend.signed(profitPage(1, "[" + profit("Bea", "100") + "]"));
		EditText edit = (EditText) bro.findViewById(R.id.edit_search);
		edit.setText("B");
		backend.take();
		ListView list = (ListView) bro.findViewById(R.id.split_list);
		// Two rows with a total of 3 give 3 entries.
		Backend.await(() -> list.getAdapter().getCount() == 3);
		BroProfitListView view = (BroProfitListView) bro.findViewById(R.id.listview);
		// Here the scroll listener is the BroProfitListView, not the activity; 0, 3, 3 puts the
		// last entry in view, and idle asks for page 2.
		view.onScroll(list, 0, 3, 3);
		view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		backend.take();
		// Typing Bea while page 2's reply is pending must leave Bea's row alone, without Bu
		// appended.
		edit.setText("Bea");
		assertEquals("Bea", backend.take().getJSONObject("body").getString("filtrate"));
		Backend.await(() -> list.getAdapter().getCount() == 1);
		assertEquals("L1 Bea", text(list.getAdapter().getView(0, null, list), R.id.name_tv));
	}

	/**
	 * One check record; ord_amts 2500 and a 14-digit ord_date exercise the row's conversions, and
	 * the status text is S followed by the status.
	 */
	static String record(String id, String status) {
		return "{\"ord_id\":\"" + id + "\",\"ord_card_text\":\"6222\",\"ord_mer_name\":\"Zhang\","
				+ "\"ord_mobile\":\"13900002222\",\"ord_amts\":\"2500\",\"ord_date\":\"20161215103000\","
				+ "\"ord_verify_status\":\"" + status + "\",\"ord_verify_status_text\":\"S" + status + "\"}";
	}

	@Test
	public void checkRecordsListTheRepliedOrdersAndOpenTheirDetail() throws Exception {
		String page = "{\"record_allnum\":\"2\",\"pageNum\":\"1\",\"verify_ord_list\":{\"record_num\":\"2\","
				+ "\"record\":[" + record("O1", "0") + "," + record("O2", "2") + "]}}";
		// One reply for each of the two tabs.
		backend.signed(page);
		backend.signed(page);
		CheckRecordActivity activity = Robolectric.buildActivity(CheckRecordActivity.class,
				new Intent().putExtra("account_type", "7")).setup().get();
		// The first request may go out after setup returns, so this waits until the server has
		// seen one before take.
		Backend.await(() -> backend.server.getRequestCount() > 0);
		JSONObject request = backend.take();
		assertEquals("7", request.getJSONObject("body").getString("account_type"));
		View tab = ((Fragment) activity.fragments.get(0)).getView();
		ListView list = (ListView) tab.findViewById(R.id.pull_list);
		Backend.await(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("O2", text(row, R.id.name_tv));
		// ord_amts 2500 shows as 25.0, with one decimal, unlike the two-decimal amounts elsewhere.
		assertEquals("金额：25.0", text(row, R.id.indirect_shop_money));
		// The 14 digits of ord_date are split into date and time with dashes and colons.
		assertEquals("时间：2016-12-15 10:30:00", text(row, R.id.indirect_shop_time));
		// indirect_shop_source is hidden for this record.
		assertEquals(View.GONE, row.findViewById(R.id.indirect_shop_source).getVisibility());

		// new_xiangqing opens the detail with the row's ord_id.
		row.findViewById(R.id.new_xiangqing).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CheckDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("O2", detail.getStringExtra("ord_id"));

		// Queued before the detail is built, because it asks for its data on setup.
		backend.signed("{\"verify_pic_path\":\"p\",\"\":\"x\",\"ord_card_text\":\"6222\",\"ord_mobile\":\"13900002222\","
				+ "\"upload_date\":\"20161216090000\",\"verify_date\":\"20161217100000\",\"ord_verify_status\":\"3\","
				+ "\"ord_verify_status_text\":\"Refused\",\"verify_desc\":\"blurred\"}");
		// The detail is built from the very intent the row started, so it carries ord_id O2.
		CheckDetailActivity shown = Robolectric.buildActivity(CheckDetailActivity.class, detail).setup().get();
		// The ids do not match what they hold: pay_edit_st_rl gets the status text, pay_edit_time
		// the mobile, pay_edit_idcart the formatted upload_date, and pay_edit_tel_tv1 verify_desc.
		Backend.await(() -> "Refused".equals(text(shown.getWindow().getDecorView(), R.id.pay_edit_st_rl)));
		assertEquals("13900002222", text(shown.getWindow().getDecorView(), R.id.pay_edit_time));
		assertEquals("2016-12-16 09:00:00", text(shown.getWindow().getDecorView(), R.id.pay_edit_idcart));
		assertEquals("blurred", text(shown.getWindow().getDecorView(), R.id.pay_edit_tel_tv1));
	}
}
