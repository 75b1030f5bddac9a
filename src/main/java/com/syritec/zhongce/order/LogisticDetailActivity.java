/*
 * Shows shipment details for one order. onCreate builds a list whose header holds the express
 * fields and a goods container, and calls requestLogistics only when the order has a usable
 * ord_status. That method stores a signed request in requestData, which createData later sends.
 * onDataLoaded hides the loading view and compares the returned signData with the MD5 of the
 * session's oper key. On a match it fills the header and appends one goods row per record;
 * otherwise it shows a toast and closes.
 */
package com.syritec.zhongce.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.util.PercentFormatter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 物流详情
 */
public class LogisticDetailActivity extends BaseActivity {

    /**
     * Labels indexed by a record's numeric status, so that status must parse to 0 through 3 or
     * createGoodsView throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] statusTexts = {"", "", "", ""};
    String orderId, status;
    String requestData;
    View loadingView, emptyView;
    ListView listView;
    View headerView;
    TextView expressNameView;
    TextView expressSnView;
    TextView expressOrderView;
    ArrayList records = new ArrayList<>();

    @Override
    public void onDataLoaded(Object object) {
        JSONObject ret = (JSONObject) object;
        JSONObject body = ret.getJSONObject("body");
        String sign = ret.getJSONObject("sign").getString("signData");
        loadingView.setVisibility(View.GONE);
        // Both sides hash the same oper key, so the body is bound only when the reply's signData
        // equals the local hash; on a mismatch nothing is shown and the activity finishes.
        if (Md5Util.md5Hex(UserSession.getInstance().getOperKey()).equals(sign)) {
            expressNameView.setText(body.getString("exp_name"));
            expressSnView.setText(body.getString(""));
            expressOrderView.setText(body.getString(""));
            addLogisticsRecords(body);
        } else {
            showToast("");
            finish();
        }
    }

    private void addLogisticsRecords(JSONObject info) {
        LinearLayout container = (LinearLayout) headerView.findViewById(R.id.goods_container);
        Object object = info.get("");
        // A value whose string form is "[]" adds no rows; any other value is cast to JSONObject,
        // so a different JSON type throws ClassCastException.
        if (!"[]".equals(String.valueOf(object))) {
            JSONObject goods = (JSONObject) object;
            int count = Integer.valueOf(goods.getString("record_num"));
            // record_num decides the shape of record: above 1 it is read as an array, e.g. "3"
            // adds three rows in array order, otherwise as a single object giving one row; a
            // non-numeric record_num throws NumberFormatException.
            if (count > 1) {
                for (JSONObject record : (Iterable<JSONObject>) (Iterable<?>) goods.getJSONArray("record")) {
                    container.addView(createGoodsView(record));
                }
            } else {
                container.addView(createGoodsView(goods.getJSONObject("record")));
            }
        }
    }

    private View createGoodsView(JSONObject information) {
        // Inflated with a null parent and attachToRoot false, so the caller adds the row to the
        // goods container itself.
        View item = LayoutInflater.from(this).inflate(R.layout.order_goods_item, null, false);
        ((TextView) item.findViewById(R.id.order_detail_text_title)).setText(information.getString("product_name"));
        TextView tvh = (TextView) item.findViewById(R.id.order_item_text_gon);
        tvh.setVisibility(View.VISIBLE);
        tvh.setText(statusTexts[Integer.valueOf(information.getString(""))]);
        ((TextView) item.findViewById(R.id.order_detail_text_price)).setText("" + PercentFormatter.fromPercent(information.getString("price")));

        // A missing model_name is replaced so the label never shows "null"; num is appended as
        // returned.
        String modelName = information.getString("model_name");
        ((TextView) item.findViewById(R.id.order_detail_text_model)).setText(("") + (modelName == null ? "" : modelName) + ("") + information.getString("num"));
        // 图片
        ImageView ivIcon = (ImageView) item.findViewById(R.id.order_detail_img_content);
        // pinpai_small is shown while the image loads and again if loading fails.
        Picasso.with(this).load(information.getString("")).placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small).into(ivIcon);
        return item;
    }

    private void requestLogistics() {
        setShowLoadingDialog(false);
        ObjectNode node = ChannelRequests.newObjectNode();
        node.put("", orderId);
        ObjectNode signData = ChannelRequests.newObjectNode();
        signData.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
        // requestData is kept in a field because createData, not this method, passes it to
        // ChannelRequests.request.
        requestData = ChannelRequests.buildRequest(node, signData);
        startTask();
    }

    @Override
    public void refresh() {

    }

    @Override
    protected void initContent() {
        // Selects logistics_infol_listview as the content with useBaseLayout turned off.
        useBaseLayout = false;
        setContentView(R.layout.logistics_infol_listview);

    }

    @Override
    public Object createData() {
        return ChannelRequests.request(requestData, "", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("");
        orderId = getIntent().getStringExtra("");
        status = getIntent().getStringExtra("ord_status");
        // A missing ord_status extra is replaced before the equals check below, so equals is never
        // called on null and such an order shows the no-data view without a request.
        status = status == null ? "" : status;
        loadingView = findViewById(R.id.load_linear_data);
        emptyView = findViewById(R.id.rela_no_data);
        headerView = LayoutInflater.from(this).inflate(R.layout.logistics_detail_head, null);
        expressNameView = ((TextView) headerView.findViewById(R.id.logistics_text_ex_name));
        expressSnView = ((TextView) headerView.findViewById(R.id.logistics_text_ex_sn));
        expressOrderView = ((TextView) headerView.findViewById(R.id.logistics_text_ex_order));

        listView = (ListView) findViewById(R.id.listview);
        // The header is added before setAdapter, which older ListView versions require; it stays
        // above the LogisticAdapter rows.
        listView.addHeaderView(headerView);
        listView.setAdapter(new LogisticAdapter(this));

        if (!status.equals("")) {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            requestLogistics();
        } else {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

}
