/*
 * Fetches one page of broker profits off the main thread through BroProfitListView.getResult, then
 * merges it into that view's state on the main thread. The merge sets items, total, pageNum,
 * hasMore, the two total labels and the visibility of the loading and no-data views. The view's
 * loadingMore flag links the two phases: onPreExecute shows the loading view only for a first
 * load, and onPostExecute removes the trailing marker row that a load-more left before it appends
 * new records. Three reply codes skip all of this and send the user to the login screen.
 */
package com.syritec.zhongce.widget;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ResponseResult;

public class BroProfitLoadTask extends AsyncTask<Void, Void, ResponseResult> {

    final BroProfitListView view;

    public BroProfitLoadTask(BroProfitListView view) {
        this.view = view;
    }

    /**
     * Runs on the background thread through doInBackground; the cast needs getResult to return a
     * ResponseResult.
     */
    protected ResponseResult fetchProfits(Void... params) {
        return (ResponseResult) view.getResult();
    }

    @Override
    protected ResponseResult doInBackground(Void... params) {
        return fetchProfits(params);
    }

    @Override
    protected void onPostExecute(ResponseResult response) {
        super.onPostExecute(response);

        // Any code other than these three is handled as a normal reply, even one that carries no
        // data.
        if (!"4135".equals(response.code)
                && !"01015".equals(response.code)
                && !"90009".equals(response.code)) {
            Object data = response.data;
            if (view.loadingMore) {
                if (view.items.isEmpty()) { // reload已清空列表：丢弃重新加载前申请的下一页
                    view.loadingMore = false;
                    return;
                }
                // Drops the "-1" marker row that the previous page added at the end, so new
                // records follow the last real row.
                view.items.remove(view.items.size() - 1);
                view.loadingMore = false;
            }
            if (data != null) {
                JSONObject dataObject = (JSONObject) data;
                Object body = dataObject.get("body");
                if (body != null && !"[]".equals(String.valueOf(body))) {
                    JSONObject bodyObject = (JSONObject) body;
                    JSONObject sign = dataObject.getJSONObject("sign");
                    String signData = sign.getString("signData");
                    String localSign = Md5Util.md5Hex(UserSession.getInstance().getOperKey());
                    // The body is used only when the reply's signData equals the MD5 hex of the
                    // session's oper key; otherwise a toast is shown and the list is left as it
                    // was.
                    if (localSign.equals(signData)) {
                        String recordAllNum = bodyObject.getString("record_allnum");
                        if (recordAllNum != null) {
                            view.total = Integer.valueOf(recordAllNum);
                        }
                        // The next request asks for the page after the one returned; for example,
                        // pageNum "2" is stored as "3".
                        view.pageNum = String.valueOf(Integer.valueOf(bodyObject.getString("pageNum")) + 1);
                        view.totalMoneyView.setText(view.formatAmount(bodyObject.getString("tot_income_amts")));
                        view.totalCashView.setText(view.formatAmount(bodyObject.getString("tot_benefit_amts")));

                        Object obj = bodyObject.get("profit_list");
                        if (view.total > 0 && !"[]".equals(String.valueOf(obj))) {
                            JSONObject profitList = (JSONObject) obj;
                            Integer num = Integer.valueOf(profitList.getString("record_num"));
                            // record_num decides the shape of record: above 1 it is an array (for
                            // example "3" gives three objects), and "1" gives a single object.
                            if (num > 1) {
                                JSONArray records = profitList.getJSONArray("record");
                                for (Object element : records) {
                                    JSONObject record = (JSONObject) element;
                                    ProfitItem item = new ProfitItem(view, record.getString("mer_level"));
                                    item.merName = record.getString("mer_name");
                                    item.merMobile = record.getString("mer_mobile");
                                    item.benefitAmts = record.getString("benefit_amts");
                                    item.benefitName = record.getString("benefit_name");
                                    item.shopLogoPath = record.getString("shop_logo_path");
                                    item.benefitTime = record.getString("benefit_time");
                                    item.benefitDesc = record.getString("benefit_desc");
                                    item.benefitTypeName = record.getString("benefit_type_name");
                                    view.items.add(item);
                                }
                            } else {
                                JSONObject record = profitList.getJSONObject("record");
                                ProfitItem item = new ProfitItem(view, record.getString("mer_level"));
                                item.merName = record.getString("mer_name");
                                item.merMobile = record.getString("mer_mobile");
                                item.benefitAmts = record.getString("benefit_amts");
                                item.benefitName = record.getString("benefit_name");
                                item.shopLogoPath = record.getString("shop_logo_path");
                                item.benefitTime = record.getString("benefit_time");
                                item.benefitDesc = record.getString("benefit_desc");
                                item.benefitTypeName = record.getString("benefit_type_name");
                                view.items.add(item);
                            }
                        }
                        // Example: total 25 with 10 real rows sets hasMore to true and adds an
                        // eleventh, "-1" row that shows the loading text; at 25 rows no marker is
                        // added.
                        if (view.items.size() < view.total) {
                            view.hasMore = true;
                            ProfitItem item = new ProfitItem(view, "-1");
                            item.merName = "加载中...";
                            view.items.add(item);
                        } else {
                            view.hasMore = false;
                        }
                    } else {
                        view.showToast("签名失败！");
                    }
                }
            }
            // This also runs when the body was empty or the signature check failed, so the no-data
            // view follows whatever total was last set.
            if (view.total == 0) {
                view.noDataView.setVisibility(View.VISIBLE);
            } else {
                view.noDataView.setVisibility(View.GONE);
            }
            view.loadingView.setVisibility(View.GONE);
            view.adapter.notifyDataSetChanged();
        } else {
            if ("90009".equals(response.code)) {
                view.showToast("操作结果:" + response.error.getMessage());
            }
            // The redirect is posted 2000 ms later on this thread's looper; on this path the list
            // and the loading view are left untouched.
            new Handler().postDelayed(new LoginRedirectTask(view.getContext()), 2000);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // During a load-more the marker row already shows progress, so the loading view stays
        // hidden.
        if (!view.loadingMore) {
            view.loadingView.setVisibility(View.VISIBLE);
        }
    }
}
