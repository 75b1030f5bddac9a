/*
 * Drives a four-tab order list screen. Each tab is an OrderListView held in pages, shown by a
 * ViewPager and mirrored by a RadioGroup. loadOrders builds a signed request from the current
 * tab's page number and orderStatus, and onDataLoaded appends the parsed orders to that tab's
 * list. The tab controls are disabled while a request runs and re-enabled when data returns.
 * Scrolling to the end of a list adds a placeholder row and requests the next page when more
 * orders remain.
 */
package com.syritec.zhongce.order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Channel;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.widget.ConfirmListener;
import com.syritec.zhongce.widget.OrderListView;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

public class OrderMgrActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * Number of orders asked for per request, sent as num_per_page.
	 */
	private int pageSize = 15;

	RadioGroup radioGroup;

	ViewPager pager;

	/**
	 * ord_status code of the selected tab, set by OrderCheckedListener before each load.
	 */
	String orderStatus = "";

	private String requestData;// 发送给服务器的数据

	/**
	 * Indexed by currentIndex; holds the four OrderListView tabs in the same order as the radio
	 * buttons.
	 */
	List pages = new ArrayList();

	int currentIndex = 0;

	/**
	 * True while a placeholder row sits at the end of the current list; onDataLoaded removes that
	 * row before it adds results.
	 */
	boolean loadingMore = false;

	boolean refreshing = false;

	/**
	 * Set by onScroll when the last row is visible, and cleared when scrolling stops.
	 */
	private boolean scrolledToEnd = false;

	private boolean hasMore = false;

	@Override
	public void refresh() {
	}

	ConfirmListener loadMoreListener = new OrderLoadMoreListener(
			OrderMgrActivity.this);

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_order_management);
	}

	@Override
	public Object createData() {
		return ChannelRequests.request(requestData, "", false);
	}

	/**
	 * Disabling the RadioGroup alone does not disable its child buttons, so each tab is switched
	 * here.
	 */
	void setTabsEnabled(boolean enable) {
		findViewById(R.id.radiobutton_order_handling).setEnabled(enable);
		findViewById(R.id.radiobutton_order_nopay).setEnabled(enable);
		findViewById(R.id.radiobutton_order_send).setEnabled(enable);
		findViewById(R.id.radiobutton_order_solved).setEnabled(enable);
	}

	final void loadOrders() {
		setShowLoadingDialog(false);

		// pageNum comes from the current tab, so each tab pages on its own.
		ObjectNode requestDataNode = ChannelRequests.newObjectNode();
		requestDataNode.put("ord_status", orderStatus);
		requestDataNode.put("num_per_page", String.valueOf(pageSize));
		requestDataNode.put("pageNum",
				((OrderListView) pages.get(currentIndex)).getPage());

		ObjectNode signDataNode = ChannelRequests.newObjectNode();
		// The request carries an MD5 hex of the session's operator key, the same value that
		// responses are checked against.
		signDataNode.put("signData",
				Md5Util.md5Hex(UserSession.getInstance().getOperKey()));

		requestData = ChannelRequests.buildRequest(requestDataNode,
				signDataNode);

		startTask();
	}

	@Override
	public void onClick(View v) {

		((OrderListView) pages.get(currentIndex)).showLoading();

		radioGroup.setEnabled(false);

		setTabsEnabled(false);

		loadOrders();
	}

	@Override
	public void onDataLoaded(Object data) {

		// Drops the load-more placeholder added in onScrollStateChanged before any real rows are
		// appended.
		if (loadingMore) {
			((OrderListView) pages.get(currentIndex)).getList().remove(
					((OrderListView) pages.get(currentIndex)).getList().size() - 1);
			loadingMore = false;
		}

		radioGroup.setEnabled(true);

		setTabsEnabled(true);

		if (refreshing) {
			((OrderListView) pages.get(currentIndex)).refresh();
			refreshing = false;
		}

		// A null result sets the tab total to zero and leaves its rows as they are.
		if (data == null) {
			((OrderListView) pages.get(currentIndex)).setTotal(0);
		} else {

			JSONObject result = (JSONObject) data;

			JSONObject body = result.getJSONObject("body");

			JSONObject sign = result.getJSONObject("sign");

			String signData = sign.getString("signData");

			// The response is used only if its signData equals the MD5 hex of the operator key.
			// Otherwise a toast is shown and no rows are added.
			if (Md5Util.md5Hex(
					UserSession.getInstance().getOperKey()).equals(signData)) {
				String totalCount = body.getString("record_allnum");
				int total = 0;
				if (totalCount != null) {
					// A missing record_allnum counts as a total of zero, so no rows are added.
					total = Integer.valueOf(totalCount);
				}
				String pageNum = body.getString("pageNum");
				// The next page is the returned pageNum plus one; for example, a pageNum of 2
				// stores 3 for the following request.
				int nextPage = Integer.valueOf(pageNum) + 1;
				Object record = body.get("");
				// Rows are parsed only when the total is positive and the record value is not an
				// empty JSON array.
				if (total > 0 && !"[]".equals(String.valueOf(record))) {

					JSONObject rd = (JSONObject) record;

					int record_num = Integer.valueOf(rd.getString("record_num"));

					// When record_num is above 1, the record field is read as an array; otherwise
					// it is read as a single object.
					if (record_num > 1) {
						for (Object recordObj : rd.getJSONArray("record")) {
							JSONObject cObj = (JSONObject) recordObj;
							Channel item = new Channel(cObj.getString(""));
							item.brand = cObj.getString("product_name");
							item.price = cObj.getString("product_num");
							item.tag = cObj.getString("price");
							item.icon = cObj.getString("ord_status");
							item.stock = cObj.getString("");

							((OrderListView) pages.get(currentIndex)).getList().add(item);
						}
					} else {
						// 单个订单
						JSONObject cObj = rd.getJSONObject("record");
						Channel orderChan = new Channel(cObj.getString(""));
						orderChan.brand = cObj.getString("product_name");
						orderChan.price = cObj.getString("product_num");
						orderChan.tag = cObj.getString("price");
						orderChan.icon = cObj.getString("ord_status");
						orderChan.stock = cObj.getString("");

						((OrderListView) pages.get(currentIndex)).getList().add(orderChan);
					}

					((OrderListView) pages.get(currentIndex)).setTotal(total);
					((OrderListView) pages.get(currentIndex)).setPage(String.valueOf(nextPage));
					((OrderListView) pages.get(currentIndex)).notifyDataChanged();
				}
				// For example, 15 rows against a total of 40 sets hasMore, so a scroll to the end
				// fetches the next page.
				if (((OrderListView) pages.get(currentIndex)).getList().size() < ((OrderListView) pages
						.get(currentIndex)).getTotal()) {
					hasMore = true;
				} else {
					hasMore = false;
				}

			} else {
				showToast("");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTitleText("");

		OrderListView handlingOrderListVew = new OrderListView(
				OrderMgrActivity.this);

		handlingOrderListVew.setRefreshListener(loadMoreListener, 1);

		handlingOrderListVew.setReloadListener(this);
		handlingOrderListVew.getListView().setOnScrollListener(
				OrderMgrActivity.this);

		// Tabs are added in radio button order (handling, no-pay, send, solved), matching the
		// indices used by OrderCheckedListener and OrderPageListener.
		pages.add(handlingOrderListVew);

		OrderListView ucommentOrderListVew = new OrderListView(
				OrderMgrActivity.this);

		ucommentOrderListVew.setRefreshListener(loadMoreListener, 2);

		ucommentOrderListVew.setReloadListener(this);
		ucommentOrderListVew.getListView().setOnScrollListener(
				OrderMgrActivity.this);

		pages.add(ucommentOrderListVew);

		OrderListView transOrderListVew = new OrderListView(
				OrderMgrActivity.this);

		transOrderListVew.setRefreshListener(loadMoreListener, 3);

		transOrderListVew.setReloadListener(this);
		transOrderListVew.getListView().setOnScrollListener(
				OrderMgrActivity.this);

		pages.add(transOrderListVew);

		OrderListView successOrderListVew = new OrderListView(
				OrderMgrActivity.this);

		successOrderListVew.setRefreshListener(loadMoreListener, 4);

		successOrderListVew.setReloadListener(this);
		successOrderListVew.getListView().setOnScrollListener(
				OrderMgrActivity.this);

		pages.add(successOrderListVew);

		pager = (ViewPager) findViewById(R.id.order_pager);
		OrderViewPagerAdapter adapter = new OrderViewPagerAdapter(this, pages);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new OrderPageListener(this));

		radioGroup = (RadioGroup) findViewById(R.id.radiogroup_order);

		radioGroup.setOnCheckedChangeListener(new OrderCheckedListener(this));

		radioGroup.setEnabled(false);

		setTabsEnabled(false);

		loadOrders();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// The last row is visible when the first visible index plus the visible count reaches the
		// total; rows 10 to 14 of 15 give 10+5=15.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			scrolledToEnd = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Loads more only after scrolling has come to rest at the bottom, not on every scroll
		// callback.
		if (!scrolledToEnd || scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			return;
		}

		scrolledToEnd = false;

		// loadingMore blocks a second placeholder and request until onDataLoaded clears it.
		if (!loadingMore && hasMore) {

			loadingMore = true;

			setShowLoadingDialog(false);

			// 加载更多时的占位项
			Channel item = new Channel("-1");
			item.brand = "";
			((OrderListView) pages.get(currentIndex)).getList().add(item);
			((OrderListView) pages.get(currentIndex)).notifyDataChanged();
			loadOrders();
		}
	}
}
