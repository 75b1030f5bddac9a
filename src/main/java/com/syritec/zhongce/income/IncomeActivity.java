/*
 * Loads and shows the user's income. onCreate builds a ListView whose header holds summary figures
 * and whose rows come from IncomeAdapter, and raises AppConfig.incomeNeedsRefresh so that onResume
 * calls loadIncome. loadIncome stores a signed request in requestData, which createData sends;
 * onDataLoaded checks the response sign, refills summary, incomeItems and both maps in rateData,
 * redraws through refreshViews and lowers the flag. Because the flag is lowered only after a sign
 * match, a rejected response leaves it raised and the next onResume loads again.
 */
package com.syritec.zhongce.income;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Attachment;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.Note;
import com.syritec.zhongce.model.ResultMaps;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.util.AppConfig;
import com.syritec.zhongce.util.Logger;
import com.syritec.zhongce.util.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

public class IncomeActivity extends BaseActivity {
    /**
     * Inflated in onCreate; setTextById looks up the summary fields in this header rather than in
     * the content view.
     */
    View headerView;
    TextView hintText;
    /**
     * Name and rate maps rebuilt on each accepted response and passed to the cash screen by
     * OpenCashListener.
     */
    ResultMaps rateData = new ResultMaps();
    /**
     * Written by onDataLoaded and read by refreshViews.
     */
    IncomeSummary summary = new IncomeSummary(this);
    /**
     * Shared with IncomeAdapter, which reads this list directly; any change must be followed by
     * notifyDataSetChanged, as refreshViews does.
     */
    List<IncomeItem> incomeItems = new ArrayList<IncomeItem>();
    IncomeAdapter adapter;
    /**
     * Built by loadIncome and sent by createData, so it must be set before the task starts.
     */
    String requestData;
    Drawable tabDrawable;

    @Override
    public void refresh() {

    }

    @Override
    protected void initContent() {
        useBaseLayout = true;
        setContentView(R.layout.activity_income);
    }

    @Override
    public Object createData() {
        // Sends the request that loadIncome last stored in requestData.
        return ChannelRequests.request(requestData, "", false);
    }

