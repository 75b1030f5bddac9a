/*
 * Feeds the activity's remoteMessages to the ListView, reading the list on each call. Real rows
 * use the message_center_item layout with a RemoteMessageHolder as their tag, while the "-1"
 * placeholder row is a plain centred TextView.
 */
package com.syritec.zhongce.message;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;

class RemoteMessageAdapter extends BaseAdapter {

	RemoteMessageAdapter(MessageActivity activity) {
		super();
		this.activity = activity;
	}

	final MessageActivity activity;

	@Override
	public int getCount() {
		return activity.remoteMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.remoteMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		RemoteMessageHolder viewHolder;
		MessageItem msg = (MessageItem) activity.remoteMessages.get(position);
		// Real rows recycle convertView when possible and show the item's title and time.
		if (!"-1".equals(msg.msgId)) {
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.message_center_item, null);
				viewHolder = new RemoteMessageHolder(RemoteMessageAdapter.this,
						convertView);
			} else {
				viewHolder = (RemoteMessageHolder) convertView.getTag();
				// A recycled view can be a placeholder TextView, which has no tag, so a fresh row
				// is inflated in that case.
				if (viewHolder == null) {
					convertView = View.inflate(activity,
							R.layout.message_center_item, null);
					viewHolder = new RemoteMessageHolder(
							RemoteMessageAdapter.this, convertView);
				}
			}

			viewHolder.titleView.setText(msg.title);
			viewHolder.timeView.setText(msg.time);
		} else {
			// The placeholder always gets a new TextView, never reusing convertView, and shows the
			// item's title.
			TextView textview = new TextView(activity.getApplicationContext());
			convertView = textview;
			textview.setText(msg.title);
			textview.setGravity(Gravity.CENTER);
		}
		return convertView;
	}
}
