/*
 * Shows one supplier's products in a grid under a header and fetches them page by page with a
 * signed channel request. loadData puts the request into requestData and starts the task.
 * createData sends whatever requestData holds, so requestData must be set first. onDataLoaded
 * checks the response signature against the MD5 of the operator key, updates recordCount and
 * pageNum, appends products to productList and refreshes the adapter. refreshMode decides whether
 * a response replaces the list or adds to it. onActivityResult resets paging to page 1 after the
 * detail screen returns.
 */
package com.syritec.zhongce.supplier;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.SupplierProduct;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.shop.GoodsDetailActivity;
import com.syritec.zhongce.widget.GridViewWithHeaderAndFooter;
import com.syritec.zhongce.widget.PullToRefreshView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 供货商供货商品详情
 */
public class SupplierGiveShopActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Inflated in onCreate and added as the grid header; loadShopImage finds its background image
     * inside this view.
     */
    View headerView;
    PullToRefreshView refreshView;
    /**
     * 正在加载页面
     */
    View loadingView;
    /**
     * 没有数据的页面
     */
    View noDataView;

    GridViewWithHeaderAndFooter gridView;
    GiveShopGoodsAdapter adapter;
    String keyword = "";
    String sortField = "";
    String sortOrder = "desc";
    String category = "";
    // 商家id号
    String shopId = null;
    // 商家图标
    String shopLogo = null;
    /**
     * Total records reported by the last accepted response (record_allnum); while it is 0, a null
     * response switches to the no-data view.
     */
    int recordCount = 0;
    /**
     * Page to request next, kept as a string because it is sent unchanged as pageNum; onDataLoaded
     * sets it to the returned page plus one, so a response with pageNum "2" makes this "3".
     */
    String pageNum = "1";
    /**
     * Sent as num_per_page on every request.
     */
    int pageSize = 16;
    int sortType = 0;

    /**
     * Backing list of the grid; onItemClick reads it by the clicked position.
     */
    List<SupplierProduct> productList = new ArrayList<SupplierProduct>();
    List<Object> filterList = new ArrayList<Object>();
    /**
     * Starts in dp and becomes pixels in onCreate, so loadShopImage relies on onCreate having run
     * first.
     */
    private int imageSize = 80;
    // 0 初始化请求数据，1：下拉刷新，2：下拉加载更多。
    int refreshMode = 0;
    /**
     * Written by loadData and read by createData.
     */
    String requestData;
    // 当前选择的供货商电话
    private String phoneNumber;
    int pageCount = 0;

    /**
     * Loads the shop_sign URL from the response into the header background, resized to an
     * imageSize square, with the same drawable used as placeholder and on error.
     */
    private void loadShopImage(JSONObject response) {
        ImageView backgroundImageview = (ImageView) headerView.findViewById(R.id.background_iv);
        Picasso.with(getApplicationContext()).load(response.getString("shop_sign"))
                .placeholder(R.drawable.pinpai_small)
                .error(R.drawable.pinpai_small).resize(imageSize, imageSize).into(backgroundImageview);
    }

    final void loadData() {
        // Keeps the base loading dialog off; progress shows through loadingView and the
        // pull-to-refresh spinners.
        setShowLoadingDialog(false);

        ObjectNode param = ChannelRequests.newObjectNode();
        param.put("num_per_page", String.valueOf(pageSize));
        param.put("pageNum", pageNum);

        ObjectNode sysParam = ChannelRequests.newObjectNode();
        // MD5 hex of the operator key; onDataLoaded recomputes this same value to check the
        // response's sign.
        sysParam.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
        // 建立request
        requestData = ChannelRequests.buildRequest(param, sysParam);

        // Runs only after requestData is built, because createData reads it.
        startTask();
    }

    @Override
    public void onDataLoaded(Object data) {
        // Mode 1 (pull down) clears the old list so page 1 replaces it. Mode 2 (load more) keeps
        // the list so the next page is appended. Mode 0 (first load) does neither.
        if (refreshMode == 1) {
            productList.clear();
            refreshView.onHeaderRefreshComplete();
        } else if (refreshMode == 2) {
            refreshView.onFooterRefreshComplete();
        }

        // A null response only changes the views when nothing has been loaded yet; pages already
        // shown stay on screen.
        if (data == null) {
            if (recordCount == 0) {
                loadingView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
        } else {
            if (data != null) {
                JSONObject tempObject = (JSONObject) data;
                Object bodyObject = tempObject.get("body");
                // The body may be missing or serialized as an empty array "[]"; both are skipped.
                if (bodyObject != null && !"[]".equals(String.valueOf(bodyObject))) {
                    JSONObject body = (JSONObject) bodyObject;
                    JSONObject tempSign = tempObject.getJSONObject("sign");
                    String signData = tempSign.getString("signData");
                    String cri = Md5Util.md5Hex(UserSession.getInstance().getOperKey());
                    // Products and paging are updated only when the response signature matches the
                    // local one.
                    if (cri.equals(signData)) {
                        // The header image is loaded only when the screen was opened with a
                        // shop_id extra.
                        if (shopId != null) {
                            loadShopImage(body);
                        }

                        String tempData = body.getString("record_allnum");
                        if (tempData != null) {
                            // Integer.valueOf throws NumberFormatException if record_allnum is not
                            // numeric.
                            recordCount = Integer.valueOf(tempData);
                        }

                        pageNum = String.valueOf(Integer.valueOf(body.getString("pageNum")) + 1);

                        Object productsObject = body.get("product_list");
                        // With a total of 0, product_list is not read and productList is left
                        // unchanged.
                        if (recordCount > 0) {
                            if ("[]".equals(String.valueOf(productsObject))) {
                                // 无商品数据
                            } else {
                                JSONObject subObject = (JSONObject) productsObject;
                                int record_num = Integer.valueOf(subObject.getString("record_num"));
                                // 多条记录时record为数组，否则为单个对象
                                if (record_num > 1) {
                                    JSONArray records = subObject.getJSONArray("record");
                                    for (Object recordObject : records) {
                                        JSONObject record = (JSONObject) recordObject;
                                        SupplierProduct product = new SupplierProduct(record.getString("product_id"));
                                        product.productName = record.getString("product_name");
                                        product.price = record.getString("price");
                                        product.brokerage = record.getString("brokerage");// 佣金
                                        product.imageUrl = record.getString(shopId == null ? "" : "");
                                        product.added = record.getString("added");
                                        product.extraInfo = record.getString("");
                                        product.num = record.getString("num");
                                        product.productUrl = record.getString("product_url");
                                        product.shopId = record.getString("shop_id");
                                        product.proStatus = record.getString("pro_status");
                                        productList.add(product);
                                    }
                                } else {
                                    // Single-record branch; it sets the same fields as the array
                                    // branch, so both must be changed together.
                                    JSONObject record = subObject.getJSONObject("record");
                                    SupplierProduct product = new SupplierProduct(record.getString("product_id"));
                                    product.productName = record.getString("product_name");
                                    product.price = record.getString("price");
                                    product.brokerage = record.getString("brokerage");// 佣金
                                    product.imageUrl = record.getString(shopId == null ? "" : "");
                                    product.added = record.getString("added");
                                    product.extraInfo = record.getString("");
                                    product.num = record.getString("num");
                                    product.productUrl = record.getString("product_url");
                                    product.shopId = record.getString("shop_id");
                                    product.proStatus = record.getString("pro_status");
                                    productList.add(product);
                                }
                                // Shows the grid and hides the no-data view once at least one
                                // product has been appended.
                                noDataView.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        showToast("");
                    }
                }
            }
            // For any non-null response, including a signature mismatch or an empty body, the
            // loading view is hidden and the grid is redrawn.
            loadingView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_suppliershop);
    }

    @Override
    public Object createData() {
        // Sends the request built by the latest loadData; onDataLoaded casts a non-null result to
        // a JSONObject.
        return ChannelRequests.request(requestData, "", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the product detail screen started in onItemClick. Any result code
        // reloads from page 1 in replace mode, so edits made there show up.
        if (requestCode == 1) {
            noDataView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            refreshMode = 1;
            recordCount = 0;
            pageNum = "1";
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles three clicks: the back icon, a tap on the no-data view that retries the current
        // page, and the phone icon.
        switch (v.getId()) {
            case R.id.supplier_img_left:
                finish();
                break;
            case R.id.rela_no_data:// 重新加载商品
                loadingView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                loadData();
                break;
            case R.id.phone_icon_iv:
                // ACTION_CALL dials at once, without a confirmation screen, and needs the
                // CALL_PHONE permission.
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri
                        .parse("" + phoneNumber));
                startActivity(phoneIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("");

        // Whether shop_id is present decides whether responses load the header image.
        shopId = getIntent().getStringExtra("shop_id");
        shopLogo = getIntent().getStringExtra("shop_logo");
        loadingView = findViewById(R.id.load_linear_data);
        loadingView.setVisibility(View.VISIBLE);
        noDataView = findViewById(R.id.rela_no_data);
        noDataView.setOnClickListener(this);
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setVisibility(View.GONE);
        refreshView.setOnHeaderRefreshListener(new SupplierGiveHeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new SupplierGiveFooterRefreshListener(this));

        //初始化表格view
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.supplier_gridview);
        // 初始化headerview
        headerView = LayoutInflater.from(this).inflate(R.layout.shop_direct_supply_header, null);
        // Hides these header widgets; the phone icon still gets a click listener on the next line.
        headerView.findViewById(R.id.imgv_shop_icon).setVisibility(View.GONE);
        headerView.findViewById(R.id.shop_name_tv).setVisibility(View.GONE);
        headerView.findViewById(R.id.phone_icon_iv).setVisibility(View.GONE);
        headerView.findViewById(R.id.imgv_collect).setVisibility(View.GONE);
        headerView.findViewById(R.id.phone_icon_iv).setOnClickListener(this);
        gridView.addHeaderView(headerView);

        //初始化gridview的适配器，索引
        adapter = new GiveShopGoodsAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        //背景图尺寸
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The compound assignment truncates the float product to an int: 80 at density 1.5 becomes
        // 120 pixels.
        imageSize *= metric.density;
        // The first load runs with refreshMode 0, so the list is filled without clearing.
        loadData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into productList.
        SupplierProduct item = productList.get(position);
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("product_id", item.productId);
        // Passes back as true when the product carries a shop id.
        intent.putExtra("back", item.shopId != null);
        intent.putExtra("shop_id", item.shopId);
        intent.putExtra("pro_status", item.proStatus);
        intent.putExtra("changedata", 1);
        intent.putExtra("url", item.productUrl);
        intent.putExtra("added", item.added);
        // Request code 1 makes onActivityResult reload the grid when the detail screen closes.
        startActivityForResult(intent, 1);
    }
}
