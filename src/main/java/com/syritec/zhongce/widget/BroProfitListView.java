/*
 * Paged list of profit records that fetches another page when the user scrolls to the bottom.
 * requestPage builds a signed JSON request from the profit type, the optional filter and the page
 * fields, stores it, and starts a load task. getResult sends whatever request was last stored, so
 * it relies on requestPage having run first. loadIfEmpty makes the first request, and reload
 * starts over from page one with a new filter. The scroll callbacks request further pages while
 * hasMore holds and no load is in progress.
 */
package com.syritec.zhongce.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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

public class BroProfitListView extends LinearLayout implements AbsListView.OnScrollListener {

	ArrayList items = new ArrayList();
	ListView listView;
	BroProfitListAdapter adapter;
	private int pageSize = 15;
	int total = 0;
	String pageNum = "1";
	boolean loadingMore = false;
	private boolean scrolledToEnd = false;
	boolean hasMore = false;
	View noDataView, loadingView;
	private int itemHeight = 85;
	Context context;
	TextView totalMoneyView,totalCashView;//项目总金额,可提现现金
	private String requestJson,filtrate;
	private String profitType;

	public BroProfitListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BroProfitListView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.fragment_splitlistview, this, true);
		loadingView = findViewById(R.id.load_linear_data);
		noDataView = findViewById(R.id.rela_no_data);
		totalMoneyView = (TextView)findViewById(R.id.text_total_price);
		totalMoneyView.setText("");
		// The first lookup only clears the text_total_price view; the field ends up holding
		// split_total_money.
		totalMoneyView = (TextView)findViewById(R.id.split_total_money);
		totalCashView = (TextView)findViewById(R.id.split_total_cash);
		listView = (ListView) findViewById(R.id.split_list);
		adapter = new BroProfitListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// The context is cast to Activity, so this view must be created by an Activity. The 85 dp
		// row height then becomes pixels, e.g. 170 at density 2.0.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		itemHeight = (int) (itemHeight * metrics.density);
	}
	//请求数据
	private void requestPage() {
		ObjectNode requestBodyJSON = ChannelRequests
				.newObjectNode();
		// String.valueOf turns an unset type into the text null. A null filter is left out of the
		// body entirely.
		requestBodyJSON.put("bro_profit_type", String.valueOf(profitType));
		if(filtrate!=null){
			requestBodyJSON.put("filtrate",filtrate);
		}
		requestBodyJSON.put("num_per_page", String.valueOf(pageSize));
		requestBodyJSON.put("pageNum", pageNum);

		ObjectNode reqBodyWrapperJSON = ChannelRequests.newObjectNode();
		String operKey = UserSession.getInstance().getOperKey();
		String md5 = Md5Util.md5Hex(operKey);
		// The signature is the MD5 hex of the session's operator key and goes in the wrapper, not
		// in the body.
		reqBodyWrapperJSON.put("signData", md5);

		requestJson = ChannelRequests.buildRequest(requestBodyJSON,
				reqBodyWrapperJSON);
		this.startLoadTask();
	}

	public void loadIfEmpty() {
		if (items.size() == 0) {
			requestPage();
		}
	}
	//重新加载
	public void reload(String filtrate) {
		// Clears the rows and notifies the adapter before the request, so stale rows vanish at
		// once. Page and total go back to their starting values.
		items.clear();
		pageNum = "1";
		total = 0;
		adapter.notifyDataSetChanged();
		this.filtrate=filtrate;
		requestPage();
	}

	public String formatAmount(String amountStr) {
		if (amountStr == null) {
			return "0.0";
		}
		// Hundredths become units, e.g. "1999" gives 19.99. Empty or non-numeric text throws
		// NumberFormatException.
		double d = Double.valueOf(amountStr);
		return String.valueOf(d / 100);
	}

	public void startLoadTask() {
		new BroProfitLoadTask(this).execute();
	}

	public Object getResult() {
		return ChannelRequests.request(requestJson, "", false);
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

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Marks the bottom as reached when the last row is visible, e.g. first row 10 plus 5
		// visible rows equals 15 rows in all. An empty list never counts.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			scrolledToEnd = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only once scrolling stops at the bottom. loadingMore blocks a second request until
		// it is cleared. The flag is reset either way, so the next page needs a new scroll.
		if (scrolledToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!loadingMore && hasMore) {
				loadingMore = true;
				requestPage();
			}
			scrolledToEnd = false;
		}
	}

	public void setProfitType(String type) {
		this.profitType = type;
	}

}
