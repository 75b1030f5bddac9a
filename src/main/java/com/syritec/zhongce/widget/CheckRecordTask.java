/*
 * Loads one page of check records for CheckRecordListView. The order is fixed: onPreExecute runs
 * on the UI thread, doInBackground fetches the page through listView.getResult, and onPostExecute
 * runs back on the UI thread. onPostExecute checks the response, parses it with fastjson into
 * OrderInfo rows, and changes the list view's shared state: items, total, pageNum, hasMore,
 * loadingMore and pendingLoad. Three response codes instead send the user to the login screen. The
 * caller sets loadingMore or pendingLoad before executing the task, to tell a load-more or
 * pull-to-refresh apart from a first load.
 */
package com.syritec.zhongce.widget;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.OrderInfo;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ResponseResult;

public class CheckRecordTask extends AsyncTask {
    final CheckRecordListView listView;

    /**
     * 初始化对象
     *
     * @param listView
     */
    public CheckRecordTask(CheckRecordListView listView) {
        this.listView = listView;
    }

    /**
     * 加载数据
     *
     * @return ResponseResult对象
     */
    @SuppressWarnings("unchecked")
    protected ResponseResult fetchRecords(Void... params) {

        // This runs on the background thread, and the cast assumes getResult returns a
        // ResponseResult.
        return (ResponseResult) listView.getResult();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return this.fetchRecords();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        ResponseResult response = (ResponseResult) result;

        // For any of these three codes, login is opened after two seconds and the list is left
        // untouched. Only "90009" shows the server's error message first. The Handler is created
        // in onPostExecute, so it posts to the UI thread.
        if ("4135".equals(response.code) || "01015".equals(response.code) || "90009".equals(response.code)) {
            if ("90009".equals(response.code)) {
                listView.showToast("操作结果:" + response.error.getMessage());
            }
            new Handler().postDelayed(new LoginRedirectTask(listView.getContext()), 2000);
        } else {

            Object data = response.data;
            // 这里是刷新尾部变成加载状态
            if (listView.loadingMore) {
                // Removes the "-1" placeholder that the previous page appended. This must run
                // before new rows are added, or the placeholder would end up in the middle of the
                // list.
                listView.items.remove(listView.items.size() - 1);
                listView.loadingMore = false;
            }

            // 这里是下拉刷新回来
            if (listView.pendingLoad) {
                // Ends the pull-to-refresh animation even when the body turns out empty.
                listView.pullContainer.onRefreshComplete();
                listView.pendingLoad = false;
            }

            if (data != null) {
                JSONObject oData = (JSONObject) data;
                Object oBody = oData.get("body");
                // A body that serializes as "[]" means no page data, so parsing is skipped but the
                // views below are still updated.
                if (!"[]".equals(String.valueOf(oBody))) {
                    JSONObject oPage = (JSONObject) oBody;
                    JSONObject oSign = oData.getJSONObject("sign");
                    String signData = oSign.getString("signData");
                    // The response's signData must equal the MD5 hex of the session's operator
                    // key. Otherwise nothing is appended and only a toast is shown.
                    if (Md5Util.md5Hex(UserSession.getInstance().getOperKey()).
                            equals(signData)) {
                        String recordAllNum = oPage.getString("record_allnum");
                        if (recordAllNum != null) {
                            // Integer.valueOf throws on non-numeric text, which would abort
                            // onPostExecute.
                            listView.total = Integer.valueOf(recordAllNum);
                        }

                        String pageNum = oPage.getString("pageNum");
                        // Stores the next page to request: a response with pageNum "2" sets
                        // listView.pageNum to "3".
                        listView.pageNum = String.valueOf(Integer.valueOf
                                (pageNum) + 1);

                        Object oOrderList = oPage.get("verify_ord_list");
                        if (listView.total > 0 && !"[]".equals(String.valueOf
                                (oOrderList))) {
                            JSONObject oOrderRecord = (JSONObject) oOrderList;
                            String recordNum = oOrderRecord.getString
                                    ("record_num");
                            // With more than one record, "record" is a JSON array. With one it is
                            // a single object, so both branches map the same fields, and a new
                            // field must be added in both.
                            if (Integer.valueOf(recordNum) > 1) {
                                JSONArray orderArray = oOrderRecord
                                        .getJSONArray("record");
                                for (Object orderInfo : orderArray) {
                                    JSONObject order = (JSONObject) orderInfo;
                                    OrderInfo info = new OrderInfo(order
                                            .getString("ord_id"));
                                    info.cardText = order.getString
                                            ("ord_card_text");
                                    info.merchantName = order.getString
                                            ("ord_mer_name");
                                    info.mobile = order.getString("ord_mobile");
                                    info.amounts = order.getString("ord_amts");
                                    info.date = order.getString("ord_date");
                                    info.verifyStatus = order.getString
                                            ("ord_verify_status");
                                    info.verifyStatusText = order.getString
                                            ("ord_verify_status_text");
                                    listView.items.add(info);
                                }

                            } else {
                                JSONObject order = oOrderRecord
                                        .getJSONObject("record");
                                OrderInfo info = new OrderInfo(order
                                        .getString("ord_id"));
                                info.cardText = order.getString
                                        ("ord_card_text");
                                info.merchantName = order.getString
                                        ("ord_mer_name");
                                info.mobile = order.getString("ord_mobile");
                                info.amounts = order.getString("ord_amts");
                                info.date = order.getString("ord_date");
                                info.verifyStatus = order.getString
                                        ("ord_verify_status");
                                info.verifyStatusText = order.getString
                                        ("ord_verify_status_text");
                                listView.items.add(info);
                            }


                        }

                        // 只有相应的数据大于当前的记录才需要进行加载需求
                        if (listView.items.size() < listView.total) {

                            // 加载更多
                            listView.hasMore = true;
                            // The check runs after any old placeholder has been removed, so size
                            // counts only real rows. For example, with total 25 and 20 rows
                            // loaded, hasMore becomes true and a placeholder makes the size 21.
                            OrderInfo order = new OrderInfo("-1");
                            order.verifyStatus = "加载中...";
                            listView.items.add(order);
                        } else {
                            // Once every record is loaded, no placeholder is added, so the list
                            // offers no further load.
                            listView.hasMore = false;
                        }
                    } else {
                        listView.showToast("签名失败！");
                    }
                }

            }

            // total keeps its earlier value when the body is empty or the signature fails, so the
            // no-data view reflects the last good count.
            if (listView.total == 0) {
                listView.noDataView.setVisibility(View.VISIBLE);
            } else {
                listView.noDataView.setVisibility(View.GONE);
                listView.pullContainer.setVisibility(View.VISIBLE);
            }
            listView.loadingView.setVisibility(View.GONE);
            // Called once, after every change to items, so the adapter never sees a half-updated
            // list.
            listView.adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The full-screen loading view is shown only for a first load. Load-more shows its own
        // placeholder row, and pull-to-refresh shows its own header.
        if (!listView.loadingMore && !listView.pendingLoad) {
            listView.loadingView.setVisibility(View.VISIBLE);
        }
    }

}
