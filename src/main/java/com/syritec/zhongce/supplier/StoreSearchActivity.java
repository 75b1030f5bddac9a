/*
 * Searches supplier shops by name and shows the results page by page in a pull-to-refresh list,
 * opening a shop's screen on tap. A keyboard search, or a launch in search mode 1, resets the list
 * state and calls requestStoreList, which stores a signed request string that createData sends.
 * onDataLoaded checks the reply's signature, appends that page's shops and updates the paging
 * state. Further pages are requested when the list is scrolled to its end and comes to rest, or
 * through onConfirm, which the pull widget is registered to call. While records remain, a
 * placeholder Reply with id "-1" sits at the end of the list and is removed when the next page
 * arrives.
 */
package com.syritec.zhongce.supplier;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.Reply;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.widget.ConfirmListener;
import com.syritec.zhongce.widget.PullToRefreshListView;

import java.util.ArrayList;

import org.codehaus.jackson.node.ObjectNode;

public class StoreSearchActivity extends BaseActivity implements OnClickListener, OnScrollListener, OnItemClickListener, OnEditorActionListener,
		ConfirmListener {

	View loadingView;
	View noDataView;
	PullToRefreshListView pullListView;
	Context context;
	PopupWindow popupWindow ;
	private ListView storeListView;
	private StoreListAdapter adapter;
	/**
	 * Holds the Reply rows for the adapter; while more records remain, the last entry is the "-1"
	 * placeholder.
	 */
	ArrayList shopItems = new ArrayList();

	/**
	 * Total record count taken from record_allnum; zero shows the no-data view.
	 */
	int totalCount = 0;
	private int pageSize = 15;
	/**
	 * Next page to ask for, kept as a string because it goes straight into the request body; it
	 * becomes the server's returned page plus one, so a reply for page 2 sets it to "3".
	 */
	String pageNum = "1";

	/**
	 * Set while a further page is in flight; it blocks duplicate scroll-triggered requests and
	 * tells onDataLoaded to drop the placeholder.
	 */
	boolean loadingMore = false;
	private boolean atListEnd = false;
	private boolean hasMore = false;
	/**
	 * Marks a load started from onConfirm, so onDataLoaded ends the pull refresh and turns the
	 * loading dialog back on.
	 */
	boolean syncLoading = false;
	/**
	 * Written by each requestStoreList call and read by createData.
	 */
	private String requestData;

	int searchMode = 0;
	private String shopName;
	private TextView backView;
	EditText searchEdit;
	TextView selectView ;
	int logoWidth;
	int logoHeight;

	static final String[] typeNames = { "", "" };
	private String searchText;

	/**
	 * Builds the drop-down for the select view, listing search types through
	 * StoreSearchTypeAdapter and handling picks in StoreSearchItemClickListener; the window is 190
	 * pixels wide, focusable and closes on an outside touch.
	 */
	private void initPopup(){
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popwindow_view, null, true);
        ListView listView = (ListView)layout.findViewById(R.id.popwindow_view);
        listView.setAdapter(new StoreSearchTypeAdapter(this,StoreSearchActivity.this));
        OnItemClickListener listener = new StoreSearchItemClickListener(this);
        listView.setOnItemClickListener(listener);
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(layout, 190, LayoutParams.WRAP_CONTENT,true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation2);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
	}
	
	/**
	 * 请求店铺列表
	 */
	final void requestStoreList() {
		// The shop name filter is optional, but page size and number are always sent, so each
		// reply holds at most one page of pageSize records.
		ObjectNode body = ChannelRequests.newObjectNode();
		if (shopName != null) {
			body.put("sup_shop_name", shopName);
		}
		body.put("num_per_page", String.valueOf(pageSize));
		body.put("pageNum", pageNum);

		// The sign block carries the MD5 of the operator key, the same value onDataLoaded expects
		// back in the reply.
		ObjectNode sign = ChannelRequests.newObjectNode();
		sign.put("signData", Md5Util.md5Hex(UserSession.getInstance()
				.getOperKey()));

		requestData = ChannelRequests.buildRequest(body, sign);

		this.startTask();
	}

	/* (non-Javadoc)
	 * @see com.syritec.zhongce.widget.ConfirmListener#onConfirm()
	 */
	@Override
	public void onConfirm() {
		// The size includes the placeholder: after one page of 15 shops plus the placeholder it is
		// 16, below a totalCount of 40, so another page is requested.
		if (shopItems.size() < totalCount) { // 如果未加载完，则继续加载
			syncLoading = true;
			loadingMore = true;
			// runs on the pull widget's worker thread: no loading dialog, which needs a looper thread
			setShowLoadingDialog(false);
			requestStoreList();
		} else { // 加载完毕
			pullListView.onRefreshComplete();
		}

	}

	@Override
	public void onDataLoaded(Object data) {
		// 完成下来刷新,移除进度条
		if (loadingMore) {
			// Drops the placeholder added after the previous page, so the new records follow
			// directly after the real shops.
			shopItems.remove(shopItems.size() - 1);
			loadingMore = false;
		}
		if (syncLoading) {
			pullListView.onRefreshComplete();
			syncLoading = false;
			setShowLoadingDialog(true);
		}
		// 生成输出数据
		if (data != null) {
			JSONObject map = (JSONObject) data;
			JSONObject body = map.getJSONObject("body");
			// An empty body leaves items and counts unchanged, so a fresh search that finds
			// nothing falls through to the no-data view.
			if ("[]".equals(String.valueOf(body))) {

			} else {
				 String signData = map.getJSONObject("sign").getString("signData");
	                String csSignData =Md5Util.md5Hex( UserSession.getInstance().getOperKey());
	                // A reply whose signData differs from the MD5 of the operator key adds nothing
	                // and only shows a toast.
	                if(csSignData.equals(signData)){
				// 返回的数据条数
				String totalStr = body.getString("record_allnum");
				if (totalStr != null) {
					totalCount = Integer.valueOf(totalStr);
				}
				// 请求的第几页
				pageNum = String.valueOf(Integer.valueOf(body
						.getString("pageNum")) + 1);
				Object sup_shop_list = body.get("sup_shop_list");
				if (totalCount > 0) {
					if ("[]".equals(String.valueOf(sup_shop_list))) {

					} else {
						// 返回的数据条数
						int recordNum = Integer.valueOf(((JSONObject) sup_shop_list)
								.getString("record_num"));
						// The reply gives record as an array when record_num exceeds one and as a
						// single object otherwise; each shop maps shop_name to author and
						// shop_logo_path to date.
						if (recordNum > 1) {
							for (JSONObject record : (Iterable<JSONObject>) (Iterable<?>) ((JSONObject) sup_shop_list)
									.getJSONArray("record")) {
								Reply reply = new Reply(record
										.getString("shop_id"));
								reply.author = record.getString("shop_name");
								reply.date = record.getString("shop_logo_path");
								shopItems.add(reply);
							}
						} else {
							JSONObject record = ((JSONObject) sup_shop_list)
									.getJSONObject("record");
							Reply reply = new Reply(record.getString("shop_id"));
							reply.author = record.getString("shop_name");
							reply.date = record.getString("shop_logo_path");
							shopItems.add(reply);
						}
					}
				}
				// Example: 30 shops loaded of a totalCount of 42 appends the placeholder and sets
				// hasMore, which lets onScrollStateChanged fetch the next page.
				if (shopItems.size() < totalCount) {
					Reply reply = new Reply("-1");
					reply.content = "";
					shopItems.add(reply);
					hasMore = true;
				} else {
					hasMore = false;
				}
	                }else{
	                	 showToast("");
	                }
			}

		}
		if (totalCount == 0) {
			noDataView.setVisibility(View.VISIBLE);
		}else{
			noDataView.setVisibility(View.GONE);
			pullListView.setVisibility(View.VISIBLE);
		}
		loadingView.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void refresh() {

		// 不可以加载之前的
	}

	/**
	 * Registers this activity with the pull widget; headSize is passed through unchanged.
	 */
	public void setupListView(int headSize) {
		pullListView.setRefreshListener(this, headSize);
	}

	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.store_lists);
	}

	@Override
	public Object createData() {
		// Sends the request string last stored by requestStoreList.
		return ChannelRequests.request(requestData, "", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back opens the category screen and finishes this one instead of returning through the
		// back stack.
		case R.id.head_img_left_tv:
			startActivity(new Intent(this, SupplierSearchCategory.class));
			finish();
			break;
		case R.id.select_tv:
			popupWindow.showAsDropDown(v);
			 popupWindow.update();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		loadingView = findViewById(R.id.load_linear_data);
		noDataView = findViewById(R.id.rela_no_data);
		storeListView = (ListView) findViewById(R.id.pull_store_list);
		pullListView = (PullToRefreshListView) findViewById(R.id.pull_store);
		pullListView.setVisibility(View.GONE);
		backView = (TextView) findViewById(R.id.head_img_left_tv);
		selectView = (TextView) findViewById(R.id.select_tv);
		backView.setOnClickListener(this);
		selectView.setOnClickListener(this);
		selectView.setText("");
		//初始化弹出窗二级菜单
		initPopup();
		//适配器
		adapter = new StoreListAdapter(this);
		storeListView.setAdapter(adapter);
		storeListView.setOnScrollListener(this);
		storeListView.setOnItemClickListener(this);

		// Mode 1 searches at once with the "text" extra, with the cursor placed after it; other
		// modes wait for the keyboard search action.
		Intent intent = getIntent();
		searchText = intent.getStringExtra("text");
		searchMode = intent.getIntExtra("search", 0);
		// 取得默认图片的宽高
		Drawable defaultDrawable = this.getResources().getDrawable(
				R.drawable.icon_me_logo);
		logoWidth = defaultDrawable.getMinimumWidth();
		logoHeight = defaultDrawable.getMinimumHeight();
		searchEdit = (EditText) findViewById(R.id.edit_search_tv);
		searchEdit.setHint("");
		if (searchMode == 1) {
			searchEdit.setText(searchText);
			android.text.Selection.setSelection(searchEdit.getText(),
					searchEdit.getText().length());
			shopName = searchEdit.getText().toString();
			shopItems.clear();
			totalCount = 0;
			pageNum = "1";
			requestStoreList();
		}
		searchEdit.setOnEditorActionListener(this);
		setupListView(10);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		// A keyboard search clears the list, count and page before requesting page one; returning
		// false also leaves the event to default handling.
		case EditorInfo.IME_ACTION_SEARCH:
			shopName = v.getText().toString();
			noDataView.setVisibility(View.GONE);
		    loadingView.setVisibility(View.VISIBLE);
		    popupWindow.dismiss();
		    shopItems.clear();
			totalCount = 0;
			pageNum = "1";
			requestStoreList();
			loadingView.setVisibility(View.GONE);
			break;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SupplierShopActivity.class);
		// The clicked row's title is passed to the shop screen as shop_id.
		intent.putExtra("shop_id", ((Reply) shopItems.get(position)).title);
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 30, 16 visible and 46 in total means the last row is on screen.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount > 0) {
			atListEnd = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		// Loads the next page only once scrolling stops at the end, and only when no load is
		// running and the last reply reported more records.
		if (atListEnd && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (!loadingMore && hasMore) {
				loadingMore = true;
				requestStoreList();
			}
			atListEnd = false;
		}
	}

}