    @Override
    public void onDataLoaded(Object jsonResult) {
        JSONObject bodyNode;
        // Expects the response object to carry a body object and a sign object holding signData.
        JSONObject respObj = (JSONObject) jsonResult;
        bodyNode = respObj.getJSONObject("body");
        JSONObject signNode = respObj.getJSONObject("sign");
        String serverSign = signNode.getString("signData");
        // Computed exactly as loadIncome computes the request's signData, so both sides hash the
        // same session operator key.
        String localSign = Md5Util.md5Hex(UserSession.getInstance().getOperKey());
        // only accept the response when its sign matches the local one
        if (localSign.equals(serverSign)) {
            // Amounts are kept as the raw body strings; refreshViews formats them through
            // PercentFormatter.
            summary.amount = bodyNode.getString("all_amts");
            summary.balance = bodyNode.getString("cml_income");
            summary.payCmlIncome = bodyNode.getString("pay_cml_incom");
            summary.shopTotal = bodyNode.getString("shop_tot_amts");
            // Cleared before parsing, so an empty subacc_list leaves no rows at all.
            incomeItems.clear();
            Object obj = bodyNode.get("subacc_list");
            // An empty list arrives as a JSON array whose text is []; any other value is treated
            // as an object holding record_num and record.
            if("[]".equals(String.valueOf(obj))){

            }else {
                JSONObject json = (JSONObject) obj;
                String	 num = json.getString("record_num");
                // record_num decides the shape of record: above 1 it is an array, so a count of 3
                // gives three items in order; at 1 or below it is a single object giving one item.
                // record_num must parse as a decimal integer, or Integer.valueOf throws.
                if(Integer.valueOf(num)>1) {
                    JSONArray jsonArray = json.getJSONArray("record");
                    for (Object element : jsonArray) {
                        JSONObject jo = (JSONObject) element;
                        IncomeItem item = new IncomeItem(this, jo.getString("subacc_bs_id"));
                        item.subaccName = jo.getString("subacc_bs_name");
                        item.totalAmountName = jo.getString("subacc_allamts_name");
                        item.totalAmount = jo.getString("subacc_allamts");
                        item.withdrawAmountName = jo.getString("subacc_wdamts_name");
                        item.withdrawAmount = jo.getString("subacc_wdamts");
                        item.cashParam = jo.getString("");
                        item.clearRelId = jo.getString("wallet_bs_clear_rel_id");
                        item.verifiedAmountName = jo.getString("subacc_vfamts_name");
                        item.verifiedAmount = jo.getString("");
                        item.accountType = jo.getString("account_type");
                        incomeItems.add(item);
                    }
                }else {
                    JSONObject records = json.getJSONObject("record");
                    IncomeItem item = new IncomeItem(this, records.getString("subacc_bs_id"));
                    item.subaccName = records.getString("subacc_bs_name");
                    item.totalAmountName = records.getString("subacc_allamts_name");
                    item.totalAmount = records.getString("subacc_allamts");
                    item.withdrawAmountName = records.getString("subacc_wdamts_name");
                    item.withdrawAmount = records.getString("subacc_wdamts");
                    item.cashParam = records.getString("");
                    item.clearRelId = records.getString("wallet_bs_clear_rel_id");
                    item.verifiedAmountName = records.getString("subacc_vfamts_name");
                    item.verifiedAmount = records.getString("");
                    item.accountType = records.getString("account_type");
                    incomeItems.add(item);
                }
            }
            // Rebuilt from bs_clear_list with the same empty, array and single-object rules as
            // subacc_list, each note stored under its title.
            rateData.nameMap.clear();
            Object clearObj = bodyNode.get("bs_clear_list");
            if("[]".equals(String.valueOf(clearObj))){

            }else {
                JSONObject clearJson = (JSONObject) clearObj;
                String	 clearNum = clearJson.getString("record_num");
                if(Integer.valueOf(clearNum)>1) {

                    JSONArray clearArray = clearJson.getJSONArray("record");
                    for (Object element : clearArray) {
                        JSONObject jo = (JSONObject) element;
                        Note note = new Note(jo.getString(""));
                        note.author = jo.getString("bs_clear_name");
                        note.payRateKey = jo.getString("pay_rate_id");
                        note.clearRateKey = jo.getString("clear_rate_id");
                        note.link = jo.getString("point_out");
                        rateData.nameMap.put(note.title, note);
                    }

                }else {

                    JSONObject clearRecord = clearJson.getJSONObject("record");
                    Note note = new Note(clearRecord.getString(""));
                    note.author = clearRecord.getString("bs_clear_name");
                    note.payRateKey = clearRecord.getString("pay_rate_id");
                    note.clearRateKey = clearRecord.getString("clear_rate_id");
                    note.link = clearRecord.getString("point_out");
                    rateData.nameMap.put(note.title, note);
                }
            }
            // bs_list follows the same pattern, each Attachment stored under its title; clearing
            // first means rates from an older response never remain.
            rateData.valueMap.clear();
            Object rateObj = bodyNode.get("bs_list");
            if("[]".equals(String.valueOf(rateObj))){

            }else {

                JSONObject rateJson = (JSONObject) rateObj;
                String	 rateNum = rateJson.getString("record_num");
                if(Integer.valueOf(rateNum)>1) {
                    JSONArray rateArray = rateJson.getJSONArray("record");
                    for (Object element : rateArray) {
                        JSONObject jo = (JSONObject) element;
                        Attachment attachment = new Attachment(jo.getString("rate_id"));
                        attachment.rateType = jo.getString("rate_type");
                        attachment.rateValue = jo.getString("");
                        attachment.minFee = jo.getString("");
                        attachment.maxFee = jo.getString("");
                        attachment.minAmount = jo.getString("");
                        attachment.maxAmount = jo.getString("");
                        rateData.valueMap.put(attachment.title, attachment);
                    }

                }else {
                    JSONObject rateRecord = rateJson.getJSONObject("record");
                    Attachment attachment = new Attachment(rateRecord.getString("rate_id"));
                    attachment.rateType = rateRecord.getString("rate_type");
                    attachment.rateValue = rateRecord.getString("");
                    attachment.minFee = rateRecord.getString("");
                    attachment.maxFee = rateRecord.getString("");
                    attachment.minAmount = rateRecord.getString("");
                    attachment.maxAmount = rateRecord.getString("");
                    rateData.valueMap.put(attachment.title, attachment);
                }

            }

            // Runs only after all three lists are parsed, so the header and the list show one
            // consistent response.
            refreshViews();
            // Lowered only on an accepted response; while it stays raised, each onResume loads
            // again.
            AppConfig.incomeNeedsRefresh = false;
        } else {
            // On a sign mismatch no data is changed and the refresh flag stays raised.
            showToast("");
        }
    }

