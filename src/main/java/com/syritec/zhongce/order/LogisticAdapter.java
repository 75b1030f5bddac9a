/*
 * Lists the records of a LogisticDetailActivity as logistics rows. It reads the activity's records
 * list on each call instead of keeping its own copy, and reuses row views through a
 * LogisticViewHolder kept as the view tag.
 */
package com.syritec.zhongce.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syritec.zhongce.R;

class LogisticAdapter extends BaseAdapter {

	final LogisticDetailActivity activity;

	LogisticAdapter(LogisticDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, so getView has a slot for the placeholder notice.
		return activity.records.size() == 0 ? 1 : activity.records.size();
	}

	@Override
	public Object getItem(int index) {
		return activity.records.size() == 0 ? null : activity.records.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LogisticViewHolder holder;

		if (convertView == null) {

			convertView = View.inflate(activity.getApplicationContext(),
					R.layout.logistics_item, null);

			holder = new LogisticViewHolder(this, convertView);

			convertView.setTag(holder);

		} else {

			holder = (LogisticViewHolder) convertView.getTag();
		}

		// Records are cast to LogisticItem, so a non-empty list must hold only that type.
		if (activity.records.size() > 0) {
			LogisticItem item = (LogisticItem) activity.records.get(position);

			holder.timeView.setText(item.time);
			holder.infoView.setText(item.content);

		} else {
			holder.lineView.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
			holder.infoView.setText("物流跟踪查询功能即将开放...");
		}

		return convertView;
	}
}
