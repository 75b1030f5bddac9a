/*
 * Adapter that lists the cash screen's rate items, each a Note whose author is shown as the row
 * label. Every bind appends the note's link to the activity's extraList. The row at selectedIndex
 * also writes the actual amount and an extraList entry into the activity's text views and gets the
 * highlighted icon, while other rows get the normal one.
 */
package com.syritec.zhongce.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Note;
import com.syritec.zhongce.util.PercentFormatter;

class CashTypeAdapter extends BaseAdapter {
	final CashActivity activity;
	
	CashTypeAdapter(CashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.rateItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.rateItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(activity.getApplicationContext(),
					R.layout.typeitem, null);
		}

		Note note = (Note) activity.rateItems.get(position);
		TextView tv = (TextView) view.findViewById(R.id.text1);
		tv.setText(note.author);
		// A missing link is replaced on the note itself by a single space, so later binds find it
		// already set.
		if (note.link == null) {
			StringBuilder sb = new StringBuilder();
			sb.append(" ");
			note.link = sb.toString();
			activity.extraList.add(note.link);
		} else
			activity.extraList.add(note.link);
		
		// The label text is read from extraList at selectedIndex, the same list this method
		// appends to on every bind.
		if (activity.selectedIndex == position) {
			if(activity.actualAmount != null){
				// The stored amount is converted back with fromPercent before it is shown.
				activity.actualAccountText.setText( "" + PercentFormatter.fromPercent(activity.actualAmount) + "");
			}
			activity.getMoneyText.setText(activity.extraList.get(activity.selectedIndex).toString());
			tv.setCompoundDrawables(activity.highlightDrawable, null, null, null);
		} else {
			tv.setCompoundDrawables(activity.highlightDrawableNormal, null, null, null);
		}

		return view;
	}
}
