/*
 * Shows a paged list of branch merchants with direct, indirect and total counts, filtered by
 * status tab and search text. requestBranches builds a signed request from the filter, search
 * condition, page size and next page number; createData sends that body, and onDataLoaded checks
 * the signature, updates the counts and appends records to the branches list. While fewer than
 * totalRecords entries are held, a "-1" footer entry is kept last. Tab clicks and
 * SearchEditorListener clear branches, totalRecords and pageNum before requesting again. Scroll
 * callbacks fetch the next page when the list comes to rest at its bottom.
 */
package com.syritec.zhongce.branch;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.ContactInfo;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;

import java.util.ArrayList;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 分支机构
 */
public class BranchOfficeActivity extends BaseActivity implements View.OnClickListener , AbsListView.OnScrollListener {

	private View emptyView;
	private View selectedTab;
	private ListView listView;
	private TextView indirectNumView;
	private TextView directNumView;
	private TextView totalNumView;
	BranchAdapter adapter;
	
	/**
	 * Shared with BranchAdapter and SearchEditorListener; its last element may be the "-1" footer,
	 * which is not a record.
	 */
	ArrayList<ContactInfo> branches = new ArrayList<ContactInfo>();
	private int pageSize = 15; // 每页显示记录数
	String searchCondition;
    /**
     * Taken from record_allnum; while it is 0, the empty view replaces the list.
     */
    int totalRecords = 0;
    /**
     * The page to request next, not the page shown; it is reset to "1" whenever the query changes.
     */
    String pageNum = "1";
    /**
     * True while a next-page request is pending; onDataLoaded uses it to strip the footer before
     * appending.
     */
    boolean loadingFooter;
    /**
     * Set by onScroll and consumed by onScrollStateChanged, so a load starts only when scrolling
     * stops at the bottom.
     */
    private boolean atBottom;
    private boolean hasMore;
    private String requestBody;
    
    /**
     * -1 leaves the status key out of the request, which selects all statuses.
     */
    private int statusFilter = -1; // 状态筛选
    /**
     * Starts in dp and becomes pixels in onCreate, e.g. 60 at density 2.0 gives 120.
     */
    int logoSize = 60; // logo的像素大小
    
//    Stataus conditions
//    Integer Type
//    0:待完善; 1:已审核;2:待审核;
	
	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.my_branch_office_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		emptyView = findViewById(R.id.not_goods_ll);

//      默认状态为全部
		selectedTab = findViewById(R.id.all_tv);
		selectedTab.setOnClickListener(this);
		selectedTab.setSelected(true);
		indirectNumView = (TextView) findViewById(R.id.totla_tv); // 非直营商户数量
		directNumView = (TextView) findViewById(R.id.cash_tv); // 直营商户数量
		totalNumView = (TextView) findViewById(R.id.total_tv); // 总商户数量
		findViewById(R.id.improve_tv).setOnClickListener(this); // 待完善
		findViewById(R.id.check_tv).setOnClickListener(this); // 待审核
		findViewById(R.id.pass_tv).setOnClickListener(this); // 通过
		
