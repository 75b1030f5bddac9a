/*
 * Caches the child views of one order_item row, so that NewOrderListAdapter can rebind a recycled
 * row without calling findViewById again. The constructor looks up every view once and stores the
 * holder as the row's tag. getView reads that tag back when the row is reused.
 */
package com.syritec.zhongce.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.R;

/**
 * 每条订单记录的viewcache。
 * 
 * @see NewOrderListAdapter
 * 
 */
class NewOrderItemHolder {

    /**
     * All lookups assume the order_item layout; findViewById returns null for an id that the
     * layout lacks, and the field then stays null.
     */
    TextView shopNameText, statusText, tagText, titleText, priceText, realPriceText, modelText,
            totalPriceText, logisticsPriceText, bottomTotalNumText, reallyTotalPriceText;
    ImageView messageIcon, contentImage;
    View logisticsRow;

    /**
     * getView gives the tel icon and the action text new click listeners on every bind, because a
     * recycled row may now show a different order.
     */
    ImageView telIcon;
    TextView actionText;

    /**
     * 当前viewcache所属的适配器。
     * 
     */
    final NewOrderListAdapter adapter;

    /**
     * 构建一个<code>NewOrderItemHolder</code>。
     * 
     * @param adapter
     *            所属适配器。
     * @param view
     *            需要被缓存的view。
     */
    public NewOrderItemHolder(NewOrderListAdapter adapter, View view) {
        this.adapter = adapter;
        // 缓存相关的子view
        shopNameText = (TextView) view.findViewById(R.id.order_item_text_shopname);
        messageIcon = (ImageView) view.findViewById(R.id.order_item_img_msg);
        telIcon = (ImageView) view.findViewById(R.id.order_item_img_tel);
        statusText = (TextView) view.findViewById(R.id.order_item_text_status);
        contentImage = (ImageView) view.findViewById(R.id.order_item_img_content);

        tagText = (TextView) view.findViewById(R.id.order_item_text_gon);
        titleText = (TextView) view.findViewById(R.id.order_item_text_title);
        priceText = (TextView) view.findViewById(R.id.text_order_item_price);
        realPriceText = (TextView) view.findViewById(R.id.text_order_item_really_price);
        modelText = (TextView) view.findViewById(R.id.text_order_item_model);

        totalPriceText = (TextView) view.findViewById(R.id.order_item_text_total_price);
        logisticsPriceText = (TextView) view.findViewById(R.id.order_item_text_logistics_price);
        bottomTotalNumText = (TextView) view.findViewById(R.id.order_item_text_bottom_total_num);
        reallyTotalPriceText = (TextView) view.findViewById(R.id.order_item_text_really_total_price);

        logisticsRow = view.findViewById(R.id.order_item_rela_logistics);
        actionText = (TextView) view.findViewById(R.id.order_item_text_action);

        // The tag is set after all lookups; getView treats a view with a null tag as one it did
        // not inflate and inflates a fresh row instead.
        view.setTag(this);
    }

}
