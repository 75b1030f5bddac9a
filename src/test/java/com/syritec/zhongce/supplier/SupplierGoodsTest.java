/*
 * Checks the supplier goods grid, a supplier's shop page, the give-shop list and the brand list,
 * each filled from replies of a local backend. Small builders compose the reply JSON. product()
 * makes one record; records() wraps records in a list whose record field is an array, or an object
 * when there is only one. goods() adds page totals and any shop header fields, and brands() does
 * the same for category pages. Tests queue replies before building an activity, read each request
 * back with take(), and use drag() and find() to pull lists and reach headers inside grids.
 */
package com.syritec.zhongce.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.Backend;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.SupplierProduct;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.widget.CategoryHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A supplier's goods, its shop pages and the brand list, each filled from a local backend's reply. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SupplierGoodsTest {
	Backend backend;

	@Before
	public void start() throws Exception {
		backend = new Backend();
		// The session singleton is reset so each test starts from a new one that carries only this
		// oper key.
		UserSession.setInstance(null);
		UserSession.getInstance().setOperKey("0571");
	}

	@After
	public void stop() throws Exception {
		backend.close();
	}


	/**
	 * Builds one product record with fixed brokerage, stock, shop and status. product_url is u
	 * followed by the id, so p4 gives up4.
	 */
	static String product(String id, String name, String price, String added) {
		return "{\"product_id\":\"" + id + "\",\"product_name\":\"" + name + "\",\"price\":\"" + price
				+ "\",\"brokerage\":\"300\",\"added\":\"" + added + "\",\"num\":\"1\",\"product_url\":\"u" + id
				+ "\",\"shop_id\":\"s1\",\"pro_status\":\"1\"}";
	}

	/** A record list: an array for several records, one object for one. */
	static String records(String... items) {
		// records(a) gives record:a, and records(a, b) gives record:[a,b]. record_num is the item
		// count either way.
		return "{\"record_num\":\"" + items.length + "\",\"record\":"
				+ (items.length == 1 ? items[0] : "[" + String.join(",", items) + "]") + "}";
	}

	/**
	 * extra must be empty or end with a comma, since it is pasted right after the opening brace.
	 * goods(30, 1, empty, a) yields record_allnum 30, pageNum 1 and a product_list holding a.
	 */
	static String goods(int total, int page, String extra, String... items) {
		return "{" + extra + "\"record_allnum\":\"" + total + "\",\"pageNum\":\"" + page + "\",\"product_list\":"
				+ records(items) + "}";
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Drags inside v from y "from" to y "to" and lets go, as a finger pulling the list. */
	static void drag(View v, int from, int to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		// A first 10 px step in the drag direction starts the gesture before the jump to the
		// target y. All events share one timestamp.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, from + (to > from ? 10 : -10), 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
	}

	/**
	 * Depth-first search, the view itself included, for the first view of the given type. It
	 * returns null if there is none.
	 */
	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	SupplierActivity openSupplier(Intent intent) throws Exception {
		String[] items = { product("p1", "Tea", "1250", "0"), product("p2", "Rice", "800", "1"), product("p3", "Salt", "100", "0") };
		// onCreate and onResume both ask for the first page; the second reply's total tells when both are in
		backend.signed(goods(30, 1, "", items));
		// The two totals differ, 30 then 31, so totalCount == 31 shows that the second reply was
		// the one applied last.
		backend.signed(goods(31, 1, "", items));
		SupplierActivity a = Robolectric.buildActivity(SupplierActivity.class, intent).setup().get();
		return a;
	}

	@Test
	public void goodsGridShowsTheReplyAndPullingUpAsksForTheNextPage() throws Exception {
		SupplierActivity a = openSupplier(new Intent());
		JSONObject first = backend.take().getJSONObject("body");
		assertEquals("1", first.getString("pageNum"));
		// Pages hold 16 goods.
		assertEquals("16", first.getString("num_per_page"));
		backend.take();
		// Waits for the second reply and for all three cells to be laid out.
		Backend.await(() -> a.totalCount == 31 && a.gridView.getChildCount() == 3);
		View row = a.gridView.getChildAt(1);
		assertEquals("Rice", text(row, R.id.provide_textView_title));
		// This field shows Rice's price of 800 as 8.00, divided by 100 with two decimals. It does
		// not show the brokerage of 300.
		assertEquals("8.00", text(row, R.id.provide_textView_brokerage));
		// Rice has added 1, so its selected mark is visible.
		assertEquals(View.VISIBLE, row.findViewById(R.id.provide_img_selected).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.load_linear_data).getVisibility());

		backend.signed(goods(30, 2, "", product("p4", "Oil", "900", "0")));
		// Dragging the pull view up from y 600 to 300 loads the next page.
		drag(a.pullRefreshView, 600, 300);
		assertEquals("2", backend.take().getJSONObject("body").getString("pageNum"));
		// The page 2 record is appended after the three already listed, giving four, with p4 last.
		Backend.await(() -> a.productList.size() == 4
				&& "p4".equals(((SupplierProduct) a.productList.get(a.productList.size() - 1)).productId));

		// Clicking the last position opens the detail of p4 with its product id and product_url.
		a.gridView.performItemClick(null, a.productList.size() - 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("p4", detail.getStringExtra("product_id"));
		assertEquals("up4", detail.getStringExtra("url"));

		// back from the detail the grid is asked for again from page one
		backend.signed(goods(30, 1, "", product("p1", "Tea", "1250", "0")));
		// onResume is called directly, as on returning from the detail. Page one replaces the
		// list, leaving one product.
		a.onResume();
		assertEquals("1", backend.take().getJSONObject("body").getString("pageNum"));
		Backend.await(() -> a.productList.size() == 1);
	}

	@Test
	public void aShopsGoodsShowItsHeaderAndCollectingCountsOneMore() throws Exception {
		// Shop header fields, ending in a comma as goods() requires.
		String shop = "\"shop_logo\":\"l\",\"shop_name\":\"Farm\",\"shop_address\":\"Road 1\",\"mobile\":\"139\",\"fav_count\":\"3\",";
		backend.signed(goods(1, 1, shop, product("p1", "Tea", "1250", "0")));
		backend.signed(goods(2, 1, shop, product("p1", "Tea", "1250", "0")));
		SupplierActivity a = Robolectric.buildActivity(SupplierActivity.class, new Intent().putExtra("shop_id", "s7")).setup().get();
		// The shop id from the intent is sent with the goods request.
		assertEquals("s7", backend.take().getJSONObject("body").getString("shop_id"));
		backend.take();
		Backend.await(() -> a.totalCount == 2);
		assertEquals("Farm", text(a, R.id.shop_name_tv));
		assertEquals("Road 1", text(a, R.id.address_tv));
		// fav_count 3 is shown in parentheses.
		assertEquals("(3)", text(a, R.id.number_tv));

		backend.signed("{}");
		// Tapping assortment_tv sends the shop id. On success the shown count goes from 3 to 4
		// with no new goods request.
		a.findViewById(R.id.assortment_tv).performClick();
		assertEquals("s7", backend.take().getJSONObject("body").getString("shop_id"));
		Backend.await(() -> "(4)".equals(text(a, R.id.number_tv)));
	}

	@Test
	public void aRefusedReplyShowsNoDataAndTappingItAsksAgain() throws Exception {
		// Both startup requests get a refused code and no body.
		backend.reply("99999", "busy", null);
		backend.reply("99999", "busy", null);
		SupplierActivity a = Robolectric.buildActivity(SupplierActivity.class).setup().get();
		backend.take();
		backend.take();
		View noData = a.findViewById(R.id.rela_no_data);
		Backend.await(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.load_linear_data).getVisibility());
		// After the refusals, the no-data view is shown, the loading view is hidden and the
		// adapter is empty.
		assertEquals(0, a.goodsAdapter.getCount());

		backend.signed(goods(1, 1, "", product("p1", "Tea", "1250", "0")));
		// Tapping the no-data view asks again from page 1 and hides the view once goods arrive.
		noData.performClick();
		assertEquals("1", backend.take().getJSONObject("body").getString("pageNum"));
		Backend.await(() -> a.goodsAdapter.getCount() == 1 && noData.getVisibility() == View.GONE);
	}

	@Test
	public void sortingAndSearchingAskAgainFromPageOne() throws Exception {
		SupplierActivity a = openSupplier(new Intent());
		backend.take();
		backend.take();
		Backend.await(() -> a.totalCount == 31);
		backend.signed(goods(3, 1, "", product("p3", "Salt", "100", "0")));
		// The first tap on price sorts by price, descending, from page 1 and colours the price
		// label with the highlight colour asserted below.
		a.findViewById(R.id.price_rl).performClick();
		JSONObject body = backend.take().getJSONObject("body");
		assertEquals("price", body.getString("order_field"));
		assertEquals("desc", body.getString("order_direction"));
		assertEquals("1", body.getString("pageNum"));
		assertEquals(0xFFFF6666, ((TextView) a.findViewById(R.id.price_tv)).getCurrentTextColor());
		Backend.await(() -> a.goodsAdapter.getCount() == 1);

		backend.signed(goods(1, 1, "", product("p1", "Tea", "1250", "0")));
		EditText search = (EditText) a.findViewById(R.id.supplier_edit_search);
		search.setText("tea");
		// The search action sends the text as condition and keeps the price sort chosen before.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		body = backend.take().getJSONObject("body");
		assertEquals("tea", body.getString("condition"));
		assertEquals("price", body.getString("order_field"));
		Backend.await(() -> a.productList.size() == 1 && "p1".equals(((SupplierProduct) a.productList.get(0)).productId));
	}

	@Test
	public void addingAProductSendsItAndMarksItAdded() throws Exception {
		SupplierActivity a = openSupplier(new Intent());
		backend.take();
		backend.take();
		Backend.await(() -> a.totalCount == 31 && a.gridView.getChildCount() == 3);
		backend.signed("{}");
		// The select icon on p1 sends an add request. On success p1 is marked added and the
		// pending selection is emptied.
		a.gridView.getChildAt(0).findViewById(R.id.provide_img_select).performClick();
		assertEquals("p1", backend.take().getJSONObject("body").getString("product_id"));
		Backend.await(() -> "1".equals(((SupplierProduct) a.productList.get(0)).added) && a.selectedProducts.isEmpty());
		Backend.await(() -> a.gridView.getChildAt(0).findViewById(R.id.provide_img_selected).getVisibility() == View.VISIBLE);
		// confirming with nothing chosen sends nothing
		a.findViewById(R.id.confirm_ll).performClick();
		// Three requests so far: the two at startup and the add.
		assertEquals(3, backend.server.getRequestCount());

		// after a refused add, the next add sends the product tapped
		backend.reply("99999", "busy", null);
		a.gridView.getChildAt(2).findViewById(R.id.provide_img_select).performClick();
		assertEquals("p3", backend.take().getJSONObject("body").getString("product_id"));
		// The refused add shows the reply's message in a toast after 操作结果:.
		Backend.await(() -> ShadowToast.getLatestToast() != null
				&& "操作结果:busy".equals(text(ShadowToast.getLatestToast().getView(), R.id.TextViewInfo)));
		backend.signed("{}");
		// p1, already added, is tapped on its selected mark, and the request names p1 rather than
		// the p3 from the failed add.
		a.gridView.getChildAt(0).findViewById(R.id.provide_img_selected).performClick();
		assertEquals("p1", backend.take().getJSONObject("body").getString("product_id"));
	}

	@Test
	public void aRootCategoryShowsItsSubcategoriesAndOpensTheChosenOne() throws Exception {
		// The category list reply is queued ahead of the two goods replies that openSupplier adds.
		backend.signed("{\"cate_list\":" + records("{\"category_id\":\"c1\",\"category_name\":\"Green\",\"pic\":\"x\"}",
				"{\"category_id\":\"c2\",\"category_name\":\"Black\",\"pic\":\"y\"}") + "}");
		Intent intent = new Intent().putExtra("category_id", "c0").putExtra("root_cate", true);
		SupplierActivity a = openSupplier(intent);
		assertEquals("c0", backend.take().getJSONObject("body").getString("category_id"));
		assertEquals("c0", backend.take().getJSONObject("body").getString("category_id"));
		// The CategoryHeader sits inside the grid, so find() walks the grid's children until the
		// header holds both categories.
		Backend.await(() -> find(a.gridView, CategoryHeader.class) != null
				&& find(a.gridView, CategoryHeader.class).getChildCount() == 2);
		CategoryHeader header = find(a.gridView, CategoryHeader.class);
		assertEquals("Black", text(header.getChildAt(1), R.id.category_name_tv));
		// Choosing a subcategory starts another SupplierActivity for that category's id.
		header.performItemClick(header.getChildAt(1), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SupplierActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("c2", next.getStringExtra("category_id"));
	}

	@Test
	public void supplierShopShowsItsHeaderAndGoodsAndPullingUpAsksForMore() throws Exception {
		backend.signed(goods(20, 1, "\"shop_logo\":\"l\",\"shop_sign\":\"s\",\"shop_name\":\"Farm\",\"mobile\":\"139\",",
				product("p1", "Tea", "1250", "0"), product("p2", "Rice", "800", "1")));
		SupplierShopActivity a = Robolectric.buildActivity(SupplierShopActivity.class,
				new Intent().putExtra("shop_id", "s9")).setup().get();
		assertEquals("s9", backend.take().getJSONObject("body").getString("shop_id"));
		// There are four children for two goods, so two cells come before the goods and Rice is
		// child 3.
		Backend.await(() -> a.adapter.getCount() == 2 && a.gridView.getChildCount() == 4);
		assertEquals("Farm", text(a, R.id.head_text_title));
		// The shop name fills both the title bar and the header view.
		assertEquals("Farm", text(a.headerView, R.id.shop_name_tv));
		View row = a.gridView.getChildAt(3);
		assertEquals("Rice", text(row, R.id.provide_textView_title));
		assertEquals(View.VISIBLE, row.findViewById(R.id.provide_img_selected).getVisibility());

		backend.signed(goods(20, 2, "\"shop_name\":\"Farm\",", product("p3", "Oil", "900", "0")));
		// Pulling up asks for page 2 of the same shop and appends its record, giving three.
		drag(a.refreshView, 600, 300);
		JSONObject body = backend.take().getJSONObject("body");
		assertEquals("2", body.getString("pageNum"));
		assertEquals("s9", body.getString("shop_id"));
		Backend.await(() -> a.adapter.getCount() == 3);
	}

	/**
	 * Overload for activities, chosen over the View version by the argument's type.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void giveShopListsItsGoodsAndPullingDownReloadsPageOne() throws Exception {
		backend.signed(goods(2, 1, "", product("p1", "Tea", "1250", "0"), product("p2", "Rice", "800", "0")));
		SupplierGiveShopActivity a = Robolectric.buildActivity(SupplierGiveShopActivity.class).setup().get();
		backend.take();
		// Two cells again come before the goods, so Tea is child 2, and this list hides the second
		// title line.
		Backend.await(() -> a.adapter.getCount() == 2 && a.gridView.getChildCount() == 4);
		View row = a.gridView.getChildAt(2);
		assertEquals("Tea", text(row, R.id.provide_textView_title));
		assertEquals(View.GONE, row.findViewById(R.id.provide_textView_title2).getVisibility());

		backend.signed(goods(1, 1, "", product("p9", "Milk", "500", "0")));
		// Dragging down from 300 to 600 refreshes: page 1 is asked for and replaces the list with
		// Milk alone.
		drag(a.refreshView, 300, 600);
		assertEquals("1", backend.take().getJSONObject("body").getString("pageNum"));
		Backend.await(() -> a.productList.size() == 1 && "Milk".equals(a.productList.get(0).productName));
	}

	/**
	 * Builds a category page reply with empty ad lists, where each category is one record in
	 * sup_product_list.
	 */
	static String brands(int total, int page, String... categories) {
		return "{\"home_ads_list\":[],\"choice_ads_list\":[],\"record_allnum\":\"" + total + "\",\"pageNum\":\"" + page
				+ "\",\"sup_product_list\":" + records(categories) + "}";
	}

	@Test
	public void brandListAddsTheNextPageAndAsksForPageOneOnReturn() throws Exception {
		// A category record with an empty list for its goods.
		String none = "{\"categorys_id\":\"c0\",\"categorys_name\":\"None\",\"\":[]}";
		String tea = "{\"categorys_id\":\"c2\",\"categorys_name\":\"Tea\",\"\":" + records(product("p3", "Green", "300", "0")) + "}";
		backend.signed(brands(3, 1, none));
		// Two replies answer the two startup requests, and the second carries both categories.
		backend.signed(brands(3, 1, none, tea));
		BrandActivity a = Robolectric.buildActivity(BrandActivity.class).setup().get();
		backend.take();
		backend.take();
		ListView list = (ListView) a.findViewById(R.id.listview);
		Backend.await(() -> a.categoryItems.size() == 3);
		// a row that showed a category without goods, reused for one with a single good, shows that good
		View row = list.getAdapter().getView(1, null, list);
		row = list.getAdapter().getView(2, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_ll).getVisibility());

		backend.signed(brands(3, 2, "{\"categorys_id\":\"c3\",\"categorys_name\":\"Rice\",\"\":[]}"));
		// onScroll reports the last of 4 items visible, and the idle state then triggers the next
		// page request.
		a.onScroll(list, 0, 4, 4);
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("2", backend.take().getJSONObject("body").getString("pageNum"));
		// After page 2 the count is still 3, with Rice last while None stays first.
		Backend.await(() -> a.categoryItems.size() == 3 && "Rice".equals(a.categoryItems.get(2).categoryName));
		assertEquals("None", a.categoryItems.get(0).categoryName);

		backend.signed(brands(3, 1, none, tea));
		a.onResume();
		// Returning to the screen asks for page one again.
		assertEquals("1", backend.take().getJSONObject("body").getString("pageNum"));
	}

	@Test
	public void brandListShowsEachCategoryWithItsFirstTwoGoods() throws Exception {
		String fruit = "{\"categorys_id\":\"c1\",\"categorys_name\":\"Fruit\",\"\":"
				+ records(product("p1", "Apple", "100", "0"), product("p2", "Pear", "200", "1")) + "}";
		String tea = "{\"categorys_id\":\"c2\",\"categorys_name\":\"Tea\",\"\":" + records(product("p3", "Green", "300", "0")) + "}";
		String body = "{\"home_ads_list\":[],\"choice_ads_list\":[],\"record_allnum\":\"2\",\"pageNum\":\"1\","
				+ "\"sup_product_list\":" + records(fruit, tea) + "}";
		// The same page is queued twice, once for each startup request.
		backend.signed(body);
		backend.signed(body);
		BrandActivity a = Robolectric.buildActivity(BrandActivity.class).setup().get();
		backend.take();
		backend.take();
		ListView list = (ListView) a.findViewById(R.id.listview);
		// Three rows for two categories, with Fruit at position 1.
		Backend.await(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
		View fruitRow = list.getChildAt(1);
		assertEquals("Fruit", text(fruitRow, R.id.category));
		assertEquals("Apple", text(fruitRow, R.id.provide_textView_title));
		assertEquals("Pear", text(fruitRow, R.id.provide_textView_title1));
		// Tea has one good, so its second cell is invisible, which keeps the row's layout, rather
		// than gone.
		assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.item_ll1).getVisibility());

		// more opens the category as a root category.
		fruitRow.findViewById(R.id.more).performClick();
		Intent more = shadowOf(a).getNextStartedActivity();
		assertEquals("c1", more.getStringExtra("category_id"));
		assertTrue(more.getBooleanExtra("root_cate", false));
		// The second cell opens Pear's detail with its product_url, up2.
		fruitRow.findViewById(R.id.item_ll1).performClick();
		assertEquals("up2", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
	}
}
