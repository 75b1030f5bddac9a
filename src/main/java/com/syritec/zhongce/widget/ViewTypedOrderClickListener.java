/*
 * Opens OrderDetailActivity for a result with request code 1 and passes ord_id plus the list
 * view's orderType as ord_type, but no send flag. NewOrderListAdapter binds this listener to 待发货
 * orders whose proType is not 1. adapter.context has to be an Activity for the cast to hold.
 */
package com.syritec.zhongce.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syritec.zhongce.model.NewOrderItem;
import com.syritec.zhongce.order.OrderDetailActivity;

class ViewTypedOrderClickListener implements View.OnClickListener {
    final NewOrderListAdapter adapter;
    private final NewOrderItem order;

    ViewTypedOrderClickListener(NewOrderListAdapter adapter, NewOrderItem order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, OrderDetailActivity.class);
        intent.putExtra("ord_id", order.ordId);
        intent.putExtra("ord_type", adapter.mOrderListView.orderType);
        ((Activity) adapter.context).startActivityForResult(intent, 1);
    }
}
