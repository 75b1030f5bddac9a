/*
 * Runs a NewOrderListView request off the UI thread and applies the result to that view's shared
 * fields. onPreExecute picks a loading indicator from the view's state, doInBackground calls
 * fetchOrders, and onPostExecute handles the response. The response either leads to a redirect to
 * login, is parsed as a page by handleJsonData when offset is 0, or is otherwise treated as an
 * action on selectedPosition. handleJsonData removes the trailing loading row, checks the
 * signature, appends the parsed NewOrderItems, re-adds a "-1" loading row while more orders
 * remain, and then updates the empty view and the adapter. Every method except doInBackground runs
 * on the UI thread, so those methods touch views directly.
 */
package com.syritec.zhongce.widget;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.NewOrderItem;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ResponseResult;

/**
 * 订单列表数据加载Task。
 */
public class OrderListLoadTask extends AsyncTask<Void, Void, ResponseResult> {

    /**
     * 当前任务对应的订单列表视图。
     */
    final NewOrderListView mOrderListView;

    /**
     * 构造一个<code>OrderListLoadTask</code>对象。
     * 
     * @param orderListView
     *            当前任务对应的订单列表视图。
     */
    public OrderListLoadTask(NewOrderListView orderListView) {
        // The task reads and writes this view's fields, such as orders, offset, loadingMore,
        // refreshing and progressDialog, from its UI-thread callbacks.
        mOrderListView = orderListView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected ResponseResult doInBackground(Void... params) {
        // Runs on a worker thread; the cast assumes that fetchOrders returns a ResponseResult.
        return (ResponseResult) mOrderListView.fetchOrders();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(ResponseResult data) {
        super.onPostExecute(data);

        String code = data.code;
        // All three codes end in a delayed redirect to login, and only 90009 shows the server
        // message first.
        if ("4135".equals(code) || "01015".equals(code) || "90009".equals(code)) {
            /* 以下返回码需重新登录 */
            if ("90009".equals(code)) {
                mOrderListView.showToast("操作结果:" + data.error.getMessage());
            }

            // The Handler is created here on the UI thread, so LoginRedirectTask runs on that
            // thread two seconds later.
            new Handler().postDelayed(new LoginRedirectTask(mOrderListView.getContext()), 2000);
            return;
        }
        // An offset of 0 means a list page; any other offset is handled as an action whose success
        // removes the selected row.
        if (mOrderListView.offset == 0) {
            handleJsonData(data.data);
        } else {
            // Closes the progress dialog that onPreExecute showed for this action.
            mOrderListView.progressDialog.dismiss();
            if ("00000".equals(code)) {
                // The bounds check skips a position that no longer exists; for example,
                // selectedPosition 5 with 5 orders removes nothing. Resetting it to -1 makes a
                // repeated success remove nothing.
                if (mOrderListView.selectedPosition > -1 && mOrderListView.selectedPosition < mOrderListView.orders.size()) {
                    mOrderListView.orders.remove(mOrderListView.selectedPosition);
                    mOrderListView.selectedPosition = -1;

                    // 通知列表更新数据
                    mOrderListView.adapter.notifyDataSetChanged();
                }
            }

            // The server message is shown whether or not the action succeeded.
            mOrderListView.showToast(data.error.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Paging, pull-to-refresh and action calls keep the list on screen, and only a first plain
        // load shows the full loadingView; among these calls, only an offset of 1 shows the modal
        // progress dialog.
        if (mOrderListView.loadingMore || mOrderListView.refreshing || mOrderListView.offset != 0) {
            if (mOrderListView.offset == 1) {
                if (mOrderListView.progressDialog == null) {
                    // The dialog is created once and reused on later runs; it cannot be cancelled,
                    // so the user waits for the response.
                    mOrderListView.progressDialog = new ProgressDialog(mOrderListView.getContext(), R.style.loading_dialog);
                    mOrderListView.progressDialog.setMessage("正在处理，请稍后...");
                    mOrderListView.progressDialog.setCancelable(false);
                }
                mOrderListView.progressDialog.show();
                // Replaces the dialog's content with the load_foot layout after it is shown.
                mOrderListView.progressDialog.setContentView(R.layout.load_foot);
            }
        } else {
            // On a first load the loading view is shown, and handleJsonData hides it again.
            mOrderListView.loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理数据格式化。
     * 
     * @param dataFetched
     *            数据格式化之前的原始数据。
     */
    private void handleJsonData(Object dataFetched) {
        /* 去掉底部的加载占位项 */
        if (mOrderListView.loadingMore) {
            if (mOrderListView.orders.isEmpty()) { // applyCondition已清空列表：丢弃条件改变前申请的下一页
                mOrderListView.loadingMore = false;
                return;
            }
            // The last element is the "-1" loading row added at the end of the previous page, so
            // it is dropped before new items are appended.
            mOrderListView.orders.remove(mOrderListView.orders.size() - 1);
            mOrderListView.loadingMore = false;
        }
        if (mOrderListView.refreshing) {
            // The refresh call and the flag reset happen whatever the response contains, even when
            // parsing is skipped.
            mOrderListView.refreshView.refresh();
            mOrderListView.refreshing = false;
        }

        if (dataFetched != null) {
            JSONObject data = (JSONObject) dataFetched;
            Object body = data.get("body");
            // A body that is missing or is not a JSON object skips parsing, but the empty view and
            // the adapter below are still updated.
            if (body instanceof JSONObject) {
                JSONObject sign = data.getJSONObject("sign");
                // Items are added only when sign.signData equals the MD5 hex of the session's
                // operKey; otherwise a toast reports the failure and nothing is added.
                String currentSign = Md5Util.md5Hex(UserSession.getInstance().getOperKey());
                String currentDataSign = sign.getString("signData");

                JSONObject dataInfo = (JSONObject) body;

                if (currentSign.equals(currentDataSign)) {
                    String record_allnum = dataInfo.getString("record_allnum");
                    if (record_allnum != null) {
                        // total keeps its previous value when record_allnum is absent.
                        mOrderListView.total = Integer.valueOf(record_allnum);
                    }

                    String page = dataInfo.getString("pageNum");
                    // The next page to request is pageNum plus one, stored as a string; for
                    // example, pageNum "3" stores "4".
                    mOrderListView.page = String.valueOf(Integer.valueOf(page) + 1);

                    Object pdt_list = dataInfo.get("pdt_list");
                    // An empty record list arrives as [] rather than as an object, so its string
                    // form is checked before the cast.
                    if (mOrderListView.total > 0 && !"[]".equals(String.valueOf(pdt_list))) {
                        JSONObject productList = (JSONObject) pdt_list;
                        String record_num = productList.getString("record_num");
                        // When record_num is above 1, record is read as an array; otherwise it is
                        // read as a single object, and both shapes map the same fields.
                        if (Integer.valueOf(record_num) > 1) {
                            JSONArray itemArray = productList.getJSONArray("record");
                            for (Object object : itemArray) {
                                JSONObject orderItem = (JSONObject) object;

                                NewOrderItem newOrderItem = new NewOrderItem(orderItem.getString("ord_id"));

                                newOrderItem.ordStatus = orderItem.getString("ord_status");
                                newOrderItem.actualAmts = orderItem.getString("actual_amts");
                                newOrderItem.buyerMobile = orderItem.getString("buyer_mobile");
                                newOrderItem.buyerName = orderItem.getString("buyer_name");
                                newOrderItem.freight = orderItem.getString("freight");
                                newOrderItem.income = orderItem.getString("income");
                                newOrderItem.modelName = orderItem.getString("model_name");
                                newOrderItem.num = orderItem.getString("num");
                                newOrderItem.pic = orderItem.getString("pic");
                                newOrderItem.proType = orderItem.getString("pro_type");
                                newOrderItem.price = orderItem.getString("price");
                                newOrderItem.productName = orderItem.getString("product_name");
                                newOrderItem.totalNum = orderItem.getString("total_num");
                                newOrderItem.totalPrice = orderItem.getString("total_price");

                                newOrderItem.proType = orderItem.getString("pro_type");

                                mOrderListView.orders.add(newOrderItem);
                            }
                        } else {
                            JSONObject orderItem = productList.getJSONObject("record");

                            NewOrderItem newOrderItem = new NewOrderItem(orderItem.getString("ord_id"));

                            newOrderItem.ordStatus = orderItem.getString("ord_status");
                            newOrderItem.actualAmts = orderItem.getString("actual_amts");
                            newOrderItem.buyerMobile = orderItem.getString("buyer_mobile");
                            newOrderItem.buyerName = orderItem.getString("buyer_name");
                            newOrderItem.freight = orderItem.getString("freight");
                            newOrderItem.income = orderItem.getString("income");
                            newOrderItem.modelName = orderItem.getString("model_name");
                            newOrderItem.proType = orderItem.getString("pro_type");
                            newOrderItem.num = orderItem.getString("num");

                            newOrderItem.pic = orderItem.getString("pic");

                            newOrderItem.price = orderItem.getString("price");
                            newOrderItem.productName = orderItem.getString("product_name");
                            newOrderItem.totalNum = orderItem.getString("total_num");
                            newOrderItem.totalPrice = orderItem.getString("total_price");

                            newOrderItem.proType = orderItem.getString("pro_type");

                            mOrderListView.orders.add(newOrderItem);
                        }
                    }

                    // While fewer orders are held than total, a "-1" row with the text 加载中... is
                    // appended, and the next loadingMore run removes it first; for example, total
                    // 25 with 20 loaded sets hasMore and gives 21 list entries.
                    if (mOrderListView.orders.size() < mOrderListView.total) {
                        mOrderListView.hasMore = true;

                        NewOrderItem moreOrder = new NewOrderItem("-1");
                        moreOrder.ordStatus = "加载中...";

                        mOrderListView.orders.add(moreOrder);
                    } else {
                        mOrderListView.hasMore = false;
                    }
                } else {
                    mOrderListView.showToast("签名失败！");
                }
            }
        }

        // A total of 0 shows noDataView; any other total hides it and makes the list visible.
        if (mOrderListView.total == 0) {
            mOrderListView.noDataView.setVisibility(View.VISIBLE);
        } else {
            mOrderListView.noDataView.setVisibility(View.GONE);
            mOrderListView.refreshView.setVisibility(View.VISIBLE);
        }

        // 隐藏进度视图
        mOrderListView.loadingView.setVisibility(View.GONE);

        // 通知列表更新数据
        mOrderListView.adapter.notifyDataSetChanged();
    }
}
