/*
 * Shows a paged list of orders inside a pull-to-refresh container and fetches each page in a
 * background task. Callers set the order type and status with setOrderType, then call loadIfEmpty
 * or applyCondition. Both reach requestPage, which builds a signed JSON request from the filters
 * and current page into requestJson and starts OrderListLoadTask with this view; fetchOrders then
 * sends that stored request. A scroll that stops at the bottom, or a pull-to-refresh confirmation,
 * requests again when the guards allow. Nothing in this class clears loadingMore, sets hasMore or
 * advances page after a request, so those package-visible fields are left to the task or adapter.
 */
package com.syritec.zhongce.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import com.syritec.zhongce.model.NewOrderItem;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.order.OrderDetailActivity;
import com.syritec.zhongce.util.Logger;

import java.util.ArrayList;

import org.codehaus.jackson.node.ObjectNode;

public class NewOrderListView extends LinearLayout implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,ConfirmListener {	
	/**
	 * Raw list of loaded rows. onItemClick casts each element to NewOrderItem, and onConfirm
	 * compares its size with total.
	 */
	ArrayList orders	= new ArrayList();
	private static final String[][] EMPTY_ROWS = {{"","","","","","","",""},{"","","","","","","",""}};
	
	View loadingView;
	View noDataView;
	NewOrderListAdapter adapter;

	
	String requestJson;
	private String orderStatus;
	private String condition;
	/**
	 * Sent as num_per_page with every request.
	 */
	private int pageSize		= 15; //每页申请15条记录
	
	PullToRefreshListView refreshView;
	ListView listView;
	int total  = 0;
	/**
	 * Kept as text because it goes straight into the pageNum field of the request; applyCondition
	 * resets it to "1".
	 */
	String page= "1"; //已经加载的页码
	/**
	 * Guard against overlapping requests: the scroll and refresh paths check it and set it before
	 * calling requestPage, while applyCondition and loadIfEmpty do not check it.
	 */
	boolean loadingMore 	= false;
	
	private boolean scrolledToEnd 	= false; //是滚动至列表底部
	boolean hasMore      	= false; 		// 是否还有未加载数据

	boolean refreshing		= false;		// true表示刷新列表；false表示加载更多
	int orderType = -1;
	
	/**
	 * requestPage sets this to 0 before every request, and fetchOrders branches on it.
	 */
	int offset=0;
	
	public NewOrderListView(Context context) {
		super(context);
		initView(context);
	}
	
