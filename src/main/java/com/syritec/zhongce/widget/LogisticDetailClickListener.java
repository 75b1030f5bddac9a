/*
 * Opens LogisticDetailActivity for one order row and passes the order's id and status as the
 * ord_id and ord_status extras. NewOrderListAdapter attaches this listener to the action text when
 * the order status is 待收货, 待退货 or 已完成.
 */
package com.syritec.zhongce.widget;

import android.content.Intent;
import android.view.View;

import com.syritec.zhongce.model.NewOrderItem;
import com.syritec.zhongce.order.LogisticDetailActivity;

class LogisticDetailClickListener implements View.OnClickListener {
    final NewOrderListAdapter adapter;
    private final NewOrderItem order;

    LogisticDetailClickListener(NewOrderListAdapter adapter, NewOrderItem order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, LogisticDetailActivity.class);
        intent.putExtra("ord_id", order.ordId);
        intent.putExtra("ord_status", order.ordStatus);
        adapter.context.startActivity(intent);
    }
}
