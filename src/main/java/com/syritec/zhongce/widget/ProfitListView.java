/*
 * Shows a paged list of profit records, with total money and cash labels, and fetches each page in
 * a background task. loadIfEmpty and applyFilter reach requestProfits, which builds a signed JSON
 * request from the profit type, the optional filter and the page into requestJson and starts
 * ProfitLoadTask with this view; fetchProfits sends that stored request. A scroll that stops at
 * the bottom requests again when hasMore is set and loading is false. Nothing in this class clears
 * loading, sets hasMore or total, advances page or fills the total labels, so those
 * package-visible fields and views are left to the task or adapter.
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

public class ProfitListView extends LinearLayout implements AbsListView.OnScrollListener{	
	/**
	 * Raw list of loaded records; loadIfEmpty checks whether it is empty, and applyFilter clears
	 * it.
	 */
	ArrayList items	= new ArrayList();

	
	View loadingView;
	View noDataView;
	ProfitAdapter adapter;

	
	String requestJson;
	private String profitType;
	private String filtrate;
	private int pageSize		= 15; //每页申请15条记录
	
	ListView listView;
	int total  = 0;
	String page= "1"; //已经加载的页码
	/**
	 * Guard used by the scroll path so that only one request runs at a time.
	 */
	boolean loading 	= false;
	
	private boolean scrolledToEnd 	= false; //是滚动至列表底部
	boolean hasMore      	= false; 		// 是否还有未加载数据

	/**
	 * The context passed to initView is kept here.
	 */
	Context context;
	
	public ProfitListView(Context context) {
		super(context);
		initView(context);
	}
	
	public ProfitListView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}
	
	

    /**
     * Though declared below the constructors, this initializer runs before initView, which scales
     * it; for example, 85 dip at density 3.0 becomes 255 px.
     */
    private int rowHeight 			= 85;
    
	private void initView(Context context){
		this.context 	= context;
		// Uses the split-list layout, which holds the list and both total labels.
		LayoutInflater.from(context).inflate(R.layout.fragment_splitlistview, this, true);
		
		loadingView			= findViewById(R.id.load_linear_data);
		noDataView			= findViewById(R.id.rela_no_data);
		
		totalMoneyView		= (TextView)findViewById(R.id.split_total_money);
		totalCashView		= (TextView)findViewById(R.id.split_total_cash);
		listView 		= (ListView)findViewById(R.id.split_list);
	    adapter			= new ProfitAdapter(this);
	    listView.setAdapter(adapter);
	    listView.setOnScrollListener(this);
	    
		// The Activity cast below throws ClassCastException for any non-Activity context.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		rowHeight = (int)(rowHeight * dm.density);
		
	}
	
	private void requestProfits(){
		ObjectNode bodyNode = ChannelRequests.newObjectNode();
		// If setProfitType was never called, String.valueOf sends the text "null" here.
		bodyNode.put("profit_type",		String.valueOf(profitType));		
		

		// The filter is included only when set; a null filter is left out of the request.
		if(filtrate!=null)
			bodyNode.put("filtrate",	filtrate);
		bodyNode.put("num_per_page",String.valueOf(pageSize));
		bodyNode.put("pageNum",		page);
		
		ObjectNode headNode = ChannelRequests.newObjectNode();
		
		// Signed the same way as the order list: MD5 hex of the session's operator key.
		headNode.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
		requestJson	= ChannelRequests.buildRequest(bodyNode, headNode);
		
		startLoad();
	}
	
	public void loadIfEmpty(){
		// Requests only when nothing is loaded yet, so returning to the view does not reload it.
		if (items.size() == 0)
			requestProfits();
	}
	
	public void applyFilter(String filtrate){
		// The old rows are cleared and page and total reset before the filtered first page is
		// requested.
		this.items.clear();
		page          = "1";
		total         = 0;
		adapter.notifyDataSetChanged();
		this.filtrate = filtrate;
		requestProfits();
		
	}

	
	TextView totalMoneyView;
	TextView totalCashView;
	
	public String formatMoney(String moneyString) {
		// A null amount shows as "0.0"; "250" fen becomes "2.5".
		if (moneyString == null) return "0.0";
        return  "" + (Double.valueOf(moneyString).doubleValue() / 100);
    }
	
	public void startLoad(){	
		// Each call starts a new task that holds this view.
		new ProfitLoadTask(this).execute();
	}

    public Object fetchProfits(){         

    	// Sends whatever requestProfits last stored, so a request must have been built first.
    	return ChannelRequests.request(requestJson,"", false);

    }
	
	public void showToast(String content){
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



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The bottom is reached when the last row is visible, for example first 10 + 5 visible ==
		// 15 total; an empty list never counts.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			scrolledToEnd = true;
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Requests only once scrolling comes to rest at the bottom, then clears the flag so the
		// next request needs another scroll to the end.
		if (scrolledToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!loading && hasMore){
				loading = true;
				requestProfits();
			}
			scrolledToEnd = false;
		}
		
	}

	/**
	 * Only stores the value; it must be set before the first load for the request to carry it.
	 */
	public void setProfitType(String profitType) {
		this.profitType = profitType;
		
	}

}
