/*
 * Supplies BroProfitListView's rows from that view's items list. A normal profit row is inflated
 * from profit_item and bound through a BroProfitViewHolder kept in the view's tag. The marker row,
 * whose level is "-1", becomes a centred text that is built anew each time. BroProfitLoadTask
 * fills the list and calls notifyDataSetChanged, so the adapter only reads items.
 */
package com.syritec.zhongce.widget;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.util.PercentFormatter;
import com.squareup.picasso.Picasso;

class BroProfitListAdapter extends BaseAdapter {

    final BroProfitListView view;

    BroProfitListAdapter(BroProfitListView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        return this.view.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.view.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when rows before it are added or removed.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfitItem item = (ProfitItem) this.view.items.get(position);

        if (!"-1".equals(item.level)) {
            BroProfitViewHolder holder;

            if (convertView == null) {
                convertView = View.inflate(this.view.context, R.layout.profit_item, null);
                holder = new BroProfitViewHolder(this, convertView);
            } else {
                // A recycled view may be the marker TextView, which has no tag; it then gets a
                // fresh profit_item layout instead of a null holder.
                holder = (BroProfitViewHolder) convertView.getTag();
                if (holder == null) {
                    convertView = View.inflate(this.view.context, R.layout.profit_item, null);
                    holder = new BroProfitViewHolder(this, convertView);
                }
            }

            // A null level or merName is replaced by an empty string in the item itself, so the
            // name line never shows the text "null".
            if (item.level == null) {
                item.level = "";
            }
            if (item.merName == null) {
                item.merName = "";
            }

            holder.nameView.setText(item.level + " " + item.merName);
            holder.directShopView.setText(item.benefitTypeName);
            holder.profitTypeView.setText(Html.fromHtml("<font color=\"#ff6766\">" + PercentFormatter.fromPercent(item.benefitAmts) + "</font>"));
            holder.benefitTimeView.setText(item.benefitTime);
            holder.benefitDescView.setText(item.benefitDesc);

            String logoPath = item.shopLogoPath;

            Picasso.with(this.view.context).load(logoPath).placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small).into(holder.photo);

            // Both views are hidden on every bind, because this list fills in no phone or
            // indirect-shop data.
            holder.phoneView.setVisibility(View.GONE);
            holder.indirectShopView.setVisibility(View.GONE);
        } else {
            // The marker row is never recycled into: a new TextView is returned each time.
            TextView textView = new TextView(this.view.context);
            convertView = textView;
            textView.setText(item.merName);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(10, 10, 10, 10);
            textView.setTextColor(0xff333333);
        }
        return convertView;
    }

}
