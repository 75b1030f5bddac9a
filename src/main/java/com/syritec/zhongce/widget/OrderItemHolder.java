/*
 * Caches the four text views of an order_tft row for AccountListAdapter: the order number, time,
 * amount and status. The constructor looks them up once and stores the holder as the view's tag,
 * so the adapter can reuse the holder when the row is recycled.
 */
package com.syritec.zhongce.widget;

import android.view.View;
import android.widget.TextView;

import com.syritec.zhongce.R;

/**
 * 每条订单记录的viewcache。
 * 
 * @see AccountListAdapter
 * 
 */
class OrderItemHolder {

    /**
     * 订单编号。
     */
    TextView shopSnText;

    /**
     * 订单支付时间。
     */
    TextView timeText;

    /**
     * 订单实付款项。
     */
    TextView moneyText;

    /**
     * 订单状态。
     */
    TextView statusText;

    /**
     * 当前viewcache所属的适配器。
     * 
     */
    final AccountListAdapter adapter;

    /**
     * 构建一个<code>OrderItemHolder</code>。
     * 
     * @param adapter
     *            所属适配器。
     * @param view
     *            需要被缓存的view。
     */
    public OrderItemHolder(AccountListAdapter adapter, View view) {
        this.adapter = adapter;
        // 缓存相关的子view
        this.shopSnText = (TextView) view.findViewById(R.id.order_tft_text_sn);
        this.timeText = (TextView) view.findViewById(R.id.order_tft_text_time);
        this.moneyText = (TextView) view.findViewById(R.id.order_tft_text_money);
        this.statusText = (TextView) view.findViewById(R.id.order_tft_text_status);
        // The tag is set only after all lookups, so a holder read back from the view is always
        // fully filled.
        view.setTag(this);
    }

}
