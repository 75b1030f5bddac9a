/*
 * Reads NewAccountListView's items list directly, so it shows whatever LoadAccountsTask has added
 * once notifyDataSetChanged is called.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.AccountItem;

/**
 * Rows of NewAccountListView, built from order_tft_item: number, name, amount in yuan and time.
 * The "-1" row is the centred "loading more" text.
 */
class NewAccountListAdapter extends BaseAdapter {
	final NewAccountListView listView;
	Context context;

	public NewAccountListAdapter(NewAccountListView listView, Context context) {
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
		// Ids are positions, so they shift when rows before them change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountItem item = (AccountItem) listView.items.get(position);
		if ("-1".equals(item.serialNo)) {
			// The marker row gets a new TextView each time and is never recycled into.
			TextView moreText = new TextView(context);
			moreText.setText(item.clearName);
			moreText.setGravity(Gravity.CENTER);
			moreText.setPadding(10, 10, 10, 10);
			moreText.setTextColor(0xff333333);
			return moreText;
		}
		// A recycled view may be the marker TextView, which has no order_tft_text_sn, so a fresh
		// row is inflated instead of writing into the wrong view.
		if (convertView == null || convertView.findViewById(R.id.order_tft_text_sn) == null) {
			convertView = View.inflate(context, R.layout.order_tft_item, null);
		}
		((TextView) convertView.findViewById(R.id.order_tft_text_sn)).setText(item.serialNo);
		((TextView) convertView.findViewById(R.id.order_tft_text_status)).setText(item.clearName);
		((TextView) convertView.findViewById(R.id.order_tft_text_money)).setText("￥" + listView.formatAmount(item.amounts));
		((TextView) convertView.findViewById(R.id.order_tft_text_time)).setText(item.time);
		// Each bind above finds its four text views by id, because the row keeps no holder; the
		// amount shown is formatAmount's result after a ￥ sign.
		return convertView;
	}
}
