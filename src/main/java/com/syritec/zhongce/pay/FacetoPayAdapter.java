/*
 * Adapter for the payment channel chooser, backed by a list of BankInfo entries supplied through
 * setItems. Each row shows the entry's accountNumber in the name field and sets the selection icon
 * to GONE.
 */
package com.syritec.zhongce.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;

import java.util.List;

class FacetoPayAdapter extends BaseAdapter {
	final FacetoPayActivity activity;
	
	/**
	 * Raw list of BankInfo entries; null until setItems is called.
	 */
	List items;

	public FacetoPayAdapter(FacetoPayActivity activity) {
		super();
		this.activity = activity;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked for a row before setItems.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(activity.getApplicationContext(),
					R.layout.select_item, null);
		}
		BankInfo bankInfo = (BankInfo) items.get(position);
		// 名称
		TextView nameText = (TextView) view.findViewById(R.id.select_text_name);
		nameText.setText(bankInfo.accountNumber);
		View selectIcon = view.findViewById(R.id.select_img);
		//隐藏图标
		if(bankInfo.bankName.equals(activity.bsType))
			selectIcon.setVisibility(View.GONE);
		else 
			selectIcon.setVisibility(View.GONE);

		return view;
	}
}
