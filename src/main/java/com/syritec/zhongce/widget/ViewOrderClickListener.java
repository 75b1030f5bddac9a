/*
 * Opens OrderDetailActivity with only the order id and starts it for a result with request code 1.
 * NewOrderListAdapter uses this listener for 待付款 or 已关闭 orders whose proType is not 1.
 * adapter.context has to be an Activity, because the call casts it.
 */
package com.syritec.zhongce.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syritec.zhongce.model.NewOrderItem;
import com.syritec.zhongce.order.OrderDetailActivity;

class ViewOrderClickListener implements View.OnClickListener {
    final NewOrderListAdapter adapter;
    private final NewOrderItem order;

    ViewOrderClickListener(NewOrderListAdapter adapter, NewOrderItem order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, OrderDetailActivity.class);
        intent.putExtra("ord_id", order.ordId);
        ((Activity) adapter.context).startActivityForResult(intent, 1);
    }
}
