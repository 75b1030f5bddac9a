/*
 * Shows the user's favourite shops in a swipe-menu list and loads them one page at a time.
 * loadFavorites and deleteFavorite each build a signed request into requestUrl, set requestType
 * and call startTask. createData sends whatever requestUrl holds, and onDataLoaded takes the
 * reply. onDataLoaded tells a page reply from a delete reply by whether the body carries
 * record_allnum. Both paths edit the shared shops list. While more pages remain, that list ends in
 * a placeholder row, and the scroll callbacks request the next page once that end has been
 * reached.
 */
package com.syritec.zhongce.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Detail;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.supplier.SupplierActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

public class MyCollectionActivity extends BaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Overwritten by each loader before startTask, because createData sends whatever this holds at
	 * that moment.
	 */
	private String requestUrl;// 访问服务器接口
	private SwipeMenuListView listView;
	private View emptyView;
	private CollectionAdapter adapter;

	int drawableWidth;
	int drawableHeight;
	private int pageSize = 15;
	/**
	 * Next page to ask for, kept as a string. It starts at "1" and becomes the reply's pageNum
	 * plus one after each page reply.
	 */
	private String pageNum = "1";
	private int totalCount = 0;

	/**
	 * Rows of Detail. While hasMore is true the last entry is a placeholder with id "-1", which
	 * the next page reply removes before appending real rows.
	 */
	List shops = new ArrayList();
	private boolean isScrollEnd = false;
	private boolean hasMore = false;
	/**
	 * True from the scroll trigger until that page's reply is handled. It tells onDataLoaded to
	 * drop the placeholder first, and it keeps a second page request from starting meanwhile.
	 */
	private boolean loadingMore = false;

	/**
	 * 0 for a page request and 1 for a delete. createData reads it.
	 */
	private int requestType = 0;

	/**
	 * Scales by the screen density and truncates. For example, 10 dp at density 2.0 gives 20 px,
	 * and at density 1.5 it gives 15 px.
	 */
	int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Requests pageSize rows of page pageNum. The signature is the MD5 hex of the session's
	 * operator key, the same value the customer screens send and check.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void loadFavorites() {
		requestType = 0;
		ObjectNode bodyNode = ChannelRequests.newObjectNode();
		bodyNode.put("num_per_page", String.valueOf(pageSize));
		bodyNode.put("pageNum", pageNum);
		ObjectNode signNode = ChannelRequests.newObjectNode();
		signNode.put("signData",
				Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
		requestUrl = ChannelRequests.buildRequest(bodyNode, signNode);
		startTask();
	}

	private void initSwipeMenu() {
		DeleteMenuCreator creator = new DeleteMenuCreator(this);
		// set creator
		listView.setMenuCreator(creator);
		// listener item click event
		listView.setOnMenuItemClickListener(new MenuItemClickListener(this));

		// set SwipeListener
		listView.setOnSwipeListener(new SwipeListener(this));

		// item long click
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	/**
	 * Row to remove once a delete reply arrives. -1 means no delete is pending, so onDataLoaded
	 * ignores replies that are neither pages nor pending deletes.
	 */
	int deletePosition = -1;

	/**
	 * Same signed-request path as loadFavorites, but with requestType 1 so the reply goes to the
	 * delete branch of onDataLoaded.
	 */
	@SuppressWarnings("unchecked")
	final void deleteFavorite(String shop_id) {
		requestType = 1;
		ObjectNode bodyNode = ChannelRequests.newObjectNode();
		bodyNode.put("", shop_id);
		ObjectNode signNode = ChannelRequests.newObjectNode();
		signNode.put("signData",
				Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
		requestUrl = ChannelRequests.buildRequest(bodyNode, signNode);
		startTask();
	}

	@Override
	public void onDataLoaded(Object data) {
		// a page and a delete may both be in flight: a reply is a page when it carries the page's count
		if (JSONPath.contains(data, "$.body.record_allnum")) {
			JSONObject response = (JSONObject) data;
			JSONObject body = response.getJSONObject("body");
			totalCount = Integer.valueOf(body.getString("record_allnum"));
			// A reply for page 1 sets pageNum to "2", so the next scroll load continues from
			// there.
			pageNum = String
					.valueOf(Integer.valueOf(body.getString("pageNum")) + 1);
			if (loadingMore) {
				// Removes the placeholder row so the new page is appended after the last real
				// shop.
				shops.remove(shops.size() - 1);
			}

			Object favShopList = body.get("favshop_list");
			// An empty favourites list arrives as a JSON array rather than an object, so its
			// string form "[]" is checked before the cast to JSONObject.
			if (!"[]".equals(String.valueOf(favShopList))) {
				JSONObject jFavShopList = (JSONObject) favShopList;
				int shopCount = Integer.valueOf(jFavShopList
						.getString("record_num"));
				// With more than one shop, record is an array. With exactly one, it is a single
				// object, so each shape needs its own parse.
				if (shopCount > 1) {
					JSONArray array = jFavShopList.getJSONArray("record");
					Iterator<Object> it = array.iterator();
					while (it.hasNext()) {
						JSONObject job = (JSONObject) it.next();
						Detail shop = new Detail();
						shop.id = job.getString("shop_id");
						shop.name = job.getString("shop_name");
						shop.icon = job.getString("logo_path");
						shop.url = job.getString("shop_address");
						shop.description = job.getString("mobile");
						shop.type = job.getString("");
						shops.add(shop);
					}
				} else {
					JSONObject job = jFavShopList.getJSONObject("record");
					Detail shop = new Detail();
					shop.id = job.getString("shop_id");
					shop.name = job.getString("shop_name");
					shop.icon = job.getString("logo_path");
					shop.url = job.getString("shop_address");
					shop.description = job.getString("mobile");
					shop.type = job.getString("");
					shops.add(shop);
				}
			}

			// The list and the empty view are switched on the count before the placeholder row is
			// added, so they reflect only real shops.
			if (shops.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}

			// For example, with totalCount 20 and pageSize 15, the first page gives 15 rows, 15 <
			// 20 adds the placeholder, and the size becomes 16. The next page removes it and adds
			// 5, making 20, which clears hasMore.
			if (shops.size() < totalCount) {
				hasMore = true;
				Detail shop = new Detail();
				shop.id = "-1";
				shop.name = "";
				shops.add(shop);
			} else {
				hasMore = false;
			}
			loadingMore = false;
			adapter.notifyDataSetChanged();
		} else if (deletePosition != -1) {
			showToast("收藏删除成功！");
			// Drops the row the user deleted, then clears the marker so a later reply is not taken
			// as a second delete.
			shops.remove(deletePosition);
			deletePosition = -1;
			adapter.notifyDataSetChanged();
			if (shops.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void refresh() {

	}

	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.collectactivity);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object createData() {
		// Both request types send the URL last built by a loader. Any other requestType returns
		// null.
		if (requestType == 0) {
			return ChannelRequests.request(requestUrl, "", false);
		} else if (requestType == 1) {
			return ChannelRequests.request(requestUrl, "", false);
		} else {
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText("");

		// The logo's natural size is stored in package-visible fields for use outside this method.
		Drawable drawable = getResources().getDrawable(
				R.drawable.icon_me_logo);
		drawableWidth = drawable.getMinimumWidth();
		drawableHeight = drawable.getMinimumHeight();

		// The adapter and listeners are set up before the first load, so the first reply already
		// has an adapter to notify.
		listView = (SwipeMenuListView) findViewById(R.id.collect_lv);
		emptyView = findViewById(R.id.empty_ll);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		adapter = new CollectionAdapter(this, this);
		listView.setAdapter(adapter);

		initSwipeMenu();

		loadFavorites();

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SupplierActivity.class);
		intent.putExtra("shop_id", ((Detail) shops.get(position)).id);
		intent.putExtra("shop_logo", ((Detail) shops.get(position)).icon);
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The last row is visible when the first visible index plus the visible count reaches the
		// total, for example 0 + 16 == 16. A total of 0 is excluded so an empty list never
		// triggers paging.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount > 0) {
			isScrollEnd = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging starts only when scrolling stops at the end. The flag is cleared either way, so a
		// later idle state away from the end loads nothing.
		if (isScrollEnd && scrollState == SCROLL_STATE_IDLE) {
			if (!loadingMore && hasMore) {
				loadingMore = true;
				super.setShowLoadingDialog(false);
				loadFavorites();
			}
			isScrollEnd = false;
		}
	}
}
