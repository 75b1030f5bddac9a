/*
 * A click handler for the delivery popup's cancel view that dismisses the OrderDeliveryPopup it
 * holds.
 */
package com.syritec.zhongce.widget;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {
    final OrderDeliveryPopup popup;

    PopupCancelClickListener(OrderDeliveryPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
