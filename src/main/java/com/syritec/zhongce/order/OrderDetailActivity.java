/*
 * Shows one order's details and, when opened with the send extra, collects a logistics company and
 * tracking number and submits them. Both requests share requestData, requestMode and the
 * BaseActivity task. requestOrderDetail sets mode 0, and onDataLoaded then checks the reply's
 * signData against the MD5 of the session's oper key before bindOrderDetail fills the screen.
 * submitLogistics sets mode 1, after which onDataLoaded sets RESULT_OK and closes. type chooses
 * how item statuses and time rows appear, and the company popup writes its choice into the view
 * that submitLogistics reads.
 */
package com.syritec.zhongce.order;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.util.PercentFormatter;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.node.ObjectNode;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    String orderId;
    int type;
    String requestData;
    View loadingView, emptyView;
    /**
     * Labels indexed by a goods record's numeric status; the parsed value must be 0 through 3 or
     * the lookup throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] statusLabels = {"", "", "",""};

    // 填写物流信息
    View logisticsLayout;
    TextView logisticsCompanyView;
    TextView extendedView;
    EditText logisticsNoInput;
    private PopupWindow companyPopup;
    /**
     * Entries shown in the company popup; onItemClick indexes this same array by list position, so
     * adapter order and lookup order match.
     */
    private String[] companyNames = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Read from the send extra; only when true are the logistics views, the right-hand button and
     * the popup set up.
     */
    private boolean sendFlag = false;

    /**
     * 0 while the order detail request is in flight, 1 for the logistics submission; createData
     * and onDataLoaded branch on it, so each request method sets it before startTask.
     */
    private int requestMode = 0;


    private View createGoodsView(JSONObject information) {
        View item = LayoutInflater.from(this).inflate(R.layout.order_goods_item, null, false);
        // title
        ((TextView) item.findViewById(R.id.order_detail_text_title)).setText(information.getString("product_name"));
        // state
        if (type == 1) {
            TextView tvh = (TextView) item.findViewById(R.id.order_item_text_gon);
            tvh.setVisibility(View.VISIBLE);
            // For type 1 the status is parsed directly, so a blank or non-numeric value throws
            // NumberFormatException.
            tvh.setText(statusLabels[Integer.valueOf(information.getString(""))]);
        } else {
            TextView tvh = (TextView) item.findViewById(R.id.order_item_text_gon);
            tvh.setVisibility(View.VISIBLE);
            // For other types a blank status falls back to statusLabels[1], and only a non-blank
            // value is parsed.
            if (StringUtils.isBlank(information.getString(""))) {
                tvh.setText(statusLabels[1]);
            } else {
                tvh.setText(statusLabels[Integer.valueOf(information.getString(""))]);
            }
        }
        // price
        ((TextView) item.findViewById(R.id.order_detail_text_price)).setText("" + PercentFormatter.fromPercent(information.getString("price")));

        // A missing model_name is replaced so the label never shows "null"; num is appended
        // unchanged.
        String modelName = information.getString("model_name");
        ((TextView) item.findViewById(R.id.order_detail_text_model)).setText(("") + (modelName == null ? "" : modelName) + ("") + information.getString("num"));
        // 图片
        ImageView ivIcon = (ImageView) item.findViewById(R.id.order_detail_img_content);
        // pinpai_small is shown both while the image loads and if it fails.
        Picasso.with(this).load(information.getString("")).placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small).into(ivIcon);
        return item;
    }
    /**
     * Set by bindOrderDetail before the tel view's TelClickListener is attached, so it holds this
     * order's number; it stays null until a detail reply is bound.
     */
    String mobile = null;
    /**
     * Fills header fields, goods rows and time rows from the reply body; a ParseException from any
     * date propagates to onDataLoaded, so views after the failing field keep their layout values.
     */
    private void bindOrderDetail(JSONObject info) throws ParseException {
        // state
        ((TextView) findViewById(R.id.order_detail_state)).setText(info.getString("ord_status"));
        // total price
        String totalCharge = info.getString("");
        ((TextView) findViewById(R.id.order_detail_allprice)).setText(Html.fromHtml("" + PercentFormatter.fromPercent(totalCharge) + "</font>"));
        // logistics fee
        String expressPrice = info.getString("express_amts");
        ((TextView) findViewById(R.id.order_detail_logistics_fee)).setText("" + PercentFormatter.fromPercent(expressPrice));

        // The same tvh variable is reassigned to each view in turn; null buyer name, mobile and
        // address are replaced so none shows "null".
        TextView tvh = (TextView) findViewById(R.id.order_detail_shopname);

        String buyerName = info.getString("buyer_name");
        tvh.setText("" + (buyerName == null ? "" : buyerName));

        tvh = (TextView) findViewById(R.id.order_detail_tel);
        mobile = info.getString("mobile");
        tvh.setText("" + (mobile == null ? "" : mobile));
        tvh.setOnClickListener(new TelClickListener(this));
        tvh = (TextView) findViewById(R.id.order_detail_address);
        String address = info.getString("address");
        tvh.setText("" + (address == null ? "" : address));
        LinearLayout container = (LinearLayout) findViewById(R.id.goods_container);
        Object object = info.get("");
        // A goods value whose string form is "[]" adds no rows; otherwise it is cast to JSONObject
        // and record_num picks the shape of record: "3" reads an array and adds three rows, while
        // "1" reads a single object; a non-numeric record_num throws NumberFormatException.
        if (!"[]".equals(String.valueOf(object))) {
            JSONObject goods = (JSONObject) object;
            int count = Integer.valueOf(goods.getString("record_num"));
            if (count > 1) {
                for (JSONObject record : (Iterable<JSONObject>) (Iterable<?>) goods.getJSONArray("record")) {
                    container.addView(createGoodsView(record));
                }
            } else {
                container.addView(createGoodsView(goods.getJSONObject("record")));
            }
        }
        ((TextView) findViewById(R.id.order_detail_no)).setText(Html.fromHtml("订单号：<font color=\"#ff6766\">" + info.getString("") + "</font>"));
        // 订单备注
        tvh = (TextView) findViewById(R.id.order_detail_remark);
        // Each time is parsed with sdf2 and re-rendered with sdf; a value sdf2 cannot parse throws
        // ParseException and ends binding at that field.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("");
        // Type 1 shows either a pay time alone or the expiry, pay and delay rows; other types
        // always hide order_liner_msg and the overtime row.
        if (type == 1) {
            tvh.setText(info.getString("remark"));
            String payTime = info.getString("");
            // When this time is present, the message row and the overtime view are hidden and only
            // the pay time is shown.
            if (payTime != null) {
                findViewById(R.id.order_liner_msg).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.order_detail_paytime)).setText("" + sdf.format(sdf2.parse(payTime)));
                findViewById(R.id.order_detail_overtime).setVisibility(View.GONE);
            } else {
                tvh = (TextView) findViewById(R.id.order_detail_overtime);
                String expTime = info.getString("exp_time");
                // Without exp_time both the overtime view and its message row are hidden, while
                // the pay and delay rows are still filled.
                if (expTime != null) {
                    tvh.setText("" + sdf.format(sdf2.parse(expTime)));
                } else {
                    tvh.setVisibility(View.GONE);
                    findViewById(R.id.order_liner_msg).setVisibility(View.GONE);
                }
                tvh = (TextView) findViewById(R.id.order_detail_paytime);
                payTime = info.getString("pay_time");
                tvh.setText("" + (payTime == null ? "" : sdf.format(sdf2.parse(payTime))));
                extendedView = (TextView) findViewById(R.id.order_detail_extended);
                String tmpStr = info.getString("delay_time");
                extendedView.setText(tmpStr == null ? "" : sdf.format(sdf2.parse(tmpStr)));
            }
        } else {
            findViewById(R.id.order_liner_msg).setVisibility(View.GONE);

            tvh = (TextView) findViewById(R.id.order_detail_paytime);
            String payTime = info.getString("");
            // The first time field wins and pay_time is the fallback; if both are null the view
            // gets no formatted time.
            if (payTime != null) {
                tvh.setText("" + sdf.format(sdf2.parse(payTime)));
            } else {
                payTime = info.getString("pay_time");
                tvh.setText("" + (payTime == null ? "" : sdf.format(sdf2.parse(payTime))));
            }

            findViewById(R.id.order_detail_overtime).setVisibility(View.GONE);

            extendedView = (TextView) findViewById(R.id.order_detail_extended);
            String tmpStr = info.getString("delay_time");
            extendedView.setText(tmpStr == null ? "" : sdf.format(sdf2.parse(tmpStr)));
        }
    }

    private void requestOrderDetail() {
        setShowLoadingDialog(false);
        // Mode 0 is set before startTask so createData and onDataLoaded treat the reply as order
        // details.
        requestMode = 0;
        ObjectNode node = ChannelRequests.newObjectNode();
        node.put("", orderId);
        node.put("", String.valueOf(type));
        ObjectNode signData = ChannelRequests.newObjectNode();
        // signData carries the MD5 of the session's oper key, which onDataLoaded compares with the
        // reply's own signData.
        signData.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
        requestData = ChannelRequests.buildRequest(node, signData);
        startTask();
    }

    @Override
    public void onDataLoaded(Object object) {
        /**
         * 数据加载完成后的操作
         */
        if (requestMode == 0) {
            JSONObject ret = (JSONObject) object;
            JSONObject body = ret.getJSONObject("body");
            String sign = ret.getJSONObject("sign").getString("signData");
            loadingView.setVisibility(View.GONE);
            // Only a reply whose signData matches the local hash is bound; a mismatch shows a
            // toast and closes the screen.
            if (Md5Util.md5Hex(UserSession.getInstance().getOperKey()).equals(sign)) {
                try {
                    bindOrderDetail(body);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                showToast("");
                finish();
            }
        } else {
            // In mode 1 the reply's content is not read: RESULT_OK is set for the calling activity
            // and the screen finishes.
            showToast("");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    protected void initContent() {
        useBaseLayout = false;
        setContentView(R.layout.activity_order_detail);

    }

    @Override
    public Object createData() {
        // Sends whichever request was last built into requestData, with requestMode selecting the
        // branch.
        return requestMode == 0 ? ChannelRequests.request(requestData, "", false) : ChannelRequests.request(requestData, "", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                submitLogistics();
                break;
            case R.id.order_detail_text_logistics:
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                companyPopup.setWidth(v.getWidth());
                // Gravity 0 is Gravity.NO_GRAVITY, so the coordinates are absolute screen
                // positions: the popup opens 3 pixels below the company view and matches its
                // width.
                companyPopup.showAtLocation(v, 0, location[0], location[1] + v.getHeight() + 3);
                companyPopup.update();
                break;
        }
    }

    /**
     * Requires a chosen company and then a non-empty tracking number, each with a toast and early
     * return; only then does it switch to mode 1 and send the order id, company and number.
     */
    private void submitLogistics() {
        String company = logisticsCompanyView.getText().toString();
        if (TextUtils.isEmpty(company)) {
            showToast("请输入物流公司");
            return;
        }
        String orderNo = logisticsNoInput.getText().toString();
        if (TextUtils.isEmpty(orderNo)) {
            showToast("");
            return;
        }
        setShowLoadingDialog(true);
        requestMode = 1;
        ObjectNode node = ChannelRequests.newObjectNode();
        node.put("", orderId);
        node.put("exp_name", company);
        node.put("", orderNo);
        ObjectNode signData = ChannelRequests.newObjectNode();
        signData.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
        requestData = ChannelRequests.buildRequest(node, signData);
        startTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("");
        orderId = getIntent().getStringExtra("");
        type = getIntent().getIntExtra("", 0);
        sendFlag = getIntent().getBooleanExtra("send", false);
        // Only in send mode are the logistics views looked up and their listeners set, so
        // logisticsCompanyView, logisticsNoInput and companyPopup stay null otherwise; the
        // listeners and right-hand button set here are the paths into onClick and onItemClick.
        if (!sendFlag) {
            setTitleText("");
        } else {
            setTitleText("");
            setRightText("", this);
            logisticsLayout = findViewById(R.id.order_detail_linear_logistics);
            logisticsLayout.setVisibility(View.VISIBLE);
            logisticsCompanyView = ((TextView) findViewById(R.id.order_detail_text_logistics));
            logisticsCompanyView.setOnClickListener(this);
            logisticsNoInput = ((EditText) findViewById(R.id.order_detail_edit_logistics_no));
            initCompanyPopup();
        }
        loadingView = findViewById(R.id.load_linear_data);
        // Shown before the request and hidden in onDataLoaded on both outcomes of the signature
        // check.
        loadingView.setVisibility(View.VISIBLE);
        emptyView = findViewById(R.id.rela_no_data);
        requestOrderDetail();
    }

    private void initCompanyPopup() {
        View mView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.category_listview, null, true);
        ListView listView = (ListView) mView.findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, R.id.spinner_tv, companyNames));
        listView.setOnItemClickListener(this);
        // Fixed height of 300 pixels, focusable so it receives touch and back events.
        companyPopup = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, 300, true);
        // A background drawable is set because PopupWindow on older Android versions only
        // dismisses on outside touches or back when it has one.
        companyPopup.setBackgroundDrawable(new BitmapDrawable());
        companyPopup.setAnimationStyle(R.style.PopupAnimation2);
        companyPopup.setFocusable(true);
        companyPopup.setOutsideTouchable(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes companyNames directly because the adapter was built from that array;
        // the popup is dismissed after the choice.
        logisticsCompanyView.setText(companyNames[position]);
        companyPopup.dismiss();
    }
}
