/*
 * Shows a pull-to-refresh list of account summaries and opens a detail screen when a row is
 * tapped. Construction inflates the list layout with the loading view shown and the list container
 * hidden. Callers fill the list returned by getList, record paging with setPage and setTotal, and
 * then call notifyDataChanged. setTotal is what ends the loading state. setSelectedIndex decides
 * which detail screen a tap opens.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.account.AccountDetail2Activity;
import com.syritec.zhongce.account.AccountDetailActivity;
import com.syritec.zhongce.model.Summary;

import java.util.ArrayList;
import java.util.List;

public class AccountListView extends LinearLayout implements AdapterView.OnItemClickListener {
	String[][] placeholders = { { "", "", "" }, { "", "", "" },
			{ "", "", "", "" }, };
	/**
	 * Raw list; onItemClick casts each element to Summary, so only Summary objects belong here.
	 */
	List list = new ArrayList();
	int total = 0;
	String page = "1";
	AccountListAdapter adapter;
	PullToRefreshListView pullContainer;
	View noDataView, loadingView;
	ListView listView;
	int selectedIndex = 0;

	public AccountListView(Context context) {
		super(context);
		initView(context);
	}

	public AccountListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Converts an amount given in hundredths to units, e.g. "1250" gives 1250 / 100 = 12.5,
	 * returned as "12.5". Null or empty gives "0.0", while other non-numeric text makes
	 * Double.valueOf throw NumberFormatException.
	 */
	String getAmt(String amountStr) {
		if (amountStr != null && !"".equals(amountStr)) {
			double d = Double.valueOf(amountStr);
			return String.valueOf(d / 100);
		}
		return "0.0";
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.activity_listview, this, true);
		loadingView = findViewById(R.id.load_linear_data);
		loadingView.setVisibility(View.VISIBLE);
		noDataView = findViewById(R.id.rela_no_data);
		pullContainer = (PullToRefreshListView) findViewById(R.id.pull_container);
		pullContainer.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.pull_list);
		adapter = new AccountListAdapter(this, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void refresh() {
		pullContainer.onRefreshComplete();
	}

	public void refreshWith(ConfirmListener listener, int refreshKey) {
		pullContainer.setOnRefreshListener(listener, refreshKey);
	}

	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
	}

	public List getList() {
		return list;
	}

	public ListView getListView() {
		return listView;
	}

	public String getPage() {
		return page;
	}

	public int getTotal() {
		return total;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		// Index 2 opens the second detail screen with only the row title. Every other index opens
		// the first detail screen and also passes the index as the type extra.
		if (selectedIndex == 2) {
			Intent intent = new Intent(getContext(), AccountDetail2Activity.class);
			intent.putExtra("", ((Summary) list.get(position)).title);
			getContext().startActivity(intent);
		} else {
			Intent intent = new Intent(getContext(), AccountDetailActivity.class);
			Summary s = (Summary) list.get(position);
			intent.putExtra("type", selectedIndex);
			intent.putExtra("", s.title);
			getContext().startActivity(intent);			
		}
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setReloadListener(OnClickListener listener) {
		noDataView.setOnClickListener(listener);
	}

	
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	public void setTotal(int total) {
		this.total = total;
		// A zero total swaps the loading view for the no-data view and leaves the list container
		// hidden; any other total hides both views and reveals the list.
		if (this.total == 0) {
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			pullContainer.setVisibility(View.VISIBLE);
		}
	}

}
