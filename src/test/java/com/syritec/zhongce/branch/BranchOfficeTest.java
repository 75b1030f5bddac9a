/*
 * Drives the branch-office list screen under Robolectric against a local Backend whose queued
 * replies answer the screen's requests in the order they are sent. Each test queues a reply,
 * builds the activity, reads each sent request back with take and polls with await until the list
 * changes. The tests check row binding, keyword search, the dial confirmation and the page
 * YunCallActivity opens. They also check that a tab switch or search made while a next page is
 * still loading leaves only the new rows.
 */
package com.syritec.zhongce.branch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.Backend;
import com.syritec.zhongce.R;
import com.syritec.zhongce.WebViewActivity;
import com.syritec.zhongce.model.ContactInfo;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.util.YunCallActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BranchOfficeTest {
	/**
	 * A new Backend for each test, closed in stop, so queued replies and recorded requests never
	 * carry over between tests.
	 */
	Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
		// Clearing the session before setting the key makes getInstance hand out a new session, so
		// no state from an earlier test leaks in.
		UserSession.setInstance(null);
		UserSession.getInstance().setOperKey("0571");
	}

	@After
	public void stop() throws Exception {
		backend.close();
	}

	/**
	 * Builds one branch_list record with the given name and mobile; direct is always 3 and
	 * indirect 4, and the tests read direct back from direct_shop_tv.
	 */
	static String branch(String name, String mobile) {
		return "{\"\":\"" + name + "\",\"mer_level_name\":\"L1\",\"mobile\":\"" + mobile
				+ "\",\"direct\":\"3\",\"indirect\":\"4\"}";
	}

	/** A signed reply with the branch list: record is an array for several rows, an object for one. */
	void replyBranches(int total, String record) {
		// total fills both record_allnum and record_num, while total_num is fixed at 11, so
		// total_tv showing 11 shows it reads total_num rather than a row count.
		String body = "{\"record_allnum\":\"" + total + "\",\"pageNum\":\"1\",\"indirect_num\":\"5\","
				+ "\"direct_num\":\"6\",\"total_num\":\"11\",\"branch_list\":{\"record_num\":\"" + total
				+ "\",\"record\":" + record + "}}";
		// The sign is the MD5 hex of the same key that start puts in the session, so the reply's
		// sign agrees with the session key.
		backend.raw("{\"channelResponse\":{\"head\":{\"RspCod\":\"00000\",\"RspMsg\":\"ok\"},\"body\":" + body
				+ ",\"sign\":{\"signData\":\"" + Md5Util.md5Hex("0571") + "\"}}}");
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheRepliedBranchesAndSearchesByTheTypedWords() throws Exception {
		replyBranches(2, "[" + branch("East", "13911112222") + "," + branch("West", "13933334444") + "]");
		BranchOfficeActivity activity = Robolectric.buildActivity(BranchOfficeActivity.class).setup().get();
		// Consumes the first-page request so that the take after the search reads the search
		// request and not this one.
		backend.take();
		ListView list = (ListView) activity.findViewById(R.id.customer_lv);
		// The list fills only after the reply is handled, so the count is polled rather than
		// asserted straight after setup.
		Backend.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("11", ((TextView) activity.findViewById(R.id.total_tv)).getText().toString());
		// getView with a null convertView builds a new row for position 1, the second record,
		// West.
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("West", text(second, R.id.name_tv));
		assertEquals("13933334444", text(second, R.id.phone_tv));
		assertEquals("3", text(second, R.id.direct_shop_tv));

		// A single record comes as an object instead of an array, so the screen has to accept both
		// shapes.
		replyBranches(1, branch("North", "13955556666"));
		EditText search = (EditText) activity.findViewById(R.id.search_et);
		search.setText("Nor");
		// Only the search action sends the request; the typed text goes as condition, and the
		// search restarts at page 1.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		JSONObject body = backend.take().getJSONObject("body");
		assertEquals("Nor", body.getString("condition"));
		assertEquals("1", body.getString("pageNum"));
		Backend.await(() -> list.getAdapter().getCount() == 1
				&& "North".equals(text(list.getAdapter().getView(0, null, list), R.id.name_tv)));
	}

	@Test
	public void confirmingTheDialCallsTheBranchsNumber() throws Exception {
		replyBranches(1, branch("East", "13911112222"));
		BranchOfficeActivity activity = Robolectric.buildActivity(BranchOfficeActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.customer_lv);
		Backend.await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		// Dialing first asks for confirmation, and the dialog shows the row's mobile.
		row.findViewById(R.id.dial_phone_iv).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("13911112222", ((TextView) confirm.findViewById(R.id.setting_account_bind_text)).getText().toString());
		// Confirming starts an ACTION_CALL intent whose data is a tel URI of that number, which
		// shadowOf reads back without any dialer running.
		confirm.findViewById(R.id.setting_account_bind_confirm).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13911112222", call.getData().toString());
	}

	@Test
	public void yunCallOpensItsDownloadPage() {
		YunCallActivity activity = Robolectric.buildActivity(YunCallActivity.class).setup().get();
		// next_tv opens WebViewActivity with the download page in the url extra.
		activity.findViewById(R.id.next_tv).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://s.dingtalk.com/market/dingtalk/download.php?lwfrom=20150813115952553", page.getStringExtra("url"));
	}

	/** Scrolls to the list's end, which asks for the next page, then does what is given before that reply. */
	void whileTheNextPageLoads(BranchOfficeActivity activity, ListView list, Runnable step) throws Exception {
		// With first visible 0, 3 visible and 3 in total, the last entry is on screen, so turning
		// idle asks for page 2.
		activity.onScroll(list, 0, 3, 3);
		activity.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
		// Asserting pageNum 2 here also consumes that request, so later takes see only the request
		// that step makes.
		assertEquals("2", backend.take().getJSONObject("body").getString("pageNum"));
		// step runs before the page-2 reply is handled, which is the overlap the callers test.
		step.run();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a layout pass
	}

	/**
	 * Collects the name of every entry in activity.branches, in list order, trailing entries
	 * included.
	 */
	static List<String> names(BranchOfficeActivity activity) {
		List<String> names = new ArrayList<String>();
		for (ContactInfo branch : activity.branches) {
			names.add(branch.name);
		}
		return names;
	}

	@Test
	public void aTabOrSearchWhileTheNextPageLoadsListsOnlyTheNewBranches() throws Exception {
		// Two rows with a total of 3 give the adapter 3 entries, one more than the rows sent.
		replyBranches(3, "[" + branch("East", "1") + "," + branch("West", "2") + "]");
		BranchOfficeActivity activity = Robolectric.buildActivity(BranchOfficeActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.customer_lv);
		Backend.await(() -> list.getAdapter().getCount() == 3);
		backend.take();

		// Queued in order: South answers the page-2 request and North with Nx answers the tab's
		// request, so the late South must not appear.
		replyBranches(3, "[" + branch("South", "3") + "]");
		replyBranches(3, "[" + branch("North", "4") + "," + branch("Nx", "5") + "]");
		whileTheNextPageLoads(activity, list, () -> activity.findViewById(R.id.check_tv).performClick());
		// Only the tab's rows remain, plus a trailing entry named -1, because 2 rows fall short of
		// the total of 3, as on the first page.
		Backend.await(() -> names(activity).equals(Arrays.asList("North", "Nx", "-1")));
		// check_tv sends status 2.
		assertEquals("2", backend.take().getJSONObject("body").getString("status"));

		// Old answers page 2 and Found answers the search; a total of 1 leaves no trailing entry,
		// so the adapter counts exactly 1.
		replyBranches(3, "[" + branch("Old", "6") + "]");
		replyBranches(1, branch("Found", "7"));
		EditText search = (EditText) activity.findViewById(R.id.search_et);
		search.setText("Fo");
		whileTheNextPageLoads(activity, list, () -> search.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
		Backend.await(() -> names(activity).equals(Arrays.asList("Found")));
		assertEquals("Fo", backend.take().getJSONObject("body").getString("condition"));
		assertEquals(1, list.getAdapter().getCount());
	}
}
