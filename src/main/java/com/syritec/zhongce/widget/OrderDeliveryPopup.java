/*
 * Builds a full-screen popup from the orderdialog layout. It shows the shop name, the amount, the
 * order number and the goods name, each as a label, two spaces and then the value. The cancel view
 * closes the popup through PopupCancelClickListener, which calls dismiss. The constructor only
 * prepares the PopupWindow and never shows it.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syritec.zhongce.R;

public class OrderDeliveryPopup {
    private static final String[] DELIVERY_MODES = { "到店提货", "送货上门" };

    private PopupWindow popupWindow;

    public OrderDeliveryPopup(Context context, String shopName, String sumMoney, String orderNo, String goodName) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the PopupWindow created below supplies the layout size.
        View popView = inflater.inflate(R.layout.orderdialog, null, true);
        popView.findViewById(R.id.orderdialog_cancle).setOnClickListener(
                new PopupCancelClickListener(this));
        ((TextView) popView.findViewById(R.id.orderdialog_name)).setText("店家名称" + "  " + shopName);
        ((TextView) popView.findViewById(R.id.orderdialog_money)).setText("收款金额" + "  " + sumMoney);
        ((TextView) popView.findViewById(R.id.orderdialog_no)).setText("订单号" + "  " + orderNo);
        ((TextView) popView.findViewById(R.id.orderdialog_goodname)).setText("商品名称" + "  " + goodName);

        // Created with MATCH_PARENT in both directions and as focusable, so the popup covers the
        // window and takes key input.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set because a PopupWindow without a background may ignore
        // outside touches and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

    }

    public void dismiss() {
        popupWindow.dismiss();
    }

}
