/*
 * Exercises the shared widgets under Robolectric: the pull-to-refresh list and grid containers,
 * the grid with header rows, the city picker and its wheels, the confirm and alert dialogs, and
 * the paged check-record and profit lists that load from a local Backend. Touches are simulated
 * with drag, which sends a down event, a series of moves and an up event, then runs the main
 * looper through settle so that layout and animation steps happen. State is polled with
 * Backend.await. Only tests that reach the network call backend(), which also resets the session,
 * and stop closes a backend only when one was made.
 */
package com.syritec.zhongce.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.zhongce.Backend;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.UserSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shared widgets: pull to refresh, the paged lists, the city picker and its wheel, the confirm dialogs. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * Stays null unless the test calls backend(), which is why stop checks for null.
	 */
	Backend backend;

	@After
	public void stop() throws Exception {
		if (backend != null) {
			backend.close();
		}
	}

	/**
	 * Resets the session with an operator key before starting the backend, so call it before the
	 * list views make requests.
	 */
	Backend backend() throws Exception {
		UserSession.setInstance(null);
		UserSession.getInstance().setOperKey("0571");
		return backend = new Backend();
	}

	/** A signed page of a list named list: total records in all, these records on this page. */
	void replyPage(String list, int total, String... names) {
		StringBuilder records = new StringBuilder();
		for (String name : names) {
			// Needs at least one name: the first record opens the bracket, and the string below
			// closes it.
			records.append(records.length() == 0 ? "[" : ",").append("{\"ord_id\":\"" + name + "\",\"mer_name\":\"" + name + "\"}");
		}
		// record_num is always "2"; the paging follows record_allnum, so
		// replyPage("verify_ord_list", 6, "A", "B") describes a six-record list whose page holds A
		// and B.
		backend.signed("{\"record_allnum\":\"" + total + "\",\"pageNum\":\"1\",\"tot_income_amts\":\"1\",\"tot_benefit_amts\":\"1\",\""
				+ list + "\":{\"record_num\":\"2\",\"record\":" + records + "]}}");
	}

	/** Lets the list view's scroll listener see its end reached and the scroll stop. */
	static void scrollToEnd(AbsListView.OnScrollListener list, int count) {
		// The view argument is null, so the listener must not depend on it. The first visible item
		// is 0 and the visible count equals the total count, which puts the last item in view.
		list.onScroll(null, 0, count, count);
		list.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	static List<String> rows(int n) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			rows.add("row " + i);
		}
		return rows;
	}

	/** Drags vertically from y0 through the given points and lets go. */
	static void drag(View view, float... ys) {
		// Every event shares the down time t, with moves 10 ms apart and the up at t + 500.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
		settle();
	}

	/** Runs the main looper through a few frames, so that layout passes happen. */
	static void settle() {
		// Idles the main looper for 100 ms of clock time, which runs any posted layout and
		// animation work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void pullingTheListCallsItsListenerAndFinishingHidesTheHeader() throws Exception {
		Activity activity = host();
		activity.setContentView(R.layout.activity_listview);
		ListView list = (ListView) activity.findViewById(R.id.pull_list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows(3)));
		final PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.pull_container);
		final AtomicInteger refreshed = new AtomicInteger();
		pull.setOnRefreshListener(new ConfirmListener() {
			public void onConfirm() {
				refreshed.incrementAndGet();
			}
		}, 7);
		settle();
		assertEquals(3, list.getChildCount());
		// A negative initial margin keeps the header above the top edge until the list is pulled.
		int hidden = pull.initialMargin;
		assertTrue(hidden < 0);
		assertEquals(hidden, pull.headerParams.topMargin);

		// a short pull springs back without refreshing
		drag(pull, 100, 130, 150);
		Backend.await(() -> pull.state == PullToRefreshListView.STATUS_REFRESH_FINISHED
				&& pull.headerParams.topMargin == pull.initialMargin);
		assertEquals(0, refreshed.get());

		// a long pull refreshes and shows the header until the owner finishes
		drag(pull, 100, 130, 400, 420);
		// The listener fires once for the long pull; the short pull above counted nothing.
		Backend.await(() -> refreshed.get() == 1);
		Backend.await(() -> pull.state == PullToRefreshListView.STATUS_REFRESHING && pull.headerParams.topMargin == 0);
		assertEquals(activity.getString(R.string.refreshing),
				((TextView) pull.headerView.findViewById(R.id.description)).getText().toString());

		// The owner has to call this to end a refresh; until then the header stays at margin 0.
		pull.onRefreshComplete();
		Backend.await(() -> pull.state == PullToRefreshListView.STATUS_REFRESH_FINISHED
				&& pull.headerParams.topMargin == pull.initialMargin);
	}

	@Test
	public void pullingTheGridDownRefreshesAndUpLoadsMore() {
		Activity activity = host();
		PullToRefreshView pull = new PullToRefreshView(activity);
		GridViewWithHeaderAndFooter grid = new GridViewWithHeaderAndFooter(activity);
		grid.setNumColumns(2);
		pull.addView(grid, new android.widget.LinearLayout.LayoutParams(-1, -1));
		// Called by hand because the container is built in code instead of being inflated, and the
		// test reads the header fields only after this has run.
		pull.onFinishInflate();
		TextView header = new TextView(activity);
		header.setText("header");
		grid.addHeaderView(header);
		grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows(3)));
		final List<Integer> clicked = new ArrayList<Integer>();
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked.add(position);
			}
		});
		activity.setContentView(pull);
		settle();

		// the header fills its row (two cells), then the three items; clicks give the item's own position
		assertEquals(5, grid.getAdapter().getCount());
		// Position 0 is a header cell and reports no click. Position 3 is reported as 1, because
		// the header takes two cells: 3 − 2 = 1.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 3, 3);
		assertEquals(Arrays.asList(1), clicked);

		final List<String> calls = new ArrayList<String>();
		pull.setOnHeaderRefreshListener(new HeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView view) {
				calls.add("refresh");
			}
		});
		pull.setOnFooterRefreshListener(new FooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView view) {
				calls.add("more");
			}
		});
		// The hidden header sits one full header height above the top.
		int hidden = -pull.headerHeight;
		drag(pull, 100, 130, 400, 420);
		assertEquals(Arrays.asList("refresh"), calls);
		assertEquals(0, ((android.widget.LinearLayout.LayoutParams) pull.headerView.getLayoutParams()).topMargin);
		pull.onHeaderRefreshComplete();
		assertEquals(hidden, ((android.widget.LinearLayout.LayoutParams) pull.headerView.getLayoutParams()).topMargin);
		settle();

		// Dragging up from 400 to 60 pulls past the end and asks for more instead of a refresh.
		drag(pull, 400, 370, 100, 60);
		assertEquals(Arrays.asList("refresh", "more"), calls);
		// finishRefresh leaves the header at its hidden margin, as onHeaderRefreshComplete did.
		pull.finishRefresh();
		assertEquals(hidden, ((android.widget.LinearLayout.LayoutParams) pull.headerView.getLayoutParams()).topMargin);
	}

	@Test
	public void cityDialogListsTheFileProvincesAndTheCitiesOfThePickedOne() {
		Activity activity = host();
		// The listener is null and the area is empty. The dialog still reports a district for the
		// given city, and the city list for the given province has 21 entries.
		CitySelectDialog dialog = new CitySelectDialog(activity, null, "广东省", "深圳市", "");
		assertEquals(31, dialog.provinces.size());
		assertEquals("北京市", dialog.provinces.get(0));
		assertEquals("新疆维吾尔自治区", dialog.provinces.get(30));
		assertEquals(21, dialog.cities.size());
		assertEquals("深圳市", dialog.cities.get(2));
		assertEquals("广东省", dialog.getSelectedProvince());
		assertEquals("深圳市", dialog.getSelectedCity());
		assertEquals("罗湖区", dialog.getSelectedArea());

		// from Chongqing, drag the province wheel up by one row: Sichuan is picked, its cities and districts follow
		dialog = new CitySelectDialog(activity, null, "重庆市", "", "");
		// The municipality's city list holds just two entries.
		assertEquals(Arrays.asList("重庆市", "县"), dialog.cities);
		WheelView provinceWheel = (WheelView) dialog.cityWheel.getRootView().findViewById(R.id.province);
		int row = provinceWheel.itemHeight;
		// Moves up by one row height in two half-row steps, which selects the next province in the
		// wheel.
		drag(provinceWheel, 100, 100 - row / 2, 100 - row);
		assertEquals("四川省", dialog.getSelectedProvince());
		assertEquals(21, dialog.cities.size());
		assertEquals("凉山彝族自治州", dialog.cities.get(20));
		assertEquals("成都市", dialog.getSelectedCity());
		assertEquals("锦江区", dialog.getSelectedArea());
	}

	@Test
	public void confirmDialogsHandTheirButtonsOn() {
		Activity activity = host();
		final AtomicInteger confirmed = new AtomicInteger();
		ConfirmDialog confirm = new ConfirmDialog(activity, new OnConfirmListener() {
			public void onConfirm() {
				confirmed.incrementAndGet();
			}
		}, false);
		confirm.show();
		confirm.setMessage("sure?");
		// The cancel button is gone for this dialog, so confirm is the only way out.
		assertEquals(View.GONE, confirm.findViewById(R.id.setting_account_bind_cancel).getVisibility());
		confirm.findViewById(R.id.setting_account_bind_confirm).performClick();
		assertEquals(1, confirmed.get());
		// Confirming calls the listener once and dismisses the dialog.
		assertFalse(confirm.isShowing());

		final List<String> calls = new ArrayList<String>();
		UpdateDialogListener listener = new UpdateDialogListener() {
			public void onUpdateConfirmed() {
				calls.add("confirm");
			}

			public void onUpdateCancelled() {
				calls.add("cancel");
			}
		};
		AlertDialogView alert = new AlertDialogView(activity, listener, false);
		alert.show();
		alert.setTitle("title");
		alert.setMessage("message");
		assertEquals("message", ((TextView) alert.findViewById(R.id.setting_account_bind_text)).getText().toString());
		// Cancel calls onUpdateCancelled and dismisses the dialog.
		alert.findViewById(R.id.setting_account_bind_cancel).performClick();
		assertFalse(alert.isShowing());
		AlertDialogView single = new AlertDialogView(activity, listener, false);
		single.show();
		// setSingleButton hides cancel after the dialog is shown, leaving confirm only.
		single.setSingleButton();
		assertEquals(View.GONE, single.findViewById(R.id.setting_account_bind_cancel).getVisibility());
		single.findViewById(R.id.setting_account_bind_confirm).performClick();
		// The order shows the first dialog's cancel, then the second dialog's confirm.
		assertEquals(Arrays.asList("cancel", "confirm"), calls);
	}

	@Test
	public void pullingCheckRecordsLoadsTheNextPageOnceAndDropsTheLoadingRow() throws Exception {
		backend();
		CheckRecordListView view = new CheckRecordListView(host());
		// Total 6, two per page; items holds a trailing loading entry while records remain, so A
		// and B give a size of 3.
		replyPage("verify_ord_list", 6, "A", "B");
		view.loadIfEmpty();
		Backend.await(() -> view.items.size() == 3);
		replyPage("verify_ord_list", 6, "C", "D");
		view.onConfirm();
		// pendingLoad clearing shows the pull-triggered page 2 has been handled.
		Backend.await(() -> backend.server.getRequestCount() == 2 && !view.pendingLoad);
		// a pull while the scroll's load runs asks for nothing more
		replyPage("verify_ord_list", 6, "E", "F");
		// Two identical replies are queued so that a duplicate request would get an answer and
		// show up in the request count.
		replyPage("verify_ord_list", 6, "E", "F");
		// A count of 5 covers four orders plus the loading row.
		scrollToEnd(view, 5);
		view.onConfirm();
		Backend.await(() -> !view.loadingMore);
		// Sleeping and settling give any extra request time to reach the server before the count
		// is checked.
		Thread.sleep(300);
		settle();
		assertEquals(3, backend.server.getRequestCount());
		List<String> ids = new ArrayList<String>();
		for (Object order : view.items) {
			ids.add(((com.syritec.zhongce.model.OrderInfo) order).id);
		}
		// Six orders in request order, with no loading row, because the total of 6 has been
		// reached.
		assertEquals(Arrays.asList("A", "B", "C", "D", "E", "F"), ids);
	}

	@Test
	public void filteringProfitsWhileTheNextPageLoadsShowsOnlyTheFilteredOnes() throws Exception {
		backend();
		ProfitListView view = new ProfitListView(host());
		replyPage("profit_list", 3, "A", "B");
		view.loadIfEmpty();
		Backend.await(() -> view.items.size() == 3);
		// The C page answers the scroll's page 2 request, and the F page, with a total of 1,
		// answers the filtered query.
		replyPage("profit_list", 3, "C");
		replyPage("profit_list", 1, "F");
		scrollToEnd(view, 3);
		backend.take();
		// The first take is the page 1 request.
		backend.take(); // the next page was asked for
		view.applyFilter("F");
		// The late C page must not be appended to the filtered list; F alone with a total of 1
		// leaves one item and no loading row.
		Backend.await(() -> view.items.size() == 1);
		assertEquals("F", backend.take().getJSONObject("body").getString("filtrate"));
		assertEquals("F", ((ProfitItem) view.items.get(0)).merName);
	}

	@Test
	public void aWheelSettlesItsRowOnTheCentreAndAnEmptyOneTakesTouches() throws Exception {
		Activity activity = host();
		// A wheel with no data is dragged first; this part passes only if that drag throws
		// nothing.
		drag(new WheelView(activity, null), 100, 110, 120);
		WheelView wheel = new WheelView(activity, null);
		wheel.setData(new ArrayList<String>(rows(9)));
		// With nine rows, row 3 starts exactly on the centre.
		assertEquals(0f, wheel.items.get(3).getCenterOffset(), 0f);
		// let go 7 px down, the wheel glides on until row 2 sits exactly on the centre
		drag(wheel, 100, 104, 107);
		Backend.await(() -> wheel.items.get(2).getCenterOffset() == 0f);
	}
}
