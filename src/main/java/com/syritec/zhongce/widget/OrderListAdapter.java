/*
 * Binds OrderListView's orders, read as Channel objects, into order_item rows through
 * OrderListItemHolder, reusing a row whose tag holds a holder. The Channel fields carry order
 * data. brand is the title, icon is an index into placeholders that gives the status text, tag is
 * the unit price and price is the quantity. An item whose name is "-1" is drawn as a plain
 * centered TextView that holds its brand text.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Channel;
import com.squareup.picasso.Picasso;

/**
 * 订单列表项目列表数据适配器。
 * 
 * @see OrderListView
 * 
 * 
 */
class OrderListAdapter extends BaseAdapter {

    /**
     * 当前上下文环境。
     */
    Context context;
    final OrderListView listView;

    /**
     * 构造一个<code>OrderListAdapter</code>对象。
     * 
     * @param context
     *            当前上下文环境。
     */
    public OrderListAdapter(OrderListView orderListView, Context context) {
        listView = orderListView;

        this.context = context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return listView.orders.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return listView.orders.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever items before it are removed.
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Channel item = (Channel) listView.orders.get(position);
        if (!"-1".equals(item.name)) {

            OrderListItemHolder viewCache = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.order_item, null);
                viewCache = new OrderListItemHolder(this, convertView);
            } else {
                viewCache = (OrderListItemHolder) convertView.getTag();

                // A row without a holder, such as the placeholder TextView, is discarded and
                // replaced by a newly inflated one.
                if (viewCache == null) {
                    convertView = View.inflate(context, R.layout.order_item, null);
                    viewCache = new OrderListItemHolder(this, convertView);
                }
            }

            viewCache.shopNameText.setText("");
            viewCache.titleText.setText(item.brand);
            // icon has to parse as an integer within the bounds of placeholders; otherwise
            // Integer.valueOf or the array access throws.
            viewCache.statusText.setText(listView.placeholders[Integer.valueOf(item.icon).intValue()]);
            viewCache.priceText.setText("￥" + listView.formatMoney(item.tag));
            viewCache.numText.setText("x" + item.price);
            viewCache.bottomTotalNumText.setText("共" + item.price + "件");
            // The total is the unit price times the quantity, divided by 100 and shown with two
            // decimals; for example, tag 1999 and price 3 give 59.97.
            viewCache.totalPriceText.setText("实付:￥" + String.format("%.2f", Double.valueOf(item.tag) * Double.valueOf(item.price) / 100));

            // Prepending "" turns a null pic into the string "null" rather than passing null to
            // Picasso.
            Picasso.with(context).load("" + item.pic).placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small)
                    .into(viewCache.imageView);
        } else {
            TextView more = new TextView(context);
            more.setText(item.brand);
            more.setGravity(Gravity.CENTER);
            convertView = more;
        }

        return convertView;
    }

}
