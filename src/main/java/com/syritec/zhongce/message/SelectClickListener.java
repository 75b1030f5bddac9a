/*
 * Bound to one local row's check icon. Each click toggles that item's msgId in the activity's
 * selectedIds and refreshes the local adapter so the icon redraws.
 */
package com.syritec.zhongce.message;

import android.view.View;

class SelectClickListener implements android.view.View.OnClickListener {

	SelectClickListener(LocalMessageAdapter adapter, MessageItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	final LocalMessageAdapter adapter;
	private final MessageItem item;

	@Override
	public void onClick(View v) {
		if (adapter.activity.selectedIds.contains(item.msgId)) {
			// remove(Object) drops the first entry equal to this string id.
			adapter.activity.selectedIds.remove(item.msgId);
		} else {
			adapter.activity.selectedIds.add(item.msgId);
		}
		adapter.activity.localAdapter.notifyDataSetChanged();
	}
}
