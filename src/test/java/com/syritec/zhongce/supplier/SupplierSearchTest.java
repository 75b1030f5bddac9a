/*
 * Drives the supplier category picker, the category chooser that returns a result, the goods
 * search box with its history, and the shop search list as Robolectric activities backed by a
 * local Backend. Each test queues signed replies with backend.signed in the order the screen will
 * ask for them, reads each request body back with backend.take to check what was sent, and polls
 * the views with Backend.await until the reply shows. cate and shops build the reply JSON, writing
 * a single record as a bare object and several as an array, so both reply shapes get exercised.
 */
package com.syritec.zhongce.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syritec.zhongce.Backend;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Reply;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.widget.MyFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Categories and the goods/store search screens, against a local backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SupplierSearchTest {
	/**
	 * Made fresh for every test in start and closed in stop, so queued replies never leak between
	 * tests.
	 */
	Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
		// Clearing the instance first keeps a session from an earlier test from carrying over
		// before the operator key is set.
		UserSession.setInstance(null);
		UserSession.getInstance().setOperKey("0571");
	}

	@After
	public void stop() throws Exception {
		backend.close();
	}


	/**
	 * Takes id and name pairs, so the count must be even or idNames[i + 1] runs past the end;
	 * cate("c1", "Fruit", "c2", "Tea") gives record_num "2" and a two-element array.
	 */
	static String cate(String... idNames) {
		StringBuilder records = new StringBuilder();
		for (int i = 0; i < idNames.length; i += 2) {
			records.append(i > 0 ? "," : "").append("{\"category_id\":\"").append(idNames[i])
					.append("\",\"category_name\":\"").append(idNames[i + 1]).append("\",\"pic\":\"p\"}");
		}
		// With exactly one pair, as in cate("i9", "Green"), record is the bare object and
		// record_num is "1".
		String record = idNames.length == 2 ? records.toString() : "[" + records + "]";
		return "{\"cate_list\":{\"record_num\":\"" + idNames.length / 2 + "\",\"record\":" + record + "}}";
	}

	/**
	 * Throws ClassCastException if the found view is not a TextView.
	 */
	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void categoryPickerListsTopCategoriesThenTheFirstOnesItems() throws Exception {
		// The first reply answers the top-level category request and the second answers the item
		// request for the first category.
		backend.signed(cate("c1", "Fruit", "c2", "Tea"));
		backend.signed(cate("i1", "Apple", "i2", "Pear", "i3", "Plum"));
		SupplierSearchCategory a = Robolectric.buildActivity(SupplierSearchCategory.class).setup().get();
		// The opening request carries a null category_id, which asks for the top level.
		assertEquals(null, backend.take().getJSONObject("body").getString("category_id"));
		ListView categories = (ListView) a.findViewById(R.id.category_lv);
		GridView items = (GridView) a.findViewById(R.id.categort_item_gv);
		// The item request for c1 goes out only once the top list has arrived, so it is taken
		// after this wait.
		Backend.await(() -> categories.getChildCount() == 2);
		assertEquals("c1", backend.take().getJSONObject("body").getString("category_id"));
		Backend.await(() -> categories.getChildCount() == 2 && items.getChildCount() == 3);
		assertEquals("Tea", text(categories.getChildAt(1).findViewById(R.id.item_tv)));
		assertEquals("Plum", text(items.getChildAt(2).findViewById(R.id.cg_name_tv)));

		// Clicking the third cell opens the goods screen for that item's id, i3, not for the
		// selected top category.
		items.performItemClick(items.getChildAt(2), 2, 2);
		Intent goods = shadowOf(a).getNextStartedActivity();
		assertEquals(SupplierActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("i3", goods.getStringExtra("category_id"));

		// Queued before the click because the click itself sends the request.
		backend.signed(cate("i9", "Green"));
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		assertEquals("c2", backend.take().getJSONObject("body").getString("category_id"));
		Backend.await(() -> items.getChildCount() == 1 && "Green".equals(text(items.getChildAt(0).findViewById(R.id.cg_name_tv))));
	}

	@Test
	public void classificationListsCategoriesAndHandsTheChosenOneBack() throws Exception {
		backend.signed(cate("c1", "Fruit", "c2", "Tea"));
		backend.signed(cate("c1", "Fruit"));
		ClassificationGoods a = Robolectric.buildActivity(ClassificationGoods.class).setup().get();
		// Discards the top-level request; only the follow-up for c1 is checked below.
		backend.take();
		ListView list = (ListView) a.findViewById(R.id.goods_lv);
		Backend.await(() -> list.getChildCount() == 2);
		assertEquals("Tea", text(list.getChildAt(1).findViewById(R.id.category_name_tv1)));
		assertEquals("c1", backend.take().getJSONObject("body").getString("category_id"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The picked row is handed back with result code 1, carrying both its id and its name.
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals("c2", shadowOf(a).getResultIntent().getStringExtra("category_id"));
		assertEquals("Tea", shadowOf(a).getResultIntent().getStringExtra("category_name"));
	}

	/** Enter pressed in the focused box (Robolectric's activity reports its focus only when told). */
	static void enter(SearchActivity a, EditText edit) {
		shadowOf(a).setCurrentFocus(edit);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void goodsSearchIgnoresAnEmptyBoxFiltersHistoryAndSearchesTheTypedWords() {
		// Nothing is queued on the backend here; the history is filled through saveRecord.
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		enter(a, a.searchEdit);
		// Enter on an empty box starts no activity.
		assertNull(shadowOf(a).getNextStartedActivity());
		MyFlowLayout history = (MyFlowLayout) a.findViewById(R.id.myflowlayout1);
		assertEquals(0, history.getChildCount());

		a.saveRecord("apple");
		a.saveRecord("milk tea");
		// Typing narrows the history to the entries that contain the text: of "apple" and "milk
		// tea", only "milk tea" matches "mil".
		a.searchEdit.setText("mil");
		assertEquals(1, history.getChildCount());
		assertEquals("milk tea", text(history.getChildAt(0)));

		a.searchEdit.setText("milk");
		enter(a, a.searchEdit);
		// Searching saves the word at the front and shows the whole history again, so "milk" plus
		// the two earlier entries gives three.
		assertEquals(3, history.getChildCount());
		assertEquals("milk", text(history.getChildAt(0)));
		Intent stores = shadowOf(a).getNextStartedActivity();
		assertEquals(StoreSearchActivity.class.getName(), stores.getComponent().getClassName());
		assertEquals("milk", stores.getStringExtra("text"));
		assertEquals(1, stores.getIntExtra("search", 0));
	}

	/**
	 * Shop ids are numbered from s0 within each reply. No names gives an empty array, one name
	 * gives a bare object, and more give an array.
	 */
	static String shops(int total, int page, String... names) {
		StringBuilder records = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			records.append(i > 0 ? "," : "").append("{\"shop_id\":\"s").append(i).append("\",\"shop_name\":\"")
					.append(names[i]).append("\",\"shop_logo_path\":\"l\"}");
		}
		String list = names.length == 0 ? "[]" : "{\"record_num\":\"" + names.length + "\",\"record\":"
				+ (names.length == 1 ? records.toString() : "[" + records + "]") + "}";
		return "{\"record_allnum\":\"" + total + "\",\"pageNum\":\"" + page + "\",\"sup_shop_list\":" + list + "}";
	}

	@Test
	public void storeSearchListsTheRepliedShopsPagesOnAndShowsNoDataForAnEmptyResult() throws Exception {
		// Total 3, page 1 with two shops; the list shows three rows because shopItems keeps one
		// entry after the shops while more remain.
		backend.signed(shops(3, 1, "Farm A", "Farm B"));
		StoreSearchActivity a = Robolectric.buildActivity(StoreSearchActivity.class,
				new Intent().putExtra("search", 1).putExtra("text", "farm")).setup().get();
		assertEquals("farm", backend.take().getJSONObject("body").getString("sup_shop_name"));
		ListView list = (ListView) a.findViewById(R.id.pull_store_list);
		Backend.await(() -> list.getChildCount() == 3);
		assertEquals("Farm B", text(list.getChildAt(1).findViewById(R.id.store_list_tv)));

		backend.signed(shops(3, 2, "Farm C"));
		// First visible 0, three visible out of three, so the end is in view; going idle
		// afterwards triggers the page 2 request.
		a.onScroll(list, 0, 3, 3);
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("2", backend.take().getJSONObject("body").getString("pageNum"));
		// Farm C takes index 2, and the size stays 3 because the trailing entry is gone once all
		// three shops are loaded.
		Backend.await(() -> a.shopItems.size() == 3 && "Farm C".equals(((Reply) a.shopItems.get(2)).author));
		list.performItemClick(list.getChildAt(2), 2, 2);
		// The clicked row is Farm C, whose id is s0 because page 2's reply numbers its shops from
		// s0 again.
		assertEquals("s0", shadowOf(a).getNextStartedActivity().getStringExtra("shop_id"));

		// Zero in total and an empty list, which should leave the adapter empty and show the
		// no-data view.
		backend.signed(shops(0, 1));
		a.searchEdit.setText("none");
		// The search action sends a new query with the edited text instead of paging on.
		a.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("none", backend.take().getJSONObject("body").getString("sup_shop_name"));
		Backend.await(() -> a.noDataView.getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void pullingTheStoreListLoadsTheNextPage() throws Exception {
		// A total of 5 leaves more pages after each reply, so the trailing entry stays in
		// shopItems.
		backend.signed(shops(5, 1, "Farm A", "Farm B"));
		StoreSearchActivity a = Robolectric.buildActivity(StoreSearchActivity.class,
				new Intent().putExtra("search", 1).putExtra("text", "farm")).setup().get();
		backend.take();
		Backend.await(() -> a.shopItems.size() == 3);
		backend.signed(shops(5, 2, "Farm C"));
		// the pull widget calls onConfirm from its worker thread
		Thread pull = new Thread(a::onConfirm);
		pull.start();
		// join waits for onConfirm to return before the request body is read.
		pull.join();
		assertEquals("2", backend.take().getJSONObject("body").getString("pageNum"));
		// Farm C is inserted at index 2, ahead of the trailing entry, so the two shops of page 1
		// plus Farm C plus that entry make four.
		Backend.await(() -> a.shopItems.size() == 4 && "Farm C".equals(((Reply) a.shopItems.get(2)).author));
	}
}
