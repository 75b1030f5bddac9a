/*
 * Lists the user's customers page by page, with filter and sort values sent on every request.
 * loadCustomers builds a signed request and starts the task, and createData sends it. onDataLoaded
 * updates the totals, the next page number and the two summary texts. It then accepts the rows
 * only when the reply's signData equals the MD5 of the session's operator key. As on the
 * favourites screen, a placeholder row marks that more pages exist, and the scroll callbacks fetch
 * the next page when the list stops at its end.
 */
package com.syritec.zhongce.my;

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
public class MyCustomerActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	/**
	 * Both text views show summary values taken from each reply body.
	 */
	TextView totalTextView;
	TextView cashTextView;
	EditText searchEditText;
	ListView listView;
	CustomerAdapter adapter;

	private String requestUrl;// 访问服务器接口

	private int pageSize = 15;
	private String pageNum = "1";
	private int totalCount = 0;

	private boolean isScrollEnd = false;
	private boolean hasMore = false;
	private boolean loadingMore = false;

	/**
	 * The filter and order values are sent with every request. Nothing in this class reassigns
	 * them, so every page uses these values.
	 */
	private String merCondition = "";
	private String orderField = "";
	private String orderDirection = "desc";

	/**
	 * Holds CoverItem rows. While hasMore is true the last entry is a placeholder CoverItem with
	 * "-1", which the next page reply removes.
	 */
	List customers = new ArrayList();

	/**
	 * Sends the filter, the order and a request for pageSize rows of page pageNum, signed with the
	 * MD5 hex of the operator key.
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
		// This is the reply's signature, compared below with the locally computed one before any
		// rows are added.
		String sign = response.getJSONObject("sign").getString("signData");
		String record_allnum = body.getString("record_allnum");
		// When the reply omits record_allnum, the previous total stays.
		if (record_allnum != null)
			totalCount = Integer.valueOf(record_allnum);
		// The next page number and the summary texts are set before the signature check, so they
		// change whatever its outcome.
		pageNum = String.valueOf(Integer.valueOf(body.getString("pageNum")) + 1);

		String mer_statistic = body.getString("");

		String total_cash = body.getString("");
		totalTextView.setText(mer_statistic);
		cashTextView.setText(total_cash);

		// The reply counts as valid only when its signData equals the same MD5 value the request
		// carried.
		if (Md5Util.md5Hex(UserSession.getInstance().getOperKey()).equals(
				sign)) {
			setTitleText("" + record_allnum + ")");
			// Removes the placeholder so the new rows follow the last real customer.
			if (loadingMore) {
				customers.remove(customers.size() - 1);
			}
			Object mer_list = body.get("");
			// The rows are skipped when the total is zero or the list arrives as the empty array
			// "[]". Otherwise the cast to JSONObject below is applied.
			if (totalCount > 0 && !"[]".equals(String.valueOf(mer_list))) {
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
			}

			// For example, with totalCount 40 after two pages, the list has 30 < 40 rows, so the
			// placeholder is added. After the third page it has 40 rows and hasMore becomes false.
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

	@Override
	protected void initContent() {
		// Sets this screen's layout, from which onCreate looks up its views.
		setContentView(R.layout.pull_listview);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object createData() {
		return ChannelRequests.request(requestUrl, "", false);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText("");
		searchEditText = (EditText) findViewById(R.id.seace_et);
		listView = (ListView) findViewById(R.id.pull_list);
		totalTextView = (TextView) findViewById(R.id.totla_tv);
		cashTextView = (TextView) findViewById(R.id.cash_tv);
		// The adapter is attached before the first load so the first reply's notifyDataSetChanged
		// has a target.
		adapter = new CustomerAdapter(this, this);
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
		// An empty list never counts as the end.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount > 0) {
			isScrollEnd = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only after scrolling stops at the end with no load running. The end
		// flag is cleared in every case.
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
