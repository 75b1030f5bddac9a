/*
 * Feeds NewOrderListView's shared orders list into a ListView. Every call reads the list directly,
 * so changes made by OrderListLoadTask appear after notifyDataSetChanged. getView binds a real
 * order into a recycled order_item row through NewOrderItemHolder, loads the order's picture with
 * Picasso and formats the money fields with PercentFormatter. For orderType 1 it also picks the
 * action label and click listener from the order status and the product type. An order whose id is
 * "-1" is drawn as a plain centered TextView that shows its ordStatus text.
 */
package com.syritec.zhongce.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.GoodsItem;
import com.syritec.zhongce.model.NewOrderItem;
import com.syritec.zhongce.util.Logger;
import com.syritec.zhongce.util.PercentFormatter;
import com.squareup.picasso.Picasso;

/**
 * 订单列表项目列表数据适配器。
 * 
 * @see NewOrderListView
 * 
 * 
 */
class NewOrderListAdapter extends BaseAdapter {

    /**
     * 当前上下文环境。
     */
    Context context;
    /**
     * Supplies orders, rowHeight and orderType; the click listeners also reach the owning view
     * through this field.
     */
    final NewOrderListView mOrderListView;

    /**
     * 构造一个<code>NewOrderListAdapter</code>对象。
     * 
     * @param context
     *            当前上下文环境。
     */
    public NewOrderListAdapter(NewOrderListView orderListView, Context context) {
        mOrderListView = orderListView;

        this.context = context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return mOrderListView.orders.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return mOrderListView.orders.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift whenever an order is removed.
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewOrderItem item = (NewOrderItem) mOrderListView.orders.get(position);
        if (!"-1".equals(item.ordId)) {
            NewOrderItemHolder viewCache = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.order_item, null);
                viewCache = new NewOrderItemHolder(this, convertView);
            } else {
                viewCache = (NewOrderItemHolder) convertView.getTag();

                // A placeholder TextView carries no tag, so if it comes back as convertView it is
                // replaced by a freshly inflated row.
                if (viewCache == null) {
                    convertView = View.inflate(context, R.layout.order_item, null);
                    viewCache = new NewOrderItemHolder(this, convertView);
                }
            }

            // The image is resized to a square of rowHeight pixels on each side, and pinpai_small
            // is shown while the image loads and when loading fails.
            Picasso.with(context).load(item.pic).placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small)
                    .resize(mOrderListView.rowHeight, mOrderListView.rowHeight).into(viewCache.contentImage);

            // A null buyer name leaves blank padding after the label instead of printing null.
            viewCache.shopNameText.setText(item.buyerName == null ? "买家：      " : "买家：" + item.buyerName);
            viewCache.statusText.setText(item.ordStatus);
            viewCache.messageIcon.setOnClickListener(new MessageIconClickListener(this, item));
            viewCache.telIcon.setOnClickListener(new TelIconClickListener(this, item));

            viewCache.titleText.setText(item.productName);
            // The font tag wraps only the amount, so Html.fromHtml colors the figure and leaves
            // the label plain.
            viewCache.priceText.setText(Html.fromHtml("售价：<font color=\"#ff6766\">￥"
                    + PercentFormatter.fromPercent(item.price) + "</font>"));
            viewCache.realPriceText.setText(Html.fromHtml("收入：<font color=\"#ff6766\">￥"
                    + PercentFormatter.fromPercent(item.income) + "</font>"));

            String modelContent = "规格：";
            // With no model name, the text is the label followed by " x " and the count, for
            // example 规格： x 2.
            if (item.modelName == null) {
                modelContent += " x " + item.num;
            } else {
                modelContent += item.modelName + " x " + item.num;
            }
            viewCache.modelText.setText(modelContent);
            viewCache.totalPriceText.setText("实付：￥" + PercentFormatter.fromPercent(item.actualAmts));
            viewCache.logisticsPriceText.setText("运费：￥" + PercentFormatter.fromPercent(item.freight));
            viewCache.bottomTotalNumText.setText("共" + item.totalNum + "件");
            viewCache.reallyTotalPriceText.setText(Html.fromHtml("总收入：<font color=\"#ff6766\">￥"
                    + PercentFormatter.fromPercent(item.totalPrice) + "</font>"));

            GoodsItem g = new GoodsItem("");
            // The tag label, the logistics row and the action button are bound only when orderType
            // is 1.
            if (mOrderListView.orderType == 1) {
                viewCache.tagText.setVisibility(View.VISIBLE);
                Logger.log("NewOrderListView:-------------->");
                // A proType of 1 gets the 自营商品 label and a proType of 0 gets 品牌分销; any other value
                // leaves the label text unchanged.
                if (item.proType.equals("1")) {
                    viewCache.tagText.setText("自营商品");
                    viewCache.tagText.setBackgroundResource(R.drawable.supplier_5);
                } else if (item.proType.equals("0")) {
                    viewCache.tagText.setText("品牌分销");
                    viewCache.tagText.setBackgroundResource(R.drawable.supplier_4);
                }

                viewCache.logisticsRow.setVisibility(View.VISIBLE);

                // The listener starts as null, so a status outside the listed ones sets a null
                // listener and clears one left on a recycled row.
                View.OnClickListener onClickListener = null;
                if (item.ordStatus.equals("待收货") || item.ordStatus.equals("待退货") || item.ordStatus.equals("已完成")) {
                    viewCache.actionText.setText("物流详情");
                    onClickListener = new LogisticDetailClickListener(this, item);
                } else if (item.ordStatus.equals("待付款") || item.ordStatus.equals("已关闭")) {

                    // Example: status 待付款 with proType 1 shows 删除订单 with a
                    // DeleteOrderClickListener bound to this position; the same status with
                    // proType 0 shows 查看订单 instead.
                    if (item.proType.equals("1")) {
                        viewCache.actionText.setText("删除订单");
                        onClickListener = new DeleteOrderClickListener(this, position, item);

                    } else {
                        viewCache.actionText.setText("查看订单");
                        onClickListener = new ViewOrderClickListener(this, item);
                    }

                } else if (item.ordStatus.equals("待发货")) {

                    // For 待发货, proType 1 opens the detail page with the send flag, and any other
                    // type opens it with only the order type.
                    if (item.proType.equals("1")) {
                        viewCache.actionText.setText("订单发货");
                        onClickListener = new SendOrderClickListener(this, item);
                    } else {
                        viewCache.actionText.setText("查看订单");
                        onClickListener = new ViewTypedOrderClickListener(this, item);
                    }

                }
                viewCache.actionText.setOnClickListener(onClickListener);

            }
        } else {
            // A new TextView is built on every call for the placeholder.
            TextView more = new TextView(context);
            more.setText(item.ordStatus);
            more.setGravity(Gravity.CENTER);
            more.setPadding(10, 10, 10, 10);
            more.setTextColor(0xff333333);
            convertView = more;
        }

        return convertView;
    }

}