		listView = (ListView) findViewById(R.id.customer_lv);
		adapter = new BranchAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this); 
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Converted before any data arrives, so every bound row already uses the pixel size.
		logoSize = (int) (logoSize * metrics.density);
		
		EditText searchEt = (EditText) findViewById(R.id.search_et);
		searchEt.setOnEditorActionListener(new SearchEditorListener(this, searchEt)); // 搜索客户

		requestBranches();
	}
	
	/**
	 * requestBody must be set before startTask, because createData only sends the stored body.
	 */
	final void requestBranches() {
		ObjectNode data = ChannelRequests.newObjectNode();
		if (statusFilter != -1) {
			data.put("status", String.valueOf(statusFilter)); // 状态筛选
		}

        if (!TextUtils.isEmpty(searchCondition)) {
			data.put("condition", searchCondition); // 查询条件
        }
		data.put("num_per_page", String.valueOf(pageSize)); // 每页显示记录数
		data.put("pageNum", pageNum); // 页码

		ObjectNode sign = ChannelRequests.newObjectNode();
		sign.put("signData", Md5Util.md5Hex(UserSession.getInstance()
				.getOperKey())); // 验签
		requestBody = ChannelRequests.buildRequest(data, sign);
		
        startTask();
	}

	@Override
	public Object createData() {
		return ChannelRequests.request(requestBody, "", false);
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void onDataLoaded(Object data) {
		// When a next page was loading, the last entry is the footer, so it is removed before new
		// records are appended and the footer stays last.
		if (loadingFooter) { // 取消加载尾巴
        	if (branches.isEmpty()) { // 切换状态或搜索已清空列表：丢弃清空前的下页数据
        		loadingFooter = false;
        		return;
        	}
        	branches.remove(branches.size() - 1);
        	loadingFooter = false;
        }
		
		int size;
		if (data != null) {
			JSONObject object = (JSONObject) data;

			Object body = object.get("body");
			// An empty body arrives as a value whose string form is "[]", so it is checked before
			// casting to JSONObject.
			if (!"[]".equals(String.valueOf(body))) {
				JSONObject appBody = (JSONObject) body;

				JSONObject sign = object.getJSONObject("sign");
				String signData = sign.getString("signData");
				String localSign = Md5Util.md5Hex(UserSession.getInstance()
						.getOperKey());

				if (localSign.equals(signData)) { // 验签成功
					String recordStr = appBody.getString("record_allnum");
					if (recordStr != null) {
						totalRecords = Integer.valueOf(recordStr);
					}

					String currentPage = appBody.getString("pageNum");
					// e.g. a reply with pageNum "2" makes the next request ask for "3".
					int nextPage = Integer.valueOf(currentPage) + 1;
					pageNum = String.valueOf(nextPage);

					String indirectNum = appBody.getString("indirect_num"); // 非直营商户数量
					indirectNumView.setText(indirectNum);

					String directNum = appBody.getString("direct_num"); // 直营商户数量
					directNumView.setText(directNum);

					String totalNum = appBody.getString("total_num"); // 总商户数量
					totalNumView.setText(totalNum);

					Object branchListObj = appBody.get("branch_list");
					if (totalRecords > 0 && !"[]".equals(String.valueOf(branchListObj))) {
						JSONObject branchesObject = (JSONObject) branchListObj;
						String total = branchesObject.getString("record_num");
						// record_num decides the shape: above 1, record is an array; otherwise,
						// including a missing count treated as 1, it is a single object.
						size = total == null ? 1 : Integer.valueOf(total);
						if (size > 1) {
							JSONArray record = branchesObject
									.getJSONArray("record");
							for (JSONObject contact : (Iterable<JSONObject>) (Iterable<?>) record) {
								String id = contact.getString("");
								ContactInfo contactInfo = new ContactInfo(id);
								contactInfo.address = contact
										.getString("logo_path"); // 商户logo地址
								contactInfo.phone = contact
										.getString("mer_level_name"); // 商户等级
								contactInfo.email = contact
										.getString("mobile"); // 商户联系电话
								contactInfo.fax = contact
										.getString("direct"); // 直营商户数量
								contactInfo.website = contact
										.getString("indirect"); // 非直营商户数量
								this.branches.add(contactInfo);
							}
						} else {
							JSONObject contact = branchesObject
									.getJSONObject("record");
							String id = contact.getString("");
							ContactInfo contactInfo = new ContactInfo(id);
							contactInfo.address = contact
									.getString("logo_path");
							contactInfo.phone = contact
									.getString("mer_level_name");
							contactInfo.email = contact.getString("mobile");
							contactInfo.fax = contact.getString("direct");
							contactInfo.website = contact
									.getString("indirect");
							this.branches.add(contactInfo);
						}
					}
					
					// Size is compared before the footer is added. e.g. totalRecords 40 and 15
					// records loaded gives 15 < 40, so the footer is appended and hasMore is true.
					if (this.branches.size() < this.totalRecords) {
						this.hasMore = true;
						ContactInfo footerItem = new ContactInfo("-1");
						footerItem.phone = "";
						this.branches.add(footerItem);
					} else {
						this.hasMore = false;
					}
					
				} else { // 验签失败
					showToast("");
				}
				
			}
		}
		
        // A null reply or a failed signature leaves totalRecords unchanged, so the visibility
        // follows the last known total.
        if (totalRecords == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		
        adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(final View clickedTab) {
		// Clicking the already selected tab does nothing.
		if (clickedTab != selectedTab) {
			switch (clickedTab.getId()) {
//		    全部
			case R.id.all_tv:
				statusFilter = -1;
				break;
//		    0:待完善; 
			case R.id.improve_tv:
				statusFilter = 0;
				break;
//		    1:已审核
			case R.id.pass_tv: 
				statusFilter = 1;
				break;
//		    2:待审核
			case R.id.check_tv:
				statusFilter = 2;
				break;
			}
			
			clickedTab.setSelected(true);
			selectedTab.setSelected(false);
			selectedTab = clickedTab;
			
			// Counts, list and paging are cleared first, so rows from the old filter are not shown
			// while the new request runs.
			indirectNumView.setText("0");
			directNumView.setText("0");
			totalNumView.setText("0");
			
			branches.clear();
			adapter.notifyDataSetChanged();
			totalRecords = 0;
			pageNum = "1";
			
			// A visible loading dialog is used for tab changes, unlike footer loads, which turn it
			// off.
			setShowLoadingDialog(true);
			requestBranches();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// atBottom is cleared whether or not a load starts, so a new bottom-reaching scroll is
		// needed before the next attempt.
		if (atBottom && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (!loadingFooter && hasMore) {
                // 开始加载下页数据
            	loadingFooter = true;
            	setShowLoadingDialog(false);
                requestBranches();
            }
            atBottom = false;
        }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last item, possibly the footer, is on screen.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			atBottom = true;
		}
	}

}