    /**
     * Needs headerView, so it is usable only after onCreate.
     */
    private void setTextById(int resId, String text) {
        ((TextView) headerView.findViewById(resId)).setText(text);
    }

    /**
     * The request carries only signData, the MD5 hex of the session operator key, built into
     * requestData before startTask so createData can send it.
     */
    private void loadIncome() {
        ObjectNode rn = ChannelRequests.newObjectNode();
        String md5Sign = Md5Util.md5Hex(UserSession.getInstance().getOperKey());
        rn.put("signData", md5Sign);
        requestData = ChannelRequests.buildRequest(null, rn);
        startTask();
    }

    /**
     * The first two items fill fixed header slots: with one item only the first pair is updated,
     * and with none both keep their previous text. The rows themselves are refreshed through the
     * adapter at the end.
     */
    private void refreshViews() {
        setTextById(R.id.money_text_amount, PercentFormatter.fromPercent(summary.amount));
        setTextById(R.id.money_text_balance, PercentFormatter.fromPercent(summary.balance));
        setTextById(R.id.money_text_shoptotal_num, PercentFormatter.fromPercent(summary.shopTotal));
        setTextById(R.id.money_text_yutotal_num, PercentFormatter.fromPercent(summary.payCmlIncome));
        if (incomeItems.size() > 0) {
            setTextById(R.id.shouru_fenrun, PercentFormatter.fromPercent(incomeItems.get(0).totalAmountName));
            setTextById(R.id.shouru_fenrunshouru, PercentFormatter.fromPercent(incomeItems.get(0).totalAmount));
        }
        if (incomeItems.size() > 1) {
            setTextById(R.id.shouru_yongjin, PercentFormatter.fromPercent(incomeItems.get(1).totalAmountName));
            setTextById(R.id.shouru_yongjinshouru, PercentFormatter.fromPercent(incomeItems.get(1).totalAmount));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Views are looked up only after super.onCreate, which has to have set the content view by
        // then.
        super.onCreate(savedInstanceState);

        setTitleText("");
        setRightText("", new OpenAccountManagerListener(this));
        /*set header*/
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_income_head01, null);
        ListView listView = (ListView) findViewById(R.id.income_list);
        // The header is added before setAdapter, an order older Android releases require for
        // ListView headers.
        listView.addHeaderView(headerView);

        adapter = new IncomeAdapter(this);
        listView.setAdapter(adapter);
        hintText = (TextView) findViewById(R.id.hint_tv);
        // Raised here so the first onResume, which always follows onCreate, performs the initial
        // load.
        AppConfig.incomeNeedsRefresh = true;
        tabDrawable = getResources().getDrawable(R.drawable.guoyue_tabbar2_s);
        ((ImageView) findViewById(R.id.gy_tabbar2)).setImageDrawable(tabDrawable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("IncomeActivity:onResume");
        // Loads only while the flag is raised, so coming back to this screen after a successful
        // load does not fetch again.
        if (AppConfig.incomeNeedsRefresh) {
            loadIncome();
        }

    }


}
