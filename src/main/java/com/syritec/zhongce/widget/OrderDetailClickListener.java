/*
 * Click handler bound to a single order: it opens CheckDetailActivity through the context of the
 * adapter's list view and passes the order's id as the "ord_id" extra.
 */
package com.syritec.zhongce.widget;

import android.content.Intent;
import android.view.View;

import com.syritec.zhongce.income.CheckDetailActivity;
import com.syritec.zhongce.model.OrderInfo;

class OrderDetailClickListener implements View.OnClickListener {
    final CheckRecordAdapter owner;
    private final OrderInfo order;

    OrderDetailClickListener(CheckRecordAdapter owner, OrderInfo order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.listView.getContext(), CheckDetailActivity.class);
        intent.putExtra("ord_id", order.id);
        owner.listView.getContext().startActivity(intent);
    }
}
