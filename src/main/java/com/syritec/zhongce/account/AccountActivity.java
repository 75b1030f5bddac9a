/*
 * Shows account records in a ViewPager of AccountListView pages and fetches them page by page from
 * the server with a signed request. A popup menu chooses one of three menu items, which sets
 * orderStatusCode and the title, resets every page and reloads; the third item also adds a fifth
 * page. Scrolling the current list to its end while records remain appends a placeholder row and
 * asks for the next page. onDataLoaded then removes the placeholder, checks the response sign and
 * appends the records. The tab buttons stay disabled from each load request until onDataLoaded
 * turns them back on.
 */
package com.syritec.zhongce.account;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.Summary;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.widget.AccountListView;
import com.syritec.zhongce.widget.ConfirmListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Acts as the click listener for the title-bar button and the reload view, as the scroll listener
 * of every list for paging, and as the item listener of the popup menu.
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	ViewPager orderPager;
	RadioGroup orderRadioGroup;
	/**仅在第三个菜单项下显示的额外列表*/
	AccountListView stateFourList;
	
	ListPagerAdapter pagerAdapter;
	private PopupWindow popupWindow;
	/**
	 * Rows are indexed by selectedTab and give the texts of the state buttons; only row 2 has a
	 * fourth label, for the fourth state button that is shown only on the third menu item.
	 */
	String[][] stateLabels = {
			{"","",""},
			{"","",""}, 
			{"","","",""}
		};
	/**
	 * Written by loadOrders and read by createData, so a later loadOrders call replaces the URL of
	 * an earlier one that has not yet been sent.
	 */
	private String requestUrl;
	/**每页数据量*/
	private int pageSize = 15;
	/**订单状态筛选数据*/
	String orderStatus = "";
	/**存放 List 的列表*/
	List<AccountListView> listViews = new ArrayList<AccountListView>();
	/**当前 list 编号*/
	int currentIndex = 0;
	/**是否正在加载更多内容*/
	boolean loadingMore = false;
	/**是否已滚到底部*/
	private boolean scrolledToEnd = false;
	/**账户列表是否还有更多数据*/
	private boolean hasMore = false;
	/**数据加载完成后是否需要刷新当前列表*/
	boolean needRefresh = false;
	String[] tabTitles = {"",
			"",
			""
	};
	int[] tabIcons = {
			R.drawable.icon_zd1,R.drawable.icon_zd2,
			R.drawable.icon_zd3
	};
	int selectedTab = 0;
	/**
	 * Menu positions 0, 1 and 2 map to "1", "0" and "2"; the initial "1" matches selectedTab 0.
	 */
	String orderStatusCode = "1";
	ConfirmListener dataListener = new LoadMoreListener(this);
	
	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.activity_account_management);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleText(tabTitles[0]);
		setRightText("",this);
		
		// Four pages are built the same way, with codes 11 to 14 passed to refreshWith along with
		// the shared dataListener; each sends reload clicks and scroll events back to this
		// activity.
		AccountListView tmp = new AccountListView(this);
		tmp.setSelectedIndex(selectedTab);
		tmp.refreshWith(dataListener,11);
		tmp.setReloadListener(this);
		tmp.getListView().setOnScrollListener(this);
		listViews.add(tmp);
		tmp = new AccountListView(this);
		tmp.setSelectedIndex(selectedTab);
		tmp.refreshWith(dataListener,12);
		tmp.setReloadListener(this);
		tmp.getListView().setOnScrollListener(this);
		listViews.add(tmp);
		tmp= new AccountListView(this);
		tmp.setSelectedIndex(selectedTab);
		tmp.refreshWith(dataListener,13);
		tmp.setReloadListener(this);
		tmp.getListView().setOnScrollListener(this);
		listViews.add(tmp);
		tmp= new AccountListView(this);
		tmp.setSelectedIndex(selectedTab);
		tmp.refreshWith(dataListener,14);
		tmp.setReloadListener(this);
		tmp.getListView().setOnScrollListener(this);
		listViews.add(tmp);
		// Built like the others but not added to listViews; refreshTabs adds it only while
		// selectedTab is 2.
		stateFourList = new AccountListView(this);
		stateFourList.setSelectedIndex(selectedTab);
		stateFourList.refreshWith(dataListener,15);
		stateFourList.setReloadListener(this);
		stateFourList.getListView().setOnScrollListener(this);
		
		orderPager = (ViewPager) findViewById(R.id.order_pager);
		orderPager.setOnPageChangeListener(new OrderPageListener(this));
		pagerAdapter = new ListPagerAdapter(this,listViews);
		orderPager.setAdapter(pagerAdapter);
		orderRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_order);
		orderRadioGroup.setOnCheckedChangeListener(new OrderCheckedListener(this));
		initPopupWindow();
		
		// Tabs stay disabled until the first response arrives, because onDataLoaded is what
		// enables them again.
		orderRadioGroup.setEnabled(false);
		setOrderTabsEnabled(false);
		loadOrders();
	}
	
	void setOrderTabsEnabled(boolean enabled){
		findViewById(R.id.radiobutton_order_all).setEnabled(enabled);
		findViewById(R.id.radiobutton_order_state1).setEnabled(enabled);
		findViewById(R.id.radiobutton_order_state2).setEnabled(enabled);
		findViewById(R.id.radiobutton_order_state3).setEnabled(enabled);
		findViewById(R.id.radiobutton_order_state4).setEnabled(enabled);
	}
	
	private void initPopupWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View menuContainer = layoutInflater.inflate(R.layout.popwindow_view, null,true);
		
		ListView orderTypeList = (ListView) menuContainer.findViewById(R.id.popwindow_view);
		orderTypeList.setAdapter(new StatusMenuAdapter(this,this));
		orderTypeList.setOnItemClickListener(this);

		// Width is 190 px; -2 is ViewGroup.LayoutParams.WRAP_CONTENT for the height; true makes
		// the window focusable.
		popupWindow = new PopupWindow(menuContainer, 190, -2, true);
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popwindow_bg));
		popupWindow.setAnimationStyle(R.style.PopupAnimation2);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}
	
	@Override
	public void onClick(View v) {
		// Places the menu at the x of the tapped view, just under the header; e.g. a header at y
		// 50 that is 96 tall gives y 146.
		if (v.getId() == R.id.right_tv) {
			int[] head_top_bg_location = new int[2];
			findViewById(R.id.head_top_bg).getLocationOnScreen(head_top_bg_location);
			int right_ti_location_y = head_top_bg_location[1];
			int[] right_ti_location = new int[2];
			v.getLocationOnScreen(right_ti_location);
			popupWindow.showAtLocation(v, 0, right_ti_location[0], right_ti_location_y + findViewById(R.id.head_top_bg).getHeight());
			popupWindow.update();
		} else if(v.getId() == R.id.rela_no_data){
			listViews.get(currentIndex).showLoading();
			orderRadioGroup.setEnabled(false);
			setOrderTabsEnabled(false);
			loadOrders();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popupWindow.dismiss();
		
		// Picking the item already selected only closes the menu, with no reset or reload.
		if(position == selectedTab)
			return;
		
		// Positions past 2 keep the previous code but still change selectedTab.
		if(position == 0)
			orderStatusCode = "1";
		else if(position == 1)
			orderStatusCode = "0";
		else if(position == 2)
			orderStatusCode = "2";
		
		selectedTab = position;
		setTitleText(tabTitles[selectedTab]);
		
		refreshTabs();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// E.g. first 10, visible 5, total 15 marks the end; the totalItemCount check keeps an
		// empty list from counting as scrolled to the end.
		if((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0)
			scrolledToEnd = true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only once scrolling stops at the end; the flag is cleared whether or not a new load
		// starts.
		if(scrolledToEnd && scrollState == SCROLL_STATE_IDLE){
			if(!loadingMore && hasMore){
				loadingMore = true;
				setShowLoadingDialog(false);
				// Placeholder row with id "-1" shown while the next page loads; onDataLoaded
				// removes the last row while loadingMore is set.
				Summary summary = new Summary("-1");
				summary.date = "";
				listViews.get(currentIndex).getList().add(summary);
				listViews.get(currentIndex).notifyDataChanged();
				loadOrders();
			}
			scrolledToEnd = false;
		}
	}

	/**
	 * 从服务器加载数据
	 */
	final void loadOrders(){
		setShowLoadingDialog(false);
		ObjectNode content = ChannelRequests.newObjectNode();
		content.put("",orderStatusCode);
		content.put("ord_status",orderStatus);
		content.put("num_per_page",String.valueOf(pageSize));
		// The page is "1" after refreshTabs and is moved on by onDataLoaded to the response's
		// pageNum plus one.
		content.put("pageNum",listViews.get(currentIndex).getPage());
		ObjectNode sign = ChannelRequests.newObjectNode();
		// The sign is the MD5 hex of the session's operKey; onDataLoaded expects the same value
		// back.
		sign.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
		requestUrl = ChannelRequests.buildRequest(content, sign);
		startTask();
	}
	
	private void updateStateLabels(){
		((RadioButton)findViewById(R.id.radiobutton_order_state1)).setText(stateLabels[selectedTab][0]);
		((RadioButton)findViewById(R.id.radiobutton_order_state2)).setText(stateLabels[selectedTab][1]);
		((RadioButton)findViewById(R.id.radiobutton_order_state3)).setText(stateLabels[selectedTab][2]);
		// Only row 2 of stateLabels has index 3, so the fourth button is filled only there and
		// hidden otherwise.
		if(selectedTab == 2){
			findViewById(R.id.radiobutton_order_state4).setVisibility(View.VISIBLE);
			((RadioButton)findViewById(R.id.radiobutton_order_state4)).setText(stateLabels[selectedTab][3]);
		}
		else
			findViewById(R.id.radiobutton_order_state4).setVisibility(View.GONE);
	}
	
	/**
	 * 切换标签时刷新悬浮标签页面
	 */
	private void refreshTabs(){
		// Adds or removes the fifth page before the adapter is told the data changed, so the
		// pager's page count follows selectedTab.
		if(selectedTab == 2){
			if(!listViews.contains(stateFourList))
				listViews.add(stateFourList);
		}else{
			if(listViews.contains(stateFourList))
				listViews.remove(stateFourList);
		}
		pagerAdapter.notifyDataSetChanged();
		
		// Every remaining page is emptied and set back to page "1", so results from the old menu
		// item are not kept.
		for(int i = 0 ;i < listViews.size();i++){
			listViews.get(i).getList().clear();
			listViews.get(i).setTotal(0);
			listViews.get(i).setPage("1");
			listViews.get(i).showLoading();
			listViews.get(i).setSelectedIndex(selectedTab);
		}
		
		updateStateLabels();
		
		// When not on the first page, the index is reset and the all button is clicked instead of
		// calling loadOrders here; on the first page the load starts directly.
		if(currentIndex != 0){
			currentIndex = 0;
			findViewById(R.id.radiobutton_order_all).performClick();
		}else{
			orderRadioGroup.setEnabled(false);
			setOrderTabsEnabled(false);
			loadOrders();
		}
	}
	
	@Override
	public Object createData() {
		return ChannelRequests.request(requestUrl,"",false);
	}

	@Override
	public void onDataLoaded(Object obj) {
		// Drops the placeholder added in onScrollStateChanged, which must still be the last row.
		if(loadingMore){
			listViews.get(currentIndex).getList().remove(listViews.get(currentIndex).getList().size() - 1);
			loadingMore = false;
		}
		
		orderRadioGroup.setEnabled(true);
		setOrderTabsEnabled(true);
		
		if(needRefresh){
			listViews.get(currentIndex).refresh();
			needRefresh = false;
		}
		
		// A null result leaves the rows as they are and sets the total to 0.
		if(obj == null)
			listViews.get(currentIndex).setTotal(0);
		else{
			JSONObject data = (JSONObject)obj;
			JSONObject body = data.getJSONObject("body");
			String serverSign = data.getJSONObject("sign").getString("signData");
			// Records are taken only when the returned signData equals the locally computed MD5;
			// otherwise a toast is shown and nothing is added.
			if(Md5Util.md5Hex(UserSession.getInstance().getOperKey()).equals(serverSign)){
				// A missing record_allnum leaves count at 0, so nothing is added but hasMore is
				// still recomputed.
				String countString = body.getString("record_allnum");
				int count = 0;
				if(countString != null)
					count = Integer.valueOf(countString);
				// E.g. a pageNum of "2" makes the next request ask for "3".
				String nextPageNum = String.valueOf(Integer.valueOf(body.getString("pageNum")) + 1);
				Object list = body.get("");
				if(count > 0 && !"[]".equals(String.valueOf(list))){
					JSONObject list1 = (JSONObject)list;
					// A record_num above 1 means record is a JSON array; otherwise record is one
					// object.
					if(Integer.valueOf(list1.getString("record_num")) > 1){
						JSONArray array = list1.getJSONArray("record");
						for (Iterator iterator = array.iterator(); iterator.hasNext();) {
							JSONObject object = (JSONObject) iterator.next();
							Summary summary = new Summary(object.getString(""));
							summary.date = object.getString("ord_status");
							summary.author = object.getString("");
							summary.source = object.getString("goods_type");
							summary.summary = object.getString("");
							listViews.get(currentIndex).getList().add(summary);
						}
					}else{
						JSONObject object = list1.getJSONObject("record");
						Summary summary = new Summary(object.getString(""));
						summary.date = object.getString("ord_status");
						summary.author = object.getString("");
						summary.source = object.getString("goods_type");
						summary.summary = object.getString("");
						listViews.get(currentIndex).getList().add(summary);
					}
					listViews.get(currentIndex).setTotal(count);
					listViews.get(currentIndex).setPage(nextPageNum);
					listViews.get(currentIndex).notifyDataChanged();
				}
				// E.g. 15 rows of a total of 40 gives hasMore true; 40 of 40 stops further paging.
				if(listViews.get(currentIndex).getList().size() < listViews.get(currentIndex).getTotal())
					hasMore = true;
				else
					hasMore = false;
			} else {
				showToast("");
			}
		}
	}
	
	
	
	@Override
	public void refresh() {}
}
