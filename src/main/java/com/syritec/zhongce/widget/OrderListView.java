/*
 * Displays Channel entries through OrderListAdapter inside a pull-to-refresh container, but
 * fetches nothing itself. An outside caller fills the list returned by getList, sets page and
 * total, calls notifyDataChanged and registers the refresh and reload listeners. setTotal switches
 * between the loading, no-data and list views. Tapping a row opens order details with that entry's
 * name and stock.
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
import com.syritec.zhongce.model.Channel;
import com.syritec.zhongce.order.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderListView extends LinearLayout implements AdapterView.OnItemClickListener{	
	
	String[] placeholders 	= {"","",""};
	List<Channel> orders = new ArrayList<Channel>();
	View loadingView;
	View noDataView;
	OrderListAdapter adapter;

	
	PullToRefreshListView refreshView;
	ListView listView;
	int total  = 0;
	String page= "1"; //已经加载的页码

	public OrderListView(Context context) {
		super(context);
		initView(context);
	}
	
	public OrderListView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}
	
	// 金额以分为单位，转换为元
	String formatMoney(String moneyString) {
		if (moneyString == null) return "";
		// Example: "1250" becomes "12.5" and "100" becomes "1.0". Text that is not a number throws
		// NumberFormatException.
		return "" + (Double.valueOf(moneyString).doubleValue() / 100.0);
	}
	
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.activity_listview, this, true);
		

		loadingView			= findViewById(R.id.load_linear_data);
		// The loading view shows from creation until setTotal hides it.
		loadingView.setVisibility(View.VISIBLE);
		noDataView			= findViewById(R.id.rela_no_data);
		
	

		refreshView = (PullToRefreshListView)findViewById(R.id.pull_container);
		// The list stays hidden until setTotal receives a non-zero total.
		refreshView.setVisibility(View.GONE);
	    listView = (ListView)findViewById(R.id.pull_list);
	    adapter	= new OrderListAdapter(this,context);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(this);

	}
	
	public void refresh(){
		// Only ends the refresh animation; reloading is up to the listener registered through
		// setRefreshListener.
		refreshView.finishRefreshing();
	}
	public void setRefreshListener(ConfirmListener listener,int refreshKey) {
		refreshView.setOnRefreshListener(listener,refreshKey);
		
	}
	public void notifyDataChanged(){
		adapter.notifyDataSetChanged();
	}
	public void showLoading(){
		loadingView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
	}
	/**
	 * Returns the live backing list, so after changing it the caller must call notifyDataChanged.
	 */
	public List getList(){
		return this.orders;
	}
	public ListView getListView(){
		return this.listView;
	}
	

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(getContext(), OrderDetailActivity.class);
		// position indexes orders directly, so the list must stay in step with the adapter rows.
		Channel channel	= orders.get(position);
		intent.putExtra("", channel.name);
		intent.putExtra("", channel.stock);
		getContext().startActivity(intent);
	}

	public String getPage() {

		return page;
	}
	
	public int getTotal(){
		return this.total;
	}
	
	public void setPage(String page){
		this.page=page;
	}


	public void setReloadListener(OnClickListener listener) {
		// Tapping the no-data view triggers the caller's reload.
		noDataView.setOnClickListener(listener);
		
	}	
	public void setTotal(int total) {
		// Both branches hide the loading view. Zero shows the no-data view; any other value shows
		// the list.
		this.total=total;
		if (this.total == 0) {
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
		}
		
	}


}
