/*
 * Starts the delete flow for one order row. It stores the row's position in the list view's
 * selectedPosition and then asks the list view to show its message dialog for the order id.
 * OrderListLoadTask later removes that position from the list when the server answers with code
 * 00000.
 */
package com.syritec.zhongce.widget;

import android.view.View;

import com.syritec.zhongce.model.NewOrderItem;

class DeleteOrderClickListener implements View.OnClickListener {
    final NewOrderListAdapter adapter;
    private final int position;
    private final NewOrderItem order;

    DeleteOrderClickListener(NewOrderListAdapter adapter, int position, NewOrderItem order) {
        this.adapter = adapter;
        this.position = position;
        this.order = order;
    }

    @Override
    public void onClick(View v) {

        adapter.mOrderListView.selectedPosition = position;
        adapter.mOrderListView.showMessageDialog(order.ordId);
    }
}
