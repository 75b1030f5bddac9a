/*
 * Paged list of verification records for one account type and status, loaded by pulling or by
 * scrolling to the bottom. setFilter must be called before loading, because requestPage copies
 * both values into each request along with a page size of 10 and the page number. requestPage
 * stores the signed request and starts a load task, whose getResult sends it. setRefreshListener
 * registers this view with the pull container under the given key.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;

import java.util.ArrayList;

import org.codehaus.jackson.node.ObjectNode;

public class CheckRecordListView extends LinearLayout implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ConfirmListener {

	ArrayList items = new ArrayList();
	CheckRecordAdapter adapter;
	PullToRefreshListView pullContainer;
	View noDataView, loadingView;
	ListView listView;

	private int pageSize = 10;
	int total = 0;
	String pageNum = "1";
	boolean loadingMore = false;
	private boolean scrolledToEnd = false;
	boolean hasMore = false;
	/**
	 * Set together with loadingMore when a load comes from onConfirm rather than from scrolling.
	 */
	boolean pendingLoad = false;

	private String requestJson;

	String accountType;
	private String verifyStatus;

	public CheckRecordListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CheckRecordListView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.activity_listview, this, true);
		loadingView = findViewById(R.id.load_linear_data);
		noDataView = findViewById(R.id.rela_no_data);
		pullContainer = (PullToRefreshListView) findViewById(R.id.pull_container);
		pullContainer.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.pull_list);
		adapter = new CheckRecordAdapter(this, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	private void requestPage() {
		ObjectNode requestBodyJSON = ChannelRequests.newObjectNode();
		requestBodyJSON.put("num_per_page", String.valueOf(pageSize));
		requestBodyJSON.put("pageNum", pageNum);
		requestBodyJSON.put("account_type", accountType);
		requestBodyJSON.put("ord_verify_status", verifyStatus);
		
		
		ObjectNode reqBodyWrapperJSON = ChannelRequests.newObjectNode();
		String operKey = UserSession.getInstance().getOperKey();
		String md5 = Md5Util.md5Hex(operKey);
		reqBodyWrapperJSON.put("signData", md5);
		requestJson = ChannelRequests.buildRequest(requestBodyJSON,
				reqBodyWrapperJSON);

		startLoadTask();
	}

	public String formatAmount(String amountStr) {
		// Hundredths become units, e.g. "500" gives 5.0. Empty or non-numeric text throws
		// NumberFormatException.
		if (amountStr == null) {
			return "0.0";
		}
		double d = Double.valueOf(amountStr);
		return String.valueOf(d / 100);
	}

	@Override
	public void onConfirm() {
		// Loads more only while fewer rows are held than the total and no load is running. For
		// example, holding 20 of 35 rows loads more, while 35 of 35 just ends the refresh. A load
		// already in progress also ends the refresh at once.
		if (items.size() < total && !loadingMore) {
			loadingMore = true;
			pendingLoad = true;
			requestPage();
		} else {
			pullContainer.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void setFilter(String type, String status) {
		accountType = type;
		verifyStatus = status;
	}

	public void loadIfEmpty() {
		// Only a call made while there are no rows sends a request; later pages come from
		// scrolling or pulling.
		if (items.size() == 0) {
			requestPage();
		}
	}

	public void showToast(String string) {
		View layout = LayoutInflater.from(getContext()).inflate(
				R.layout.my_toast, null);
		Toast toast = new Toast(getContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		TextView toastTextView = (TextView) layout
				.findViewById(R.id.TextViewInfo);
		toastTextView.setText(string);
		toast.show();
	}

	public void startLoadTask() {
		new CheckRecordTask(this).execute();
	}

	public Object getResult() {
		return ChannelRequests.request(requestJson, "", false);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Notes that the last row is visible; an empty list never counts.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			scrolledToEnd = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops at the bottom, requests the next page if more pages exist and none
		// is loading. It then clears the flag, so another scroll is needed for the page after.
		if (scrolledToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!loadingMore && hasMore) {
				loadingMore = true;
				requestPage();
			}
			scrolledToEnd = false;
		}
	}

	public void setRefreshListener(int refreshKey) {
		pullContainer.setOnRefreshListener(this, refreshKey);
	}

}
