/*
 * Caches the image and text views of an order_item row for OrderListAdapter. OrderListAdapter
 * shares this layout with NewOrderListAdapter but binds a different set of views. The constructor
 * finds each view once and stores the holder as the row's tag.
 */
package com.syritec.zhongce.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.R;

/**
 * 每条订单记录的viewcache。
 * 
 * @see OrderListAdapter
 * 
 */
class OrderListItemHolder {

    TextView shopNameText, titleText, statusText, numText, priceText, bottomTotalNumText, totalPriceText;

    ImageView imageView;

    /**
     * 当前viewcache所属的适配器。
     * 
     */
    final OrderListAdapter adapter;

    /**
     * 构建一个<code>OrderListItemHolder</code>。
     * 
     * @param adapter
     *            所属适配器。
     * @param view
     *            需要被缓存的view。
     */
    public OrderListItemHolder(OrderListAdapter adapter, View view) {
        this.adapter = adapter;

        // 缓存相关的子view
        imageView = (ImageView) view.findViewById(R.id.order_item_img_content);
        shopNameText = (TextView) view.findViewById(R.id.order_item_text_shopname);
        titleText = (TextView) view.findViewById(R.id.order_item_text_title);
        statusText = (TextView) view.findViewById(R.id.order_item_text_status);
        // order_item_text_num is cached only here; NewOrderItemHolder does not look it up.
        numText = (TextView) view.findViewById(R.id.order_item_text_num);
        priceText = (TextView) view.findViewById(R.id.text_order_item_price);
        bottomTotalNumText = (TextView) view.findViewById(R.id.order_item_text_bottom_total_num);
        totalPriceText = (TextView) view.findViewById(R.id.order_item_text_total_price);

        // OrderListAdapter reads this tag back and inflates a fresh row whenever the tag is null.
        view.setTag(this);

    }
}
