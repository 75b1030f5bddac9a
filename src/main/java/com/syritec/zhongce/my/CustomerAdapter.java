/*
 * Feeds MyCustomerActivity's top-level customer list directly from its customers list. Each
 * CoverItem is drawn into a CustomerLayout through setData, except one whose name is "-1", which
 * becomes a centred dark-grey TextView showing its cover text.
 */
package com.syritec.zhongce.my;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.model.CoverItem;
import com.syritec.zhongce.widget.CustomerLayout;

/**
 * 
 * 我的客户第一层级的视图适配
 * 
 */
class CustomerAdapter extends BaseAdapter {
	Context context;
	final MyCustomerActivity activity;

	public CustomerAdapter(MyCustomerActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.customers.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;

		// A recycled TextView comes from a "-1" row and cannot be cast to CustomerLayout, so a new
		// layout is built for it.
		if (convertView == null || convertView instanceof TextView) {

			itemView = new CustomerLayout(context);
		} else {
			itemView = convertView;
		}

		CoverItem goodsItem = (CoverItem) activity.customers.get(position);
		if (!"-1".equals(goodsItem.name)) {
			((CustomerLayout) itemView).setData(goodsItem);

		} else {
			// Built fresh on each call rather than taken from convertView.
			TextView view = new TextView(context);
			itemView = view;
			view.setText(goodsItem.cover);
			view.setGravity(Gravity.CENTER);
			view.setPadding(10, 10, 10, 10);
			view.setTextColor(0xFF333333);
		}
		return itemView;
	}

}
