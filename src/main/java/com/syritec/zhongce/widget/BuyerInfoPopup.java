/*
 * Builds a full-screen popup showing a buyer's name, phone, address, delivery type and seven-day
 * guarantee flag. Its cancel view closes it through BuyerPopupCloseListener. The constructor only
 * builds and configures the PopupWindow and does not display it; dismiss is the only other
 * operation.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syritec.zhongce.R;

public class BuyerInfoPopup {

    private PopupWindow popupWindow;

    /**
     * Labels indexed by deliveryType: 0 is in-store pickup and 1 is home delivery, so callers must
     * pass 0 or 1.
     */
    private static final String[] deliveryTypeNames = {"到店提货", "送货上门"};

    public BuyerInfoPopup(Context context, String name, String phone, String address, int deliveryType, boolean sevenDay) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the layout's own root params are not applied, so the PopupWindow sizes
        // set below decide the size.
        View dialogView = layoutInflater.inflate(R.layout.buyerdialog, null, true);

        dialogView.findViewById(R.id.buyerdialog_cancle).setOnClickListener(new BuyerPopupCloseListener(this));

        TextView nameView = (TextView) dialogView.findViewById(R.id.buyerdialog_name);
        // A null or empty value shows the placeholder 无 (none) after the label; the phone and
        // address lines below follow the same rule.
        nameView.setText("姓名  " + (TextUtils.isEmpty(name) ? "无" : name));

        TextView telView = (TextView) dialogView.findViewById(R.id.buyerdialog_tel);
        telView.setText("手机  " + (TextUtils.isEmpty(phone) ? "无" : phone));

        TextView addressView = (TextView) dialogView.findViewById(R.id.buyerdialog_address);
        addressView.setText("收货地址  " + (TextUtils.isEmpty(address) ? "无" : address));

        TextView deliveryView = (TextView) dialogView.findViewById(R.id.buyerdialog_type);
        deliveryView.setText("收货方式  " + deliveryTypeNames[deliveryType]);

        TextView sevenDayView = (TextView) dialogView.findViewById(R.id.buyerdialog_seven);
        sevenDayView.setText("支付7天担保交易  " + (sevenDay ? "是" : "否"));

        // The final true makes the popup focusable. A background drawable is set because
        // PopupWindow only closes on outside touches and the back key when it has a background.
        popupWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

}
