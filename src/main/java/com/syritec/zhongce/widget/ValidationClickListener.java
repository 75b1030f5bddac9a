/*
 * Click handler bound to one order that opens ValidationInfo, copying the order's fields and the
 * list's account type into intent extras. When the order has a requestCode, the activity is
 * started for a result, so the hosting Activity's onActivityResult receives it under that code;
 * otherwise it is a plain start.
 */
package com.syritec.zhongce.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syritec.zhongce.model.OrderInfo;
import com.syritec.zhongce.setting.ValidationInfo;

class ValidationClickListener implements View.OnClickListener {
    final CheckRecordAdapter owner;
    private final OrderInfo order;

    ValidationClickListener(CheckRecordAdapter owner, OrderInfo order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.listView.getContext(), ValidationInfo.class);
        intent.putExtra("ord_id", order.id);
        intent.putExtra("ord_card_text", order.cardText);
        intent.putExtra("ord_mer_name", order.merchantName);
        intent.putExtra("ord_mobile", order.mobile);
        intent.putExtra("ord_amts", order.amounts);
        intent.putExtra("ord_verify_status_text", order.verifyStatusText);
        intent.putExtra("ord_date", order.date);
        // account_type carries the list's account type, as ValidationInfo reads it.
        intent.putExtra("account_type", owner.listView.accountType);
        // The for-result path needs the list view's context to be an Activity and requestCode to
        // parse as an int, e.g. "7" gives 7; otherwise the cast or Integer.valueOf throws.
        if (order.requestCode != null) {
            ((Activity) owner.listView.getContext()).startActivityForResult(intent, Integer.valueOf(order.requestCode));
        } else {
            owner.listView.getContext().startActivity(intent);
        }
    }
}
