/*
 * Adapter for the check-record list that reads OrderInfo rows from CheckRecordListView.items.
 * Normal rows inflate check_deal_item and fill in card, name, mobile, amount, status and time. A
 * row with id "-1" is the load-more placeholder that CheckRecordTask appends; it is drawn as a
 * plain centered TextView showing its verifyStatus text. Click listeners are rebuilt on every
 * bind, so each one refers to the order currently shown in that row.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.DateFormatter;
import com.syritec.zhongce.model.OrderInfo;

class CheckRecordAdapter extends BaseAdapter {
    final CheckRecordListView listView;
    Context context;

    /**
     * 初始化适配器
     *
     * @param context 上下文
     */
    public CheckRecordAdapter(CheckRecordListView listView, Context context) {
        this.listView = listView;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listView.items.size();
    }

    @Override
    public Object getItem(int position) {
        return listView.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderInfo order = (OrderInfo) listView.items.get(position);
        // A "-1" id marks the placeholder, whose verifyStatus holds display text such as "加载中..."
        // rather than a status code.
        if (!"-1".equals(order.id)) {

            ItemViewHolder holder = null;


            // A recycled placeholder TextView has no tag, so holder comes back null and a fresh
            // item layout is inflated instead of casting the wrong view.
            if (convertView == null ||(holder = (ItemViewHolder) convertView.getTag()) == null) {
                convertView = View.inflate(context, R.layout.check_deal_item, null);
                holder = new ItemViewHolder(this, convertView);
            }
            holder.nameText.setText(order.id);
            holder.phoneText.setText("卡号：" + order.cardText);
            holder.directShopText.setText("姓名：" + order.merchantName);
            holder.directShopPhoneText.setText("手机号：" + order.mobile);
            // formatAmount belongs to the list view, so the amount is formatted the same way
            // everywhere the list uses it.
            holder.indirectShopMoneyText.setText("金额：" + listView.formatAmount
                    (order.amounts));
            holder.indirectShopStatusText.setText(order.verifyStatusText);
            // 根据验证状态切换 indirect_shop_source 的显示
            if (order.verifyStatus.equals("0")) {

                convertView.findViewById(R.id.indirect_shop_source)
                        .setVisibility(View
                                .VISIBLE);


            } else if (order.verifyStatus.equals("1")) {

                convertView.findViewById(R.id.indirect_shop_source)
                        .setVisibility(View
                                .VISIBLE);
            } else if (order.verifyStatus.equals("2")) {
                convertView.findViewById(R.id.indirect_shop_source)
                        .setVisibility(View
                                .GONE);
            } else if (order.verifyStatus.equals("3")) {

                convertView.findViewById(R.id.indirect_shop_source)
                        .setVisibility(View
                                .VISIBLE);
            } else if (order.verifyStatus.equals("4")) {

                convertView.findViewById(R.id.indirect_shop_source)
                        .setVisibility(View
                                .GONE);
            } else if (order.verifyStatus.equals("4")) {

                convertView.findViewById(R.id.indirect_shop_source)
                        .setVisibility(View
                                .VISIBLE);
            }

            holder.indirectShopTimeText.setText("时间：" + new DateFormatter().format
                    (order.date));

            // This listener gets only the adapter, not the order, so the same action runs for
            // every row.
            convertView.findViewById(R.id.indirect_shop_check)
                    .setOnClickListener(new ServiceHotlineClickListener(this));
            convertView.findViewById(R.id.new_xiangqing).setOnClickListener(new
                    OrderDetailClickListener(this, order));
            // This is bound to the same view whose visibility was chosen above, so hidden rows
            // can't be clicked.
            convertView.findViewById(R.id.indirect_shop_source).setOnClickListener(
                    new ValidationClickListener(this, order));
        } else {
            // A new TextView is created on every bind of the placeholder row rather than reused.
            TextView moreBt = new TextView(context);
            convertView = moreBt;
            moreBt.setText(order.verifyStatus);
            moreBt.setGravity(Gravity.CENTER);
            moreBt.setPadding(10, 10, 10, 10);
            moreBt.setTextColor(0xff333333);
        }
        return convertView;
    }
}
