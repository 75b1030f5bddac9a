/*
 * Lists the user's customers with a search box, three sort headers and an empty-state view. A
 * search or any sort change clears the list, resets paging to page 1 and loads again. onDataLoaded
 * drops any reply whose pageNum differs from the page currently expected, so a page requested
 * before the reset cannot mix into the new list. Replies are otherwise handled as on the other
 * customer screen: the signData check, the placeholder row for more pages, and paging driven by
 * the scroll callbacks.
 */
package com.syritec.zhongce.my;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.CoverItem;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 我的顾客
 * 
 */
public class MyCustomerActivity2 extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	EditText searchEditText;
	ListView listView;
	TextView filterTextView;
	/**
	 * The empty view replaces the list when a reply carries no customers.
	 */
	View newSortView, tradingVolumeView, numberSortView, emptyView;
	/**
	 * The arrows get their bounds in onCreate, because setCompoundDrawables draws each drawable
	 * with its own bounds.
	 */
	Drawable arrowNormal, arrowDown, arrowUp;
	CustomerAdapter2 adapter;

	private String requestUrl;// 访问服务器接口

	private int pageSize = 15;
	/**
	 * This is the page the next request asks for. Until the reply arrives it also equals the page
	 * of the request in flight, which is what the stale-reply check compares against.
	 */
	private String pageNum = "1";
	private int totalCount = 0;

	private boolean isScrollEnd = false;
	private boolean hasMore = false;
	private boolean loadingMore = false;

	private String merCondition = "";
	private String orderField = "";
	private String orderDirection = "desc";

	List customers = new ArrayList();

	/**
	 * Redraws the three sort headers from orderField. An active header is coloured 0xffff6c51 with
	 * its underline shown, and an inactive one is 0xff333333 with its underline hidden. Then
	 * paging is reset and page 1 requested with the new order.
	 */
	private void resetSortState() {
		TextView newTextView = (TextView) findViewById(R.id.new_tv);
		View view = findViewById(R.id.new_down_tv);
		if ("".equals(orderField)) {
			newTextView.setTextColor(0xffff6c51);
			view.setVisibility(View.VISIBLE);
		} else {
			newTextView.setTextColor(0xff333333);
			view.setVisibility(View.GONE);
		}
		TextView tradingVolumeTextView = (TextView) findViewById(R.id.trading_volume_tv);
		view = findViewById(R.id.trading_volume_down_tv);
		if ("".equals(orderField)) {
			tradingVolumeTextView.setTextColor(0xffff6c51);
			view.setVisibility(View.VISIBLE);
			// On an active header, orderDirection switches between "desc" and the other value, and
			// the arrow icon follows it.
			if ("desc".equals(orderDirection)) {
				orderDirection = "";
				tradingVolumeTextView.setCompoundDrawables(null, null,
						arrowUp, null);
			} else {
				orderDirection = "desc";
				tradingVolumeTextView.setCompoundDrawables(null, null,
						arrowDown, null);
			}
		} else {
			tradingVolumeTextView.setTextColor(0xff333333);
			tradingVolumeTextView.setCompoundDrawables(null, null, arrowNormal, null);
			view.setVisibility(View.GONE);
		}
		TextView numberTextView = (TextView) findViewById(R.id.number_tv);
		view = findViewById(R.id.number_down_tv);
		if ("".equals(orderField)) {
			numberTextView.setTextColor(0xffff6c51);
			view.setVisibility(View.VISIBLE);
			if ("desc".equals(orderDirection)) {
				orderDirection = "";
				numberTextView.setCompoundDrawables(null, null, arrowUp, null);
			} else {
				orderDirection = "desc";
				numberTextView.setCompoundDrawables(null, null, arrowDown, null);
			}
		} else {
			numberTextView.setTextColor(0xff333333);
			numberTextView.setCompoundDrawables(null, null, arrowNormal, null);
			view.setVisibility(View.GONE);
		}
		// Clearing loadingMore stops onDataLoaded from removing a last row that no longer exists.
		// Resetting pageNum to "1" makes the first new reply pass the stale check.
		customers.clear();
		loadingMore = false;
		totalCount = 0;
		pageNum = "1";
		loadCustomers();
	}

	/**
	 * Sends the search text, the order and the page request, signed with the MD5 hex of the
	 * operator key.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void loadCustomers() {
		ObjectNode bodyNode = ChannelRequests.newObjectNode();
		bodyNode.put("mer_condition", merCondition);
		bodyNode.put("order_field", orderField);
		bodyNode.put("order_direction", orderDirection);
		bodyNode.put("num_per_page", String.valueOf(pageSize));
		bodyNode.put("pageNum", pageNum);
		ObjectNode signNode = ChannelRequests.newObjectNode();
		signNode.put("signData",
				Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
		requestUrl = ChannelRequests.buildRequest(bodyNode, signNode);
		startTask();
	}

	@Override
	public void onDataLoaded(Object data) {

		JSONObject response = (JSONObject) data;

		JSONObject body = response.getJSONObject("body");
		String sign = response.getJSONObject("sign").getString("signData");
		// For example, the user searches while a page-2 request is in flight. pageNum is reset to
		// "1", so the reply carrying "2" is dropped here before it changes any state.
		if (!pageNum.equals(body.getString("pageNum"))) {
			return; // the reply to a page asked for before a new search or sort
		}
		// When the reply omits record_allnum, the previous total stays.
		String record_allnum = body.getString("record_allnum");
		if (record_allnum != null)
			totalCount = Integer.valueOf(record_allnum);
		pageNum = String.valueOf(Integer.valueOf(body.getString("pageNum")) + 1);

		// Rows are accepted only when the reply's signData equals the MD5 value the request
		// carried.
		if (Md5Util.md5Hex(UserSession.getInstance().getOperKey()).equals(
				sign)) {
			// Removes the placeholder so the new page follows the last real row.
			if (loadingMore) {
				customers.remove(customers.size() - 1);
			}
			Object mer_list = body.get("");
			// The rows are skipped when the total is zero or the list arrives as "[]". In that
			// case the empty view replaces the list.
			if (totalCount > 0 && !"[]".equals(String.valueOf(mer_list))) {
				// a new search may follow an empty one
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				JSONObject merlist = (JSONObject) mer_list;
				int record_num = Integer
						.valueOf(merlist.getString("record_num"));
				// With more than one customer, record is an array. With exactly one, it is a
				// single object.
				if (record_num > 1) {
					JSONArray array = merlist.getJSONArray("record");
					Iterator<Object> it = array.iterator();
					while (it.hasNext()) {
						JSONObject job = (JSONObject) it.next();
						CoverItem mer = new CoverItem(job.getString("mobile"));
						mer.cover = job.getString("");
						mer.desc = job.getString("");
						mer.date = job.getString("");
						customers.add(mer);
					}
				} else {
					JSONObject job = merlist.getJSONObject("record");
					CoverItem mer = new CoverItem(job.getString("mobile"));
					mer.cover = job.getString("");
					mer.desc = job.getString("");
					mer.date = job.getString("");
					customers.add(mer);
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

			// While fewer rows than the total are held, a placeholder row is appended and hasMore
			// allows the next scroll load.
			if (customers.size() < totalCount) {
				hasMore = true;
				CoverItem mer = new CoverItem("-1");
				mer.cover = "";
				customers.add(mer);
			} else {
				hasMore = false;
			}
			loadingMore = false;
			adapter.notifyDataSetChanged();
		} else {
			showToast("");
		}

	}

	@Override
	public void refresh() {

	}

	/**
	 * Left empty because onCreate sets the layout itself.
	 */
	@Override
	protected void initContent() {
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object createData() {
		return ChannelRequests.request(requestUrl, "", false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.filter_tv:
			// The search starts from page 1. The adapter is notified at once so the old rows
			// disappear before the reply arrives.
			merCondition = searchEditText.getText().toString();
			customers.clear();
			loadingMore = false;
			adapter.notifyDataSetChanged();
			totalCount = 0;
			pageNum = "1";
			loadCustomers();
			break;
		case R.id.new_rl:
			// A click on a header while another order is set first resets orderField and the
			// direction. resetSortState then redraws the headers and reloads.
			if (!"".equals(orderField)) {
				orderField = "";
				orderDirection = "desc";
			}
			resetSortState();
			break;
		case R.id.trading_volume_rl:
			if (!"".equals(orderField)) {
				orderField = "";
				orderDirection = "";
			}
			resetSortState();
			break;
		case R.id.number_rl:
			if (!"".equals(orderField)) {
				orderField = "";
				orderDirection = "";
			}
			resetSortState();
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// useBaseLayout is set before setContentView, and the layout is applied here rather than
		// in initContent.
		useBaseLayout = false;
		setContentView(R.layout.my_customer_activity);

		arrowNormal = this.getResources().getDrawable(
				R.drawable.icon_arrow_nomal);
		// Each arrow is bounded to its natural size with a top of 2 px, so all three are drawn the
		// same way on the headers.
		arrowNormal.setBounds(0, 2, arrowNormal.getMinimumWidth(),
				arrowNormal.getMinimumHeight());

		arrowDown = this.getResources().getDrawable(R.drawable.icon_arrow_down);
		arrowDown.setBounds(0, 2, arrowDown.getMinimumWidth(),
				arrowDown.getMinimumHeight());
		arrowUp = this.getResources().getDrawable(R.drawable.icon_arrow_up);
		arrowUp.setBounds(0, 2, arrowUp.getMinimumWidth(),
				arrowUp.getMinimumHeight());
		filterTextView = (TextView) findViewById(R.id.filter_tv);
		filterTextView.setOnClickListener(this);
		searchEditText = (EditText) findViewById(R.id.search_et);
		listView = (ListView) findViewById(R.id.customer_lv);
		emptyView = findViewById(R.id.not_goods_ll);

		newSortView = findViewById(R.id.new_rl);
		newSortView.setOnClickListener(this);
		tradingVolumeView = findViewById(R.id.trading_volume_rl);
		tradingVolumeView.setOnClickListener(this);
		numberSortView = findViewById(R.id.number_rl);
		numberSortView.setOnClickListener(this);

		// The header's back image closes the screen through onClick.
		findViewById(R.id.head_img_left).setOnClickListener(this);

		adapter = new CustomerAdapter2(this, this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		loadCustomers();

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The end is reached when the first visible index plus the visible count equals the total.
		// A total of 0 is excluded.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount > 0) {
			isScrollEnd = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when scrolling stops at the end with no load running and more
		// rows remaining. The end flag is cleared either way.
		if (isScrollEnd && scrollState == SCROLL_STATE_IDLE) {
			if (!loadingMore && hasMore) {
				loadingMore = true;
				super.setShowLoadingDialog(false);
				loadCustomers();
			}
			isScrollEnd = false;
		}
	}
}
