/*
 * Feeds the goods management list from the activity's goods list and draws two kinds of rows. An
 * item whose productId is "-1" becomes a plain centered TextView showing its name. Every other
 * item fills a recycled manage_goods_item row through a GoodsViewHolder. Each row reads the
 * activity's batchMode and selectedGoods when it is drawn, so the activity redraws rows with
 * notifyDataSetChanged after changing them. Each drawn row gets fresh click listeners,
 * SelectToggleListener for the batch checkbox and ShelfToggleClickListener for the shelf toggle,
 * and both hold this adapter to reach the activity.
 */
package com.syritec.zhongce.shop;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.GoodsItem;
import com.squareup.picasso.Picasso;

class GoodsListAdapter extends BaseAdapter {
    final GoodsManagerActivity activity;

    public GoodsListAdapter(GoodsManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.goods.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsItem goodsItem = (GoodsItem) activity.goods.get(position);
        View itemView;
        if (!"-1".equals(goodsItem.productId)) {
            GoodsViewHolder holder;
            if (convertView == null) {
                View inflated = View.inflate(activity, R.layout.manage_goods_item, null);
                holder = new GoodsViewHolder(this, inflated);
                itemView = inflated;
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
                itemView = convertView;
                // A recycled header row is a bare TextView with no tag, so getTag returns null and
                // a fresh item row is inflated instead of reusing it.
                if (holder == null) {
                    View inflated = View.inflate(activity, R.layout.manage_goods_item, null);
                    holder = new GoodsViewHolder(this, inflated);
                    itemView = inflated;
                }
            }

            // typeIndex and status are numeric strings used as array indexes. They must parse and
            // fall inside typeLabels, shelfActionLabels and shelfStateLabels.
            holder.typeText.setText(GoodsManagerActivity.typeLabels[Integer.valueOf(goodsItem.typeIndex)]);
            // The self-operated label gets the supplier_5 background drawable; every other label
            // gets white text instead.
            if (GoodsManagerActivity.typeLabels[Integer.valueOf(goodsItem.typeIndex)].equals("自营商品")) {
                holder.typeText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.supplier_5));
            } else {
                holder.typeText.setTextColor(Color.parseColor("#ffffff"));
            }

            holder.nameText.setText(goodsItem.name);
            holder.stockText.setText("库存 " + goodsItem.num);
            holder.priceText.setText("售价：￥" + activity.centsToYuan(goodsItem.price));
            holder.commissionText.setText("佣金：￥" + activity.centsToYuan(goodsItem.brokerage));
            // The same parsed status picks the hint label below and is handed to
            // ShelfToggleClickListener, which uses it to choose the target status.
            int status = Integer.valueOf(goodsItem.status);
            // Outside batch mode the checkbox is hidden and a status icon is shown.
            // Status 0 gets one icon; any other status gets the other.
            if (!activity.batchMode) {
                holder.selectImage.setVisibility(View.GONE);
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusHintText.setText(GoodsManagerActivity.shelfActionLabels[status]);
                int statusIcon;
                if (status == 0) {
                    statusIcon = R.drawable.gysxq_icon_sj_zc;
                } else {
                    statusIcon = R.drawable.gysxq_icon_xj_zc;
                }

                holder.statusImage.setImageResource(statusIcon);
            } else {
                // In batch mode the status icon is hidden and the checkbox shown.
                // The checkbox shows ticked if the item is in selectedGoods.
                holder.statusHintText.setText(GoodsManagerActivity.shelfStateLabels[status]);
                holder.statusImage.setVisibility(View.GONE);
                holder.selectImage.setVisibility(View.VISIBLE);
                if (activity.selectedGoods.contains(goodsItem)) {
                    holder.selectImage.setImageResource(R.drawable.glsp_icon_dg1);
                } else {
                    holder.selectImage.setImageResource(R.drawable.glsp_icon_wdg);
                }

                // A new listener is attached on every draw and is bound to this row's item, so a
                // recycled checkbox never toggles the item it showed before.
                holder.selectImage.setOnClickListener(new SelectToggleListener(this, goodsItem));
            }

            // Position and status are captured at draw time; if the list changes before the tap,
            // the listener still acts on these captured values.
            holder.upDownLayout.setOnClickListener(new ShelfToggleClickListener(this, position, status, goodsItem));
            // The picture is resized to an imageSizePx square, and pinpai_small is shown both
            // while it loads and if loading fails.
            Picasso.with(this.activity.getApplicationContext()).load(goodsItem.picPath).placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small).resize(this.activity.imageSizePx, this.activity.imageSizePx).into(holder.goodImage);
        } else {
            TextView headerView = new TextView(this.activity.getApplicationContext());
            headerView.setText(goodsItem.name);
            headerView.setGravity(Gravity.CENTER);
            headerView.setPadding(10, 10, 10, 10);
            headerView.setTextColor(-13421773);
            itemView = headerView;
        }

        return itemView;
    }
}
