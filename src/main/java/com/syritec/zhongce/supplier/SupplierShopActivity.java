/*
 * Shows one shop's product grid under a header with the shop's logo, banner, name and phone, and
 * lets the user page through products, submit a selection and collect the shop. Three request
 * builders each set requestType, build the signed requestData and call startTask; createData then
 * issues the request chosen by requestType, and onDataLoaded interprets the response by the same
 * requestType. List responses are accepted only when their signData equals the MD5 of the
 * session's operator key, and their page number advances pageNum for the next load. Header and
 * footer pulls, a return from the goods detail screen and a tap on the empty view all restart or
 * continue paging through loadProducts.
 */
package com.syritec.zhongce.supplier;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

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

public class SupplierShopActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    View headerView;
    private String phone;
    PullToRefreshView refreshView;
    View loadingView;
    View emptyView;
    String requestData;
    GridViewWithHeaderAndFooter gridView;
    ShopGoodsAdapter adapter;
    /**
     * Search text, sort and category sent with every list request; condition and categoryId are
     * left out of the request while empty.
     */
    String condition = "";
    String orderField = "";
    String orderDirection = "desc";
    String categoryId = "";
    /**
     * Set from the launching intent's "shop_id" extra; when null no shop_id is sent and no header
     * is bound from the response.
     */
    String shopId = null;
    String shopLogo = null;
    /**
     * Total number of products the server reports under record_allnum; zero until a list response
     * sets it.
     */
    int recordTotal = 0;
    /**
     * Next page to request, kept as a string because it is sent as-is; e.g. a response with
     * pageNum "2" sets it to "3".
     */
    String pageNum = "1";
    int pageSize = 16;
    int pendingCount = 0;
    /**
     * Backing list for the grid; onItemClick indexes it by the clicked position.
     */
    List products = new ArrayList();
    /**
     * Products queued for submission; submitSelection sends the id of the first entry only, and a
     * successful response marks every entry added before clearing the list.
     */
    List selectedProducts = new ArrayList();
    /**
     * Logo size, 80 in density-independent units until onCreate multiplies it by the screen
     * density.
     */
    private int imageSize = 80;
    /**
     * Which request is in flight: 0 product list, 1 selection submit, 2 shop collect; createData
     * and onDataLoaded both switch on it.
     */
    int requestType = 0;
    /**
     * Origin of a list load: 1 header pull, which clears products on response, 2 footer pull, 0
     * neither.
     */
    int refreshMode = 0;
    int collectCount = 0;

    /**
     * Displays size in select_number_tv; count does not affect the text.
     */
    void setSelectNumber(int size, int count) {
        ((TextView) findViewById(R.id.select_number_tv)).setText(size + "");
    }

    /**
     * Fills the header from the shop object of a list response and remembers the mobile number for
     * the phone icon.
     */
    private void bindShopHeader(JSONObject shop) {
        ImageView logoView = (ImageView) this.headerView
                .findViewById(R.id.imgv_shop_icon);
        // The logo is resized to imageSize, which onCreate has already converted to pixels before
        // the first load.
        Picasso.with(getApplicationContext())
                .load(shop.getString("shop_logo"))
                .placeholder(R.drawable.icon_me_logo)
                .error(R.drawable.icon_me_logo).resize(this.imageSize, this.imageSize)
                .into(logoView);
        ImageView backgroundView = (ImageView) this.headerView
                .findViewById(R.id.background_iv);
        Picasso.with(getApplicationContext())
                .load(shop.getString("shop_sign"))
                .placeholder(R.drawable.pinpai_small)
                .error(R.drawable.pinpai_small).into(backgroundView);
        String shopName = shop.getString("shop_name");
        ((TextView) this.headerView.findViewById(R.id.shop_name_tv))
                .setText(shopName);
        setTitleText(shopName);
        this.phone = shop.getString("mobile");
    }

    /**
     * Requests the current page of products; confirm_ll stays disabled until onDataLoaded handles
     * the list response, so a submit cannot start mid-load.
     */
    final void loadProducts() {
        this.findViewById(R.id.confirm_ll).setEnabled(false);
        this.requestType = 0;
        setShowLoadingDialog(false);
        // shop_id, condition and category_id are optional and added only when set, while sort
        // order, page size and page number are always sent.
        ObjectNode params = ChannelRequests.newObjectNode();
        if (this.shopId != null)
            params.put("shop_id", this.shopId);
        if (!TextUtils.isEmpty(this.condition))
            params.put("condition", this.condition);
        params.put("order_field", this.orderField);
        params.put("order_direction", this.orderDirection);
        if (!TextUtils.isEmpty(this.categoryId))
            params.put("category_id", this.categoryId);
        params.put("num_per_page", String.valueOf(this.pageSize));
        params.put("pageNum", this.pageNum);
        // signData is the MD5 hex of the operator key; onDataLoaded checks list responses against
        // this same value.
        ObjectNode signParams = ChannelRequests.newObjectNode();
        signParams.put(
                "signData",
                Md5Util.md5Hex(UserSession.getInstance()
                        .getOperKey()));
        // requestData must be built before startTask because createData reads the field, and
        // requestType is set first for the same reason.
        this.requestData = ChannelRequests.buildRequest(params,
                signParams);
        startTask();
    }

    /**
     * Precondition: selectedProducts is non-empty, which onClick checks; only the first product's
     * id is sent.
     */
    final void submitSelection() {
        this.requestType = 1;
        setShowLoadingDialog(true);
        ObjectNode params = ChannelRequests.newObjectNode();
        params.put("product_id",
                ((SupplierProduct) this.selectedProducts.get(0)).productId);
        ObjectNode signParams = ChannelRequests.newObjectNode();
        signParams.put(
                "signData",
                Md5Util.md5Hex(UserSession.getInstance()
                        .getOperKey()));
        this.requestData = ChannelRequests.buildRequest(params,
                signParams);
        startTask();
    }

    /**
     * Requests collection of the current shop; on a non-null response collectCount grows by one.
     */
    private void collectShop() {
        this.requestType = 2;
        setShowLoadingDialog(true);
        ObjectNode params = ChannelRequests.newObjectNode();
        params.put("shop_id", this.shopId);
        ObjectNode signParams = ChannelRequests.newObjectNode();
        signParams.put(
                "signData",
                Md5Util.md5Hex(UserSession.getInstance()
                        .getOperKey()));
        this.requestData = ChannelRequests.buildRequest(params,
                signParams);
        startTask();
    }

    /**
     * Handles the response of whichever request requestType names, updating lists, views and the
     * refresh animation.
     */
    public void onDataLoaded(Object data) {
        int i = 0;
        if (this.requestType == 0) {
        	JSONObject productJson;
        	SupplierProduct product;
            findViewById(R.id.confirm_ll).setEnabled(true);
            // A header pull replaces the list, so products are cleared only now that the new first
            // page has arrived; the matching animation is closed in either mode.
            if (refreshMode == 1) {
                products.clear();
                refreshView.onHeaderRefreshComplete();
            } else if (refreshMode == 2) {
                refreshView.onFooterRefreshComplete();
            }

            // A null response leaves the list as is, and the empty view replaces the grid only
            // while no record count was ever received.
            if (data == null) {
                if (recordTotal == 0) {
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                }
            } else {
            	JSONObject result = (JSONObject) data;
            	Object body = result.get("body");
                // A body of "[]" marks an empty result and is skipped like a missing body.
                if (body != null
                        && !"[]".equals(String.valueOf(body))) {
                    JSONObject bodyData = (JSONObject) body;
                    JSONObject sign = result.getJSONObject("sign");
                    String signData = sign.getString("signData");
                    // Data is used only when the signData echoed by the server equals the MD5 of
                    // the session's operator key; otherwise a toast is shown and nothing is added.
                    if (Md5Util.md5Hex(UserSession.getInstance()
                            .getOperKey()).equals(signData)) {
                        if (shopId != null) {
                            bindShopHeader(bodyData);
                        }
                        // recordTotal is updated only when record_allnum is present, so a response
                        // without it keeps the previous total.
                        String countStr = bodyData
                                .getString("record_allnum");
                        if (countStr != null)
                            recordTotal = Integer.valueOf(countStr);
                        // The server's page number plus one becomes the next page, e.g. "1" gives
                        // "2"; a missing or non-numeric pageNum makes Integer.valueOf throw.
                        pageNum = String.valueOf((Integer.valueOf(
                                bodyData.getString("pageNum"))
                                .intValue() + 1));
                        Object productObj = bodyData
                                .get("product_list");
                        if (recordTotal > 0
                                && !"[]".equals(String
                                .valueOf(productObj))) {
                        	// record_num above 1 means record is a JSON array; 1 or less means
                        	// record is a single object, handled in the else branch with the same
                        	// field mapping.
                        	if (Integer.valueOf(
                                    ((JSONObject) productObj)
                                            .getString("record_num")).intValue() > 1) {
                                JSONObject productsJson = (JSONObject) productObj;
                                JSONArray productsArray = productsJson
                                        .getJSONArray("record");
                                for (int index = 0; index < productsArray
                                        .size(); index++) {
                                    JSONObject record = productsArray
                                            .getJSONObject(index);
                                    SupplierProduct goodsItem = new SupplierProduct(
                                            record.getString("product_id"));
                                    goodsItem.productName = record
                                            .getString("product_name");
                                    goodsItem.price = record
                                            .getString("price");
                                    goodsItem.brokerage = record
                                            .getString("brokerage");
                                    goodsItem.imageUrl = record
                                            .getString(shopId == null ? ""
                                                    : "");
                                    goodsItem.added = record
                                            .getString("added");
                                    goodsItem.extraInfo = record
                                            .getString("");
                                    goodsItem.num = record
                                            .getString("num");
                                    goodsItem.productUrl = record
                                            .getString("product_url");
                                    goodsItem.shopId = record
                                            .getString("shop_id");
                                    goodsItem.proStatus = record
                                            .getString("pro_status");
                                    products.add(goodsItem);
                                }
                            } else {
                                productJson = (JSONObject) productObj;
                                JSONObject record = productJson
                                        .getJSONObject("record");
                                product = new SupplierProduct(
                                        record.getString("product_id"));
                                product.productName = record
                                        .getString("product_name");
                                product.price = record
                                        .getString("price");
                                product.brokerage = record
                                        .getString("brokerage");
                                product.imageUrl = record
                                        .getString(shopId == null ? ""
                                                : "");
                                product.added = record
                                        .getString("added");
                                product.extraInfo = record
                                        .getString("");
                                product.num = record
                                        .getString("num");
                                product.productUrl = record
                                        .getString("product_url");

                                product.shopId = record
                                        .getString("shop_id");
                                product.proStatus = record
                                        .getString("pro_status");

                                products.add(product);
                            }

                            // The grid replaces the empty view only when products were parsed.
                            emptyView.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast("");
                    }
                }
                // Reached for every non-null list response, whether or not anything was added, so
                // the loading view always goes and the grid redraws.
                loadingView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        } else if (this.requestType == 1) {
            // On success every queued product is marked added "1", so its cell shows the selected
            // icon after the redraw, and the queue is emptied.
            if (data != null) {
                showToast("");
                for (; i < selectedProducts.size(); i++)
                    ((SupplierProduct) selectedProducts
                            .get(i)).added = "1";

                selectedProducts.clear();

                adapter.notifyDataSetChanged();
            }
        } else if ((this.requestType == 2)
                && (data != null)) {
            collectCount += 1;
            showToast("");
        }
    }

    public void refresh() {

    }

    protected void initContent() {
        setContentView(R.layout.activity_suppliershop);
    }

    /**
     * Issues the request for the current requestType with the prepared requestData; any other
     * requestType yields null.
     */
    public Object createData() {
        if (this.requestType == 0)
            return ChannelRequests.request(this.requestData,
                    this.shopId == null ? "" : "", false);
        if (this.requestType == 1)
            return ChannelRequests.request(this.requestData, "", false);

        if (this.requestType == 2)
            return ChannelRequests.request(this.requestData, "",
                    false);

        return null;
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onItemClick uses, so returning from goods detail reloads page
        // "1" with refreshMode 1, replacing the list on response; the result code is ignored.
        if (requestCode == 1) {
            this.emptyView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.VISIBLE);
            this.refreshMode = 1;
            this.recordTotal = 0;
            this.pageNum = "1";
            loadProducts();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.supplier_img_left:
            finish();
            break;
        // Submitting with nothing selected is a no-op.
        case R.id.confirm_ll:
            if (!selectedProducts.isEmpty())
                submitSelection();
            break;
        case R.id.right_tv:
            startActivity(new Intent(this, SupplierSearchCategory.class));
            break;
        // Tapping the empty view retries the current page with the loading view shown.
        case R.id.rela_no_data:
            this.loadingView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            loadProducts();
            break;
        case R.id.imgv_collect:
            collectShop();
            break;
        case R.id.phone_icon_iv:
            // ACTION_CALL uses the number stored by bindShopHeader.
            startActivity(new Intent("android.intent.action.CALL", Uri.parse(""
                    + this.phone)));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("");
        setRightText("", this);
        // The shop id and logo come from the launching intent; ShopOpenClickListener supplies
        // shop_id.
        this.shopId = getIntent().getStringExtra("shop_id");
        this.shopLogo = getIntent().getStringExtra("shop_logo");
        // Loading shows and the pull-to-refresh view is hidden until onDataLoaded receives
        // products.
        this.loadingView = findViewById(R.id.load_linear_data);
        this.loadingView.setVisibility(View.VISIBLE);

        this.emptyView = findViewById(R.id.rela_no_data);
        this.emptyView.setOnClickListener(this);

        this.refreshView = ((PullToRefreshView) findViewById(R.id.main_pull_refresh_view));
        this.refreshView.setVisibility(View.GONE);
        this.refreshView
                .setOnHeaderRefreshListener(new ShopRefreshListener(this));
        this.refreshView
                .setOnFooterRefreshListener(new ShopLoadMoreListener(this));
        gridView = ((GridViewWithHeaderAndFooter) findViewById(R.id.supplier_gridview));
        headerView = LayoutInflater.from(this).inflate(
                R.layout.shop_direct_supply_header, null);

        // Collect and phone taps are routed through this activity's onClick.
        headerView.findViewById(R.id.imgv_collect).setOnClickListener(this);
        headerView.findViewById(R.id.phone_icon_iv).setOnClickListener(this);
        this.gridView.addHeaderView(this.headerView);
        adapter = new ShopGoodsAdapter(this);
        this.gridView.setAdapter(adapter);
        this.gridView.setOnItemClickListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Converts the logo size to pixels, e.g. 80 at density 2.0 gives 160; this runs before
        // loadProducts so the header bind uses the pixel value.
        this.imageSize = ((int) (this.imageSize * metrics.density));
        loadProducts();
    }

    /**
     * Opens the detail screen for the product at the clicked position, passing its id, shop,
     * status, URL and added flag.
     */
    public void onItemClick(AdapterView parent, View view, int pos,
                            long id) {
        SupplierProduct product = (SupplierProduct) products
                .get(pos);
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("product_id", product.productId);
        // back is true whenever the product carries a shop id.
        intent.putExtra("back", product.shopId != null);

        intent.putExtra("shop_id", product.shopId);
        intent.putExtra("pro_status", product.proStatus);
        intent.putExtra("url", product.productUrl);
        intent.putExtra("added", product.added);
        // Request code 1 makes onActivityResult reload the list when the detail screen closes.
        startActivityForResult(intent, 1);
    }
}
