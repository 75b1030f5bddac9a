/*
 * Turns the shared list held by an AccountListView into list rows. Entries whose title is "-1"
 * become a centred plain TextView that shows the date as a separator. Every other entry inflates
 * order_tft_item and fills the views cached in an OrderItemHolder. getCount, getItem and getView
 * all read listView.list at call time, so the adapter shows whatever that list holds when the
 * ListView asks.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Summary;

class AccountListAdapter extends BaseAdapter {
    final AccountListView listView;
    Context context;

	public AccountListAdapter(AccountListView listView, Context context) {
        this.listView = listView;
		this.context = context;
    }

    @Override
    public int getCount() {
        return listView.list.size();
    }

    @Override
    public Object getItem(int i) {
        return listView.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an entry when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {

        final Summary summary = (Summary) listView.list.get(i);
        if( "-1".equals(summary.title)){ // 当summary.title为-1时，为日期显示
            TextView textView = new TextView(context);
            textView.setText(summary.date);
            textView.setGravity(Gravity.CENTER);
            view = textView;
        }else{
            OrderItemHolder holder;
            if(view == null){
                view = View.inflate(context, R.layout.order_tft_item,null);
                holder = new OrderItemHolder(this, view);
            }else{
                // A recycled view can be a date TextView built above, which carries no tag, so a
                // null holder means a fresh row must be inflated.
                holder = (OrderItemHolder)view.getTag();
                if(holder == null){
                    view = View.inflate(context, R.layout.order_tft_item,null);
                    holder = new OrderItemHolder(this, view);
                }
            }
            // A selectedIndex of 1 labels the title as a trade number; any other value labels it
            // as an order number.
            holder.shopSnText.setText((listView.selectedIndex==1?"交易号:":"单号:") + summary.title);
            holder.moneyText.setText("￥" + listView.getAmt(summary.author));
            holder.statusText.setText(summary.date);
            holder.timeText.setText(summary.summary);
        }

        return view;

    }


}
