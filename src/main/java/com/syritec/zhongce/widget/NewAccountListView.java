/*
 * Paged account list: it sends page requests built from a page number, page size and optional
 * order type, fills a pull-to-refresh ListView through NewAccountListAdapter, and opens a detail
 * screen when a row is tapped. Requests run in LoadAccountsTask, which reads the assembled request
 * through getResponse, so requestData has to set requestJson before the task starts. More pages
 * are requested when a scroll stops at the bottom while hasMore is set, or when the
 * pull-to-refresh confirm callback runs while fewer items than totalCount are loaded; while
 * loading is set, neither path fires.
 */
package com.syritec.zhongce.widget;

import android.app.Activity;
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
import com.syritec.zhongce.account.AccountDetailActivity;
import com.syritec.zhongce.model.AccountItem;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;

import java.util.ArrayList;

import org.codehaus.jackson.node.ObjectNode;

public class NewAccountListView extends LinearLayout implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,ConfirmListener{
	private static final String[] KEYS = {"", "", ""};
	PullToRefreshListView refreshListView;
	ListView listView;
	NewAccountListAdapter adapter;
	ArrayList items=new ArrayList();
	private int pageSize=15;
	int totalCount=0;
	View loadingView;
	View noDataView;
	String pageNum="1";
	/**
	 * waitingForMore marks a request started by onConfirm.
	 */
	boolean loading=false,hasMore=false,waitingForMore=false;
	private boolean scrolledToEnd=false;
	private int orderType=-1;
	private int itemSizePx=85;
	private String requestJson;
	
	public NewAccountListView(Context context) {
		super(context);
		initView(context);
	}
	public NewAccountListView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.activity_listview, this, true);
		loadingView=findViewById(R.id.load_linear_data);
		noDataView=findViewById(R.id.rela_no_data);
		refreshListView=(PullToRefreshListView)findViewById(R.id.pull_container);
		refreshListView.setVisibility(View.GONE);
		listView=(ListView)findViewById(R.id.pull_list);
		adapter=new NewAccountListAdapter(this,context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Turns 85 density-independent units into pixels, e.g. 170 on a density-2 screen; the
		// context must be an Activity for this cast.
		itemSizePx=(int)(itemSizePx*metrics.density);
	}
	/**
	 * 向服务器请求记录
	 * */	
	private void requestData()
	{
		//-拼凑出要发送的数据主体-//
		ObjectNode bodyNode = ChannelRequests.newObjectNode();
		if(orderType!=-1)
			bodyNode.put("", String.valueOf(orderType));
		bodyNode.put("num_per_page", String.valueOf(pageSize));
		bodyNode.put("pageNum", pageNum);
		//-拼凑出要发送的数据头部-//
		ObjectNode headNode = ChannelRequests.newObjectNode();
		// The signature field is the MD5 hex of the session's operator key.
		headNode.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
		//-装配消息-//
		requestJson=ChannelRequests.buildRequest(bodyNode, headNode);
		startLoadTask();
	}
	/**
	 * 将金额除以100后转为字符串，空值返回0.0
	 * */
	public String formatAmount(String s){
		if(s==null)
			return "0.0";
		else{
			// An amount string of "12345" gives 123.45; text that is not a number makes
			// Double.valueOf throw NumberFormatException.
			Double d=Double.valueOf(s);
			d=d/100;
			return ""+d;
		}
	}
	@Override
	public void onConfirm(){
		// Once items reach totalCount, the pull is just closed without a request.
		if(items.size()<totalCount&&!loading){
			loading=true;
			waitingForMore=true;
			requestData();
		}else{
			refreshListView.onRefreshComplete();
		}
	}
	public void loadIfEmpty(){
		// Does not check or set loading.
		if(items.size()==0){
			requestData();
		}
	}
	public void showToast(String message)
	{
		View v = LayoutInflater.from(getContext()).inflate(R.layout.my_toast, null);
		Toast toast=new Toast(getContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(v);
		TextView tv=(TextView)v.findViewById(R.id.TextViewInfo);
		tv.setText(message);
		toast.show();
	}
	public void startLoadTask(){
		new LoadAccountsTask(this).execute(new Void[0]);
	}
	public Object getResponse()
	{
		return ChannelRequests.request(requestJson, "", false);
	}
	/**
	 * 当列表项被单击,显示某一笔账目的详细信息
	 * */
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		Intent intent=new Intent(getContext(),AccountDetailActivity.class);
		AccountItem item=(AccountItem)items.get(pos);
		intent.putExtra("", item.serialNo);
		intent.putExtra("", item.accountNo);
		intent.putExtra("clear_type", item.clearType);
		getContext().startActivity(intent);
	}
	/**
	 * 响应滚动事件，判断是否要加载更多的账目
	 * */
	@Override
	public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// With 10 rows above, 5 visible and 15 in total, the last row is showing, so the flag is
		// set; it stays set until the list next becomes idle.
		if((firstVisibleItem+visibleItemCount)==totalItemCount&&totalItemCount>0)
			scrolledToEnd=true;
	}
	@Override
	public void onScrollStateChanged(AbsListView view,int scrollState)
	{
		if(scrolledToEnd)
		{
			if(scrollState==SCROLL_STATE_IDLE)
			{
				if(!loading&&hasMore)
				{
					loading=true;
					requestData();
				}
				scrolledToEnd=false;
			}
		}
	}
	public void setOrderType(int type){
		orderType=type;
	}
	public void setRefreshListener(int id){
		refreshListView.setRefreshListener(this,id);
	}
}
