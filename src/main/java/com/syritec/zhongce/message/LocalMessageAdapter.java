/*
 * Feeds the activity's local message list to a ListView. On each bind it reads the activity's
 * localMessages, editMode and selectedIds fields directly, so changes to them show only after
 * notifyDataSetChanged. Rows reuse a LocalMessageHolder kept as the view tag. In edit mode each
 * row shows a check icon whose click listener toggles that message's id in the selection.
 */
package com.syritec.zhongce.message;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syritec.zhongce.R;

class LocalMessageAdapter extends BaseAdapter {

	final MessageActivity activity;

	LocalMessageAdapter(MessageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.localMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.localMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {

		// The position indexes straight into localMessages, so the list must not change between
		// getCount and this bind without a notify.
		MessageItem msgitem = (MessageItem) activity.localMessages
				.get(position);
		LocalMessageHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.message_center_item,
					null);
			holder = new LocalMessageHolder(LocalMessageAdapter.this,
					convertView);

		} else {
			holder = (LocalMessageHolder) convertView.getTag();
		}
		// A read value of 0 marks an unread row, which gets a fake-bold title. The else branch
		// resets both the bolding and the typeface because a recycled view keeps the previous
		// row's paint state.
		if (msgitem.read == 0) {
			holder.titleView.getPaint().setFakeBoldText(true);
		} else {
			holder.titleView.getPaint().setFakeBoldText(false);
			holder.titleView.setTypeface(Typeface.DEFAULT);
		}

		holder.titleView.setText(msgitem.title);
		holder.timeView.setText(msgitem.time);

		// A new listener is bound on every bind, so it always refers to this row's item and not to
		// the one the recycled view showed before.
		if (activity.editMode) {
			holder.checkView.setVisibility(View.VISIBLE);
			if (activity.selectedIds.contains(msgitem.msgId)) {
				holder.checkView.setImageResource(R.drawable.xx_icon_yx);
			} else {
				holder.checkView.setImageResource(R.drawable.xx_icon_wx);
			}
			holder.checkView.setOnClickListener(new SelectClickListener(
					LocalMessageAdapter.this, msgitem));

		} else {

			holder.checkView.setVisibility(View.GONE);
		}

		return convertView;
	}

}
