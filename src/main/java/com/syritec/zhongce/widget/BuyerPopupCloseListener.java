/*
 * Click handler for the popup's cancel view; any click dismisses the BuyerInfoPopup it was built
 * with.
 */
package com.syritec.zhongce.widget;

import android.view.View;

class BuyerPopupCloseListener implements View.OnClickListener {

    final BuyerInfoPopup popup;

    BuyerPopupCloseListener(BuyerInfoPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
    }

}
