/*
 * Shows a paged, sortable grid of products, either across all suppliers or limited to one shop, in
 * which case the shop's header details and favorite count are shown too. There are three request
 * kinds: product list, product favorite toggle and shop favorite. They share requestBody and
 * requestType: each builder fills both and calls startTask, createData picks the endpoint from
 * requestType, and onDataLoaded branches on the same value to handle the reply. Sort clicks set
 * orderField, then applySortOrder flips the direction, restyles the tabs, resets paging and
 * reloads. Paging is driven by pageNumber, which each list reply sets to the returned page plus
 * one.
 */
package com.syritec.zhongce.supplier;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.SupplierProduct;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.shop.GoodsDetailActivity;
import com.syritec.zhongce.widget.CategoryHeader;
import com.syritec.zhongce.widget.GridViewWithHeaderAndFooter;
import com.syritec.zhongce.widget.PullToRefreshView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 货源和店铺商品
 */

public class SupplierActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Product grid; it may carry a category header when the activity was opened for a root
     * category.
     */
    GridViewWithHeaderAndFooter gridView;
    // 商品数据
    SupplierProductAdapter goodsAdapter;
    /**
     * Opens the search-type dropdown (selectPopup) when tapped.
     */
    TextView selectTextView;
    /**
     * Search box whose editor action is handled by ShopSearchEditorListener; when opened with the
     * search extra it is prefilled and its text becomes searchCondition.
     */
    EditText searchEdit;
    EditText supplierSearchEdit;
    /**
     * Wraps the grid and reports pull-down and pull-up gestures; it is hidden until a list reply
     * with products arrives.
     */
    PullToRefreshView pullRefreshView;
    ListView assortmentListView;
    /**
     * loadingView, noDataView and pullRefreshView act as three display states, and the code keeps
     * only one of them visible at a time.
     */
    View loadingView;
    View noDataView;
    /**
     * Body of the pending request, written by whichever builder ran last and read by createData,
     * so only one request may be prepared at a time.
     */
    String requestBody;
    /**
     * Sort-tab arrows; onCreate sets their bounds, which setCompoundDrawables needs before it can
     * draw them.
     */
    Drawable arrowNormal;
    Drawable arrowUp;
    Drawable arrowDown;
    PopupWindow assortmentPopup;
    /**
     * Sent as "condition" only when non-empty.
     */
    String searchCondition = "";
    /**
     * Current sort key: empty for the default tab, or "price", "sales" or "brokerage"; it is
     * always sent, even when empty.
     */
    String orderField = "";
    /**
     * Either "desc" or empty; applySortOrder flips it each time the active key's tab is applied.
     */
    String orderDirection = "desc";
    /**
     * Sent as "category_id" only when non-empty; it comes from the launching intent.
     */
    String categoryId = "";
    /**
     * When set, the list is limited to this shop, shop info is loaded from each reply, and the
     * assortment button becomes a favorite-shop button.
     */
    String shopId = null;
    /**
     * Logo URL from the intent; when present it takes priority over the logo in the reply.
     */
    String shopLogo = null;
    static final String typeNames[] = { "", "" };
    /**
     * Total record count from the last reply; it stays at its old value when a reply omits
     * record_allnum.
     */
    int totalCount = 0;
    /**
     * Page to request next, kept as a string because it is sent as-is; list replies set it to the
     * returned page plus one.
     */
    String pageNumber = "1";
    /**
     * Page size, sent as the string "16".
     */
    int numPerPage = 16;
    RelativeLayout headTopBg;
    private TextView headLeftTextView;
    // 下拉菜单
    PopupWindow selectPopup;
    int pendingCount = 0;
    List categoryIds = new ArrayList();
    List historyItems = new ArrayList();
    List productList = new ArrayList();
    /**
     * Products picked for a favorite toggle; only the first one is sent, and the list is cleared
     * when the reply arrives.
     */
    List selectedProducts = new ArrayList();
    /**
     * Logo edge length in dp at first; onCreate converts it to pixels with the screen density.
     */
    private int logoSize = 50;
    int requestType = 0; // 0获取商品列表；1收藏切换；2收藏店铺
    /**
     * 0 means neither refresh gesture is in progress, so onDataLoaded leaves the pull view alone.
     */
    int refreshMode = 0; // 1下拉刷新；2上拉加载
    /**
     * Shop favorite count shown as "(n)"; it is set from the reply and raised locally after a
     * successful shop favorite.
     */
    int favCount = 0;
    // 搜索引用参数
    private String searchText;
    int controlType = 0;
    int searchFlag = 0;

    /**
     * Writes size into the select-number label.
     */
    void showSelectNumber(int size, int count) {
        final TextView selectNumberTV = (TextView) this
                .findViewById(R.id.select_number_tv);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(size);
        stringBuilder.append("");
        selectNumberTV
                .setText(stringBuilder.toString());
    }

    /**
     * Fills the shop header from the reply body: logo, name, address, phone and favorite count.
     */
    private void loadShopInfo(JSONObject jsStore) {

        // logo
        final ImageView logoImageView = (ImageView) this
                .findViewById(R.id.logo_iv);
        // The logo is resized to logoSize pixels; for example, at density 2.0 the 50 dp default
        // becomes 100 px.
        Picasso.with(getApplicationContext())
                .load(shopLogo == null ? jsStore.getString("shop_logo") : shopLogo)
                .placeholder(R.drawable.icon_me_logo)
                .error(R.drawable.icon_me_logo).resize(logoSize, logoSize)
                .into(logoImageView);
        final TextView shopNameTV = (TextView) this
                .findViewById(R.id.shop_name_tv);
        shopNameTV.setText(jsStore.getString("shop_name"));

        final TextView addressTV = (TextView) this
                .findViewById(R.id.address_tv);
        addressTV.setText(jsStore.getString("shop_address"));

        final TextView telTV = (TextView) this
                .findViewById(R.id.tel_tv);
        telTV.setText(jsStore.getString("mobile"));
        // Number
        String favCountString = jsStore.getString("fav_count");
        // favCount keeps its earlier value when the reply has no fav_count.
        if (favCountString != null) {
            favCount = Integer.valueOf(favCountString);
        }
        final TextView numberTV = (TextView) this
                .findViewById(R.id.number_tv);
        StringBuilder stringBuilder = new StringBuilder();
        // For example, favCount 12 is shown as "(12)".
        stringBuilder.append("(").append(favCount).append(")");
        numberTV.setText(stringBuilder.toString());
    }

    /**
     * Category list taps are handled by a separate listener class that is given this activity.
     */
    AdapterView.OnItemClickListener assortmentItemClickListener = new SupplierCategoryItemClickListener(this);

    // 初始化下拉菜单
    private void initSelectPopup() {
        // Inflates the dropdown layout and fills its list with search types; choices are handled
        // by SupplierSearchTypeClickListener.
        View popView = ((LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindow_view, null, true);
        ListView listViewPopup = (ListView) popView
                .findViewById(R.id.popwindow_view);
        listViewPopup.setAdapter(new SupplierSearchTypeAdapter(this, this));
        listViewPopup.setOnItemClickListener(new SupplierSearchTypeClickListener(
                this));
        // PopupWindow takes the width in pixels, so 190 does not scale with screen density.
        int width = 190;
        selectPopup = new PopupWindow(popView, width,
                LayoutParams.WRAP_CONTENT, true);
        selectPopup.setAnimationStyle(R.style.PopupAnimation2);
        // Being focusable and outside-touchable lets the popup take focus and receive touches
        // outside its bounds.
        selectPopup.setFocusable(true);
        selectPopup.setOutsideTouchable(true);
    }

    /**
     * Builds the product-list request from the current shop, search, sort, category and page
     * state, then starts the background task.
     */
    final void requestGoodsList() {
        // The confirm button stays disabled until the list reply arrives, so a favorite toggle
        // cannot replace requestType and requestBody while the list request is pending.
        findViewById(R.id.confirm_ll).setEnabled(false);

        requestType = 0;
        // No blocking loading dialog for list loads, since the in-page loading view covers them.
        setShowLoadingDialog(false);
        ObjectNode objectNode = ChannelRequests.newObjectNode();
        if (shopId != null) {
            objectNode.put("shop_id", shopId);
        }
        if (!TextUtils.isEmpty(searchCondition)){
            objectNode.put("condition", searchCondition);
        }
        objectNode.put("order_field", orderField);
        objectNode.put("order_direction", orderDirection);
        if (!TextUtils.isEmpty(categoryId)){
            objectNode.put("category_id", categoryId);
        }
        // 设置每页显示数据
        objectNode.put("num_per_page", String.valueOf(numPerPage));
        objectNode.put("pageNum", pageNumber);
        // The signature is the MD5 hex of the session's operator key, the same value onDataLoaded
        // checks against the reply's signData.
        ObjectNode objSign = ChannelRequests.newObjectNode();
        objSign.put("signData", Md5Util.md5Hex(UserSession.getInstance()
                .getOperKey()));
        requestBody = ChannelRequests.buildRequest(objectNode, objSign);
        startTask();
    }

    // 收藏切换
    final void requestFavoriteToggle() {
        requestType = 1;
        setShowLoadingDialog(true);
        ObjectNode objectNode = ChannelRequests.newObjectNode();
        objectNode.put("product_id", ((SupplierProduct) selectedProducts.get(0)).productId);
        // 签名
        ObjectNode objSign = ChannelRequests.newObjectNode();
        objSign.put("signData", Md5Util.md5Hex(UserSession.getInstance()
                .getOperKey()));
        requestBody = ChannelRequests.buildRequest(objectNode, objSign);
        startTask();
    }

    // 请求收藏店铺
    private void requestShopFavorite() {
        requestType = 2;
        setShowLoadingDialog(true);

        // 包体
        ObjectNode objectNode = ChannelRequests.newObjectNode();
        objectNode.put("shop_id", shopId);
        // 签名
        ObjectNode objSign = ChannelRequests.newObjectNode();
        objSign.put("signData", Md5Util.md5Hex(UserSession.getInstance()
                .getOperKey()));
        // 请求
        requestBody = ChannelRequests.buildRequest(objectNode, objSign);
        startTask();
    }

    // 排序切换
    private void applySortOrder() {
        // The default tab has no direction toggle, and it keeps "desc".
        if ("".equals(orderField)) {
            ((TextView) this.findViewById(R.id.update_tv))
                    .setTextColor(0xFFFF6666);
        } else {
            ((TextView) this.findViewById(R.id.update_tv))
                    .setTextColor(0xFFB3B3B4);
        }

        if ("price".equals(orderField)) {
            ((TextView) this.findViewById(R.id.price_tv))
                    .setTextColor(0xFFFF6666);
            if ("desc".equals(orderDirection)) {
                orderDirection = "";
                ((TextView) this.findViewById(R.id.price_tv))
                        .setCompoundDrawables(null, null, arrowUp, null);
            } else {
                orderDirection = "desc";
                ((TextView) this.findViewById(R.id.price_tv))
                        .setCompoundDrawables(null, null, arrowDown, null);
            }
        } else {
            ((TextView) this.findViewById(R.id.price_tv))
                    .setTextColor(0xFFB3B3B4);
            ((TextView) this.findViewById(R.id.price_tv))
                    .setCompoundDrawables(null, null, arrowNormal, null);
        }

        if ("sales".equals(orderField)) {
            ((TextView) this.findViewById(R.id.sales_volume_tv))
                    .setTextColor(0xFFFF6666);
            if ("desc".equals(orderDirection)) {
                orderDirection = "";
                ((TextView) this.findViewById(R.id.sales_volume_tv))
                        .setCompoundDrawables(null, null, arrowUp, null);
            } else {
                orderDirection = "desc";
                ((TextView) this.findViewById(R.id.sales_volume_tv))
                        .setCompoundDrawables(null, null, arrowDown, null);
            }
        } else {
            ((TextView) this.findViewById(R.id.sales_volume_tv))
                    .setTextColor(0xFFB3B3B4);
            ((TextView) this.findViewById(R.id.sales_volume_tv))
                    .setCompoundDrawables(null, null, arrowNormal, null);
        }

        if ("brokerage".equals(orderField)) {
            ((TextView) this.findViewById(R.id.commision_tv))
                    .setTextColor(0xFFFF6666);
            if ("desc".equals(orderDirection)) {
                orderDirection = "";
                ((TextView) this.findViewById(R.id.commision_tv))
                        .setCompoundDrawables(null, null, arrowUp, null);
            } else {
                orderDirection = "desc";
                ((TextView) this.findViewById(R.id.commision_tv))
                        .setCompoundDrawables(null, null, arrowDown, null);
            }
        } else {
            ((TextView) this.findViewById(R.id.commision_tv))
                    .setTextColor(0xFFB3B3B4);
            ((TextView) this.findViewById(R.id.commision_tv))
                    .setCompoundDrawables(null, null, arrowNormal, null);
        }

        // Shows the loading state and hides the grid while the re-sorted first page loads.
        noDataView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        pullRefreshView.setVisibility(View.GONE);

        // Selection is cleared as well, so a toggle cannot target a product from the old ordering.
        productList.clear();
        selectedProducts.clear();
        totalCount = 0;
        pageNumber = "1";
        requestGoodsList();
    }

    /**
     * Handles the reply for the request named by requestType; a null content means that request
     * produced no result.
     */
    @Override
    public void onDataLoaded(Object content) {
        if (requestType == 0) {
            findViewById(R.id.confirm_ll).setEnabled(true);

            // A pull-down refresh replaces the list, so old items are dropped before the new page
            // is merged in.
            if (refreshMode == 1) {
                productList.clear();
                pullRefreshView.onHeaderRefreshComplete();
            } else if (refreshMode == 2) {
                pullRefreshView.onFooterRefreshComplete();
            }
            if (content == null) {
                // The no-data view only appears when nothing has ever loaded; a failed later page
                // leaves the shown items in place.
                if (totalCount == 0) {

                    loadingView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    pullRefreshView.setVisibility(View.GONE);
                }
            } else {
                if (content != null) {
                    JSONObject jsonObject = (JSONObject) content;
                    // 包体
                    Object bodyObject = jsonObject.get("body");
                    // An absent or empty-array body changes no data; the code below still hides
                    // the loading view.
                    if (bodyObject == null
                            || "[]".equals(String.valueOf(bodyObject))) {
                    } else {
                        JSONObject body = (JSONObject) bodyObject;

                        // 签名
                        JSONObject sign = jsonObject.getJSONObject("sign");
                        String signData = sign.getString("signData");
                        // The reply is accepted only when its signData equals the MD5 of the local
                        // operator key; otherwise a toast is shown and the list is left unchanged.
                        if (Md5Util.md5Hex(UserSession.getInstance()
                                .getOperKey()).equals(signData)) {
                            if (shopId != null) {
                                loadShopInfo(body);
                            }
                            String record_allnum = body
                                    .getString("record_allnum");
                            if (record_allnum != null) {
                                totalCount = Integer.valueOf(record_allnum);
                            }
                            // Sets the next page; for example, a reply with pageNum "3" makes the
                            // next request ask for "4".
                            pageNumber = String.valueOf(Integer.valueOf(body
                                    .getString("pageNum")) + 1);
                            Object productObj = body.get("product_list");
                            // Products are read only when the total is positive and the list is
                            // not an empty array.
                            if (totalCount > 0
                                    && !"[]".equals(String.valueOf(productObj))) {
                                JSONObject productRootObj = (JSONObject) productObj;
                                int record_num = Integer.valueOf(productRootObj
                                        .getString("record_num"));

                                // A first-page reply replaces the list, which is how onResume and
                                // re-sorting refresh the grid instead of appending.
                                if ("1".equals(body.getString("pageNum"))) {
                                    productList.clear();
                                }
                                // When record_num is above 1, "record" is read as an array;
                                // otherwise it is read as a single object with the same fields.
                                if (record_num > 1) {
                                    for (JSONObject record_item : (Iterable<JSONObject>) (Iterable<?>) productRootObj
                                            .getJSONArray("record")) {

                                        SupplierProduct businessItem = new SupplierProduct(
                                                record_item
                                                        .getString("product_id"));
                                        businessItem.productName = record_item
                                                .getString("product_name");
                                        businessItem.price = record_item
                                                .getString("price");
                                        businessItem.brokerage = record_item
                                                .getString("brokerage");
                                        businessItem.imageUrl = record_item
                                                .getString(shopId == null ? ""
                                                        : "");
                                        businessItem.added = record_item
                                                .getString("added");
                                        businessItem.extraInfo = record_item
                                                .getString("");
                                        businessItem.num = record_item
                                                .getString("num");
                                        businessItem.productUrl = record_item
                                                .getString("product_url");
                                        businessItem.shopId = record_item
                                                .getString("shop_id");
                                        businessItem.proStatus = record_item
                                                .getString("pro_status");
                                        productList.add(businessItem);
                                    }
                                } else {
                                    JSONObject record_item = productRootObj
                                            .getJSONObject("record");

                                    SupplierProduct businessItem = new SupplierProduct(
                                            record_item
                                                    .getString("product_id"));
                                    businessItem.productName = record_item
                                            .getString("product_name");
                                    businessItem.price = record_item
                                            .getString("price");
                                    businessItem.brokerage = record_item
                                            .getString("brokerage");
                                    businessItem.imageUrl = record_item
                                            .getString(shopId == null ? ""
                                                    : "");
                                    businessItem.added = record_item
                                            .getString("added");
                                    businessItem.extraInfo = record_item.getString("");
                                    businessItem.num = record_item
                                            .getString("num");
                                    businessItem.productUrl = record_item
                                            .getString("product_url");
                                    businessItem.shopId = record_item
                                            .getString("shop_id");
                                    businessItem.proStatus = record_item
                                            .getString("pro_status");
                                    productList.add(businessItem);
                                }
                                // Shows the grid only when products were parsed from this reply.
                                noDataView.setVisibility(View.GONE);
                                pullRefreshView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showToast("");
                        }
                    }
                }
                loadingView.setVisibility(View.GONE);
                goodsAdapter.notifyDataSetChanged();
            }
        } else if (requestType == 1) {
            // Takes the product the toggle was sent for, then clears the selection so the next
            // toggle starts fresh.
            SupplierProduct businessItem = (SupplierProduct) selectedProducts.get(0);
            selectedProducts.clear();
            if (content != null) {
                // Flips the local flag on success so the grid reflects the new state without
                // reloading: "0" becomes "1", and any other value becomes "0".
                if (businessItem.added.equals("0")) {
                    showToast("");
                    businessItem.added = "1";
                } else {
                    showToast("");
                    businessItem.added = "0";
                }

                goodsAdapter.notifyDataSetChanged();
            }

        } else if (requestType == 2) {
            // On success the count is raised locally instead of being read back from the server.
            if (content != null) {
                favCount++;
                final TextView numberTV = (TextView) this
                        .findViewById(R.id.number_tv);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("(").append(favCount).append(")");
                numberTV.setText(stringBuilder.toString());
                showToast("");
            }
        }
    }

    @Override
    protected void initContent() {

    }

    /**
     * Runs the prepared requestBody against the endpoint for requestType; for list requests the
     * endpoint depends on whether a shop is set, and any other type returns null.
     */
    @Override
    public Object createData() {
        Object result = null;
        if (requestType == 0) {
            result = ChannelRequests.request(requestBody, shopId == null ? ""
                    : "", false);
        } else if (requestType == 1) {
            result = ChannelRequests.request(requestBody, "", false);
        } else if (requestType == 2) {
            result = ChannelRequests.request(requestBody, "", false);
        }

        return result;
    }

    @Override
    public void refresh() {
    }

    View searchHeadView;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the launch extras first, because the view setup below depends on shopId and
        // categoryId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier);

        shopId = getIntent().getStringExtra("shop_id");
        shopLogo = getIntent().getStringExtra("shop_logo");
        categoryId = getIntent().getStringExtra("category_id");
        // Adds the category header only when this is true and a category id was passed.
        boolean rootFlag = getIntent().getBooleanExtra("root_cate", false);

        arrowNormal = getResources().getDrawable(R.drawable.icon_arrow_nomal);
        // The top offset of 2 moves each arrow down by 2 px relative to the tab text.
        arrowNormal.setBounds(0, 2, arrowNormal.getMinimumWidth(),
                arrowNormal.getMinimumHeight());
        arrowDown = getResources().getDrawable(R.drawable.icon_arrow_down);
        arrowDown.setBounds(0, 2, arrowDown.getMinimumWidth(),
                arrowDown.getMinimumHeight());
        arrowUp = getResources().getDrawable(R.drawable.icon_arrow_up);
        arrowUp.setBounds(0, 2, arrowUp.getMinimumWidth(),
                arrowUp.getMinimumHeight());

        findViewById(R.id.supplier_img_left).setOnClickListener(this);
        findViewById(R.id.assortment_tv).setOnClickListener(this);
        // Without a shop, the go-to-shop row is hidden; with a shop, the assortment view is
        // relabeled and made visible as the favorite-shop button.
        if (shopId == null) {
            findViewById(R.id.linear_gotoshop).setVisibility(View.GONE);
        } else {
            ((TextView) this.findViewById(R.id.assortment_tv)).setText("");
            ((TextView) this.findViewById(R.id.assortment_tv))
                    .setVisibility(View.VISIBLE);
        }
        searchText = getIntent().getStringExtra("text");
        controlType = getIntent().getIntExtra("control", 0);
        searchFlag = getIntent().getIntExtra("search", 0);
        searchHeadView = findViewById(R.id.search_head_i);
        headTopBg = (RelativeLayout) findViewById(R.id.head_top_bg);
        // Mode 1 swaps the title bar for the search header.
        if (controlType == 1) {
            headTopBg.setVisibility(View.GONE);
            searchHeadView.setVisibility(View.VISIBLE);
        }
        // 下拉菜单
        initSelectPopup();
        headLeftTextView = (TextView) findViewById(R.id.head_img_left_tv);
        selectTextView = (TextView) findViewById(R.id.select_tv);
        headLeftTextView.setOnClickListener(this);
        selectTextView.setOnClickListener(this);
        selectTextView.setText("");
        // 搜索框
        searchEdit = (EditText) findViewById(R.id.edit_search_tv);
        searchEdit.setHint("");
        // Opened from a search, the box is prefilled with the cursor at the end, its text becomes
        // the condition, and paging restarts before the first load.
        if (searchFlag == 1) {
            searchEdit.setText(searchText);
            Selection.setSelection(searchEdit.getText(), searchEdit.getText()
                    .length());
            searchCondition = searchEdit.getText().toString();
            productList.clear();
            selectedProducts.clear();

            totalCount = 0;
            pageNumber = "1";
            requestGoodsList();
        } 
        searchEdit
                .setOnEditorActionListener(new ShopSearchEditorListener(this));

        findViewById(R.id.update_tv).setOnClickListener(this);
        findViewById(R.id.price_rl).setOnClickListener(this);
        findViewById(R.id.sales_volume_rl).setOnClickListener(this);
        findViewById(R.id.commision_rl).setOnClickListener(this);
        findViewById(R.id.confirm_ll).setOnClickListener(this);

        supplierSearchEdit = (EditText) findViewById(R.id.supplier_edit_search);
        supplierSearchEdit
                .setOnEditorActionListener(new SupplierSearchEditorListener(this));

        assortmentListView = (ListView) findViewById(R.id.assortment_lv);
        assortmentListView.setOnItemClickListener(assortmentItemClickListener);

        // The loading view starts out visible and the grid hidden until the first list reply.
        loadingView = findViewById(R.id.load_linear_data);
        loadingView.setVisibility(View.VISIBLE);
        noDataView = findViewById(R.id.rela_no_data);
        // Tapping the no-data view retries the list request.
        noDataView.setOnClickListener(this);

        pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        pullRefreshView.setVisibility(View.GONE);

        // Pull-down and pull-up are handled by separate listener classes that are given this
        // activity.
        pullRefreshView
                .setOnHeaderRefreshListener(new SupplierHeaderRefreshListener(this));
        pullRefreshView
                .setOnFooterRefreshListener(new SupplierFooterRefreshListener(this));
        // 列表
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.supplier_gridview);
        if (rootFlag && categoryId != null) {
            CategoryHeader header = new CategoryHeader(this);
            gridView.addHeaderView(header);
            header.requestCategories(categoryId);
        }
        goodsAdapter = new SupplierProductAdapter(this);
        gridView.setAdapter(goodsAdapter);
        gridView.setOnItemClickListener(this);

        // Converts logoSize from dp to pixels once, before any shop info can be drawn.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        logoSize = (int) (logoSize * mDisplayMetrics.density);

        // The initial call highlights the default tab and issues the first list request.
        applySortOrder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.select_tv:
            selectPopup.showAsDropDown(v);
            selectPopup.update();
            break;
        case R.id.head_img_left_tv:
            // Opens the search-category screen and closes this one, so back does not return here.
            startActivity(new Intent(this, SupplierSearchCategory.class));
            this.finish();
            break;
        case R.id.supplier_img_left:
            this.finish();
            break;
        // Without a shop, this toggles the category popup; with a shop, the same view sends a shop
        // favorite request.
        case R.id.assortment_tv:
            if (shopId == null) {
                if (!assortmentPopup.isShowing()) {
                    // The popup is placed at the tapped view's x and just below the header bar:
                    // the header's screen top plus its height gives the y, and its height matches
                    // mainFrame.
                    int[] location = new int[2];
                    findViewById(R.id.head_top_bg)
                            .getLocationOnScreen(location);
                    int windowsTop = location[1];
                    v.getLocationOnScreen(location);
                    assortmentPopup
                            .setHeight(findViewById(R.id.mainFrame).getHeight());
                    assortmentPopup.showAtLocation(v, Gravity.NO_GRAVITY,
                            location[0], windowsTop
                                    + findViewById(R.id.head_top_bg)
                                            .getHeight());
                    assortmentPopup.update();
                } else {
                    assortmentPopup.dismiss();
                }
            } else {
                requestShopFavorite();
            }
            break;
        case R.id.update_tv:
            // Resets to the default sort; applySortOrder does not toggle when orderField is empty,
            // so the direction stays "desc".
            if (!"".equals(orderField)) {
                orderField = "";
                orderDirection = "desc";
            }
            applySortOrder();
            break;
        case R.id.price_rl:

            // Switching to price starts with an empty direction, which applySortOrder turns into
            // "desc"; repeated clicks leave the key alone so only the direction flips.
            if (!"price".equals(orderField)) {
                orderField = "price";
                orderDirection = "";
            }

            applySortOrder();
            break;
        case R.id.sales_volume_rl:
            if (!"sales".equals(orderField)) {
                orderField = "sales";
                orderDirection = "";
            }
            applySortOrder();
            break;
        case R.id.commision_rl:
            if (!"brokerage".equals(orderField)) {
                orderField = "brokerage";
                orderDirection = "";
            }
            applySortOrder();
            break;
        case R.id.confirm_ll:
            // Ignored when nothing is selected, since requestFavoriteToggle reads the first
            // selected product.
            if (!selectedProducts.isEmpty()) {
                requestFavoriteToggle();
            }
            break;
        case R.id.rela_no_data:
            // Retries with the current pageNumber and switches back to the loading state.
            loadingView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            requestGoodsList();
            break;
        }
    }

    /**
     * Opens the product detail for the tapped position, using it as an index into productList.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SupplierProduct businessItem = (SupplierProduct) productList.get(position);
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("product_id", businessItem.productId);
        // "back" is true whenever the product has a shop id.
        intent.putExtra("back", businessItem.shopId != null);
        intent.putExtra("shop_id", businessItem.shopId);
        intent.putExtra("pro_status", businessItem.proStatus);
        intent.putExtra("url", businessItem.productUrl);
        intent.putExtra("added", businessItem.added);
        // Request code 1; onActivityResult only passes the result on to the superclass.
        startActivityForResult(intent, 1);
    }

    /**
     * Runs on every return to the foreground, including right after onCreate, and reloads from
     * page 1 so that the first-page reply replaces the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageNumber = "1";
        requestGoodsList();
        goodsAdapter.notifyDataSetChanged();
    }
}