	public NewOrderListView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}
	
	
	private void initView(Context context){
		// attachToRoot is true, so the layout becomes this view's child and the findViewById calls
		// below search it.
		LayoutInflater.from(context).inflate(R.layout.activity_listview, this, true);
		

		
		loadingView			= findViewById(R.id.load_linear_data);
		noDataView			= findViewById(R.id.rela_no_data);
		
	
		refreshView = (PullToRefreshListView)findViewById(R.id.pull_container);
		// The refresh container starts hidden, and nothing in this class shows it again.
		refreshView.setVisibility(View.GONE);
	    listView = (ListView)findViewById(R.id.pull_list);
	    adapter	= new NewOrderListAdapter(this,context);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(this);
	    // This view handles taps itself to open details, and handles scrolling itself to page at
	    // the bottom.
	    listView.setOnScrollListener(this);

	    //密度转换处理：rowHeight按dip换算为像素
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Field initializers run before initView, so rowHeight is still 85 dip here; at density
		// 2.0 it becomes 170 px.
		rowHeight = (int)(rowHeight * dm.density);
		
	}
	
	//弹出提示框
	 final void showMessageDialog(String orderId){  

		 // The listener carries the order id, so a confirmed delete knows which order to act on;
		 // title and message are set after show().
		 ConfirmDialog 	 dialog		= new ConfirmDialog(getContext(),
		 	 new DeleteOrderConfirmListener(this,orderId),true);
		 dialog.show();

		 dialog.setTitle("");
		 dialog.setMessage("");
		 
	 }

	/**
	 * The order type is always sent as text; status and condition are added only when non-null, so
	 * a null filter is left out of the request rather than sent empty.
	 */
	private void requestPage(){
		offset		= 0;
		
		ObjectNode bodyNode = ChannelRequests.newObjectNode();
		bodyNode.put("",		String.valueOf(orderType));		
		
		if(orderStatus!=null)
			bodyNode.put("ord_status",	orderStatus);
		if(condition!=null)
			bodyNode.put("condition",	condition);
		
		bodyNode.put("num_per_page",String.valueOf(pageSize));
		bodyNode.put("pageNum",		page);
		
		ObjectNode headNode = ChannelRequests.newObjectNode();
		
		// signData is the MD5 hex of the current session's operator key.
		headNode.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
		requestJson	= ChannelRequests.buildRequest(bodyNode, headNode);
		
		loadData();
	}
	
	/**
	 * Called through ConfirmListener once setRefreshListener has registered this view. With total
	 * 40 and 30 orders held, another page is requested; with total still 0, the size check fails
	 * and the refresh animation simply ends.
	 */
	@Override
    public void onConfirm() {
    	if (orders.size()< total && !loadingMore){
    		loadingMore	= true;
    		refreshing	= true;
    		requestPage();
    	}
    	else {
    		refreshView.finishRefreshing();
    	}
    }
	
	
	/**
	 * Only stores the values; it must run before loadIfEmpty or applyCondition for them to reach
	 * the request.
	 */
	public void setOrderType (int orderType, String orderStatus)
	{
		this.orderType = orderType;
		this.orderStatus = orderStatus;
	}
	
	/**
	 * 按新的条件重新申请第一页数据
	 * @param condition
	 */
	public void applyCondition(String condition){
		Logger.log("NewOrderListView:select condition:" + condition);
		// The list is cleared and the adapter notified before the request, so old rows disappear
		// while the filtered first page loads.
		this.orders.clear();
		page          = "1";
		total         = 0;
		adapter.notifyDataSetChanged();
		this.condition = condition;
		requestPage();
		
	}
	
	/**
	 * 列表为空时才申请数据
	 */
	public void loadIfEmpty(){
		
		Logger.log("NewOrderListView:select:bUserCFrag:");
		// Re-showing a list that already has rows therefore does not reload it.
		if (orders.size() == 0)
			requestPage();
	}
	
	public void showToast(String content){
		// Inflates the custom toast layout with a null root, then puts the text into its
		// TextViewInfo view.
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View layout		= inflater.inflate(R.layout.my_toast, null);
		Toast toast		= new Toast(getContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		// set the text of the TextView of the message
		TextView textView	= (TextView) layout.findViewById(R.id.TextViewInfo);
		textView.setText(content);
		toast.show();
	}
	public void loadData(){	
		// Each call starts a new task that holds this view.
		new OrderListLoadTask(this).execute();
	}

    /**
     * Returns the raw result of sending requestJson, so requestPage must have built the request
     * first.
     */
    public Object fetchOrders(){         
    	if (offset == 0){//第一次申请，包括刷新
    		return ChannelRequests.request(requestJson, "",false);
    	} else {//申请更多
    		return ChannelRequests.request(requestJson, "",false);
    	}
    }
    
    /**
     * ListView中每行的高度，默认为85dip
     */
    int rowHeight 			= 85;
    
    
    int selectedPosition	= -1;
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(getContext(), OrderDetailActivity.class);
		intent.putExtra("", ((NewOrderItem) orders.get(position)).ordId);
		intent.putExtra("", orderType);
		getContext().startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Marks the bottom once the last row is visible; for example, with first row 10 and 5
		// visible out of 15, the sum is 15. The totalItemCount check keeps an empty list from
		// counting.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			scrolledToEnd = true;
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Loads only when scrolling comes to rest at the bottom, so one fling gives one request.
		// The flag is cleared either way, so the next load needs another scroll to the end.
		if (scrolledToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!loadingMore && hasMore){
				loadingMore = true;
				requestPage();
			}
			scrolledToEnd = false;
		}
		
	}

	public void setRefreshListener(int refreshKey) {
		// Registers this view as the ConfirmListener; refreshKey is passed through with it.
		refreshView.setOnRefreshListener(this,refreshKey);
		
	}

	ProgressDialog progressDialog = null;

}
