/*
 * Turns the activity's shared branches list into list rows. A normal entry is bound into an
 * inflated row through a BranchViewHolder. An entry named "-1" becomes a plain centred TextView
 * footer. The adapter reads the list owned by BranchOfficeActivity and changes it only by
 * replacing a null name with an empty string.
 */
package com.syritec.zhongce.branch;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.ContactInfo;
import com.squareup.picasso.Picasso;

class BranchAdapter extends BaseAdapter {

	final BranchOfficeActivity activity;
	
	BranchAdapter(BranchOfficeActivity branchOfficeActivity) {
		super();
		this.activity = branchOfficeActivity;
	}

	@Override
	public int getCount() {
		return activity.branches.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.branches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ContactInfo cInfo = activity.branches.get(position);
		BranchViewHolder viewHolder;
		
//		最后一个尾巴
		if (!"-1".equals(cInfo.name)) {
			if (convertView == null) {
				convertView = View.inflate(
						activity.getApplicationContext(),
						R.layout.my_branch_office_item, null);
				viewHolder = new BranchViewHolder(this, convertView);
			} else {
				viewHolder = (BranchViewHolder) convertView.getTag();
				// A recycled view can be an old footer TextView, which has no holder tag, so a
				// fresh row is inflated instead of binding into the wrong view type.
				if (viewHolder == null) {
					convertView = View.inflate(
							activity.getApplicationContext(),
							R.layout.my_branch_office_item, null);
					viewHolder = new BranchViewHolder(this, convertView);
				}
			}

			// The logo URL is stored in address and resized to logoSize, which the activity has
			// already scaled by screen density.
			Picasso.with(activity).load(cInfo.address)
					.placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small)
					.resize(activity.logoSize, activity.logoSize).into(viewHolder.photoView);
			viewHolder.levelView.setVisibility(View.GONE); // 影藏会员等级
			if (cInfo.name == null) {
				cInfo.name = "";
			}
			// 商户名称
			viewHolder.nameView.setText(cInfo.name + "");
			// The mobile number is stored in email. String concatenation shows a null email as the
			// text "null".
			viewHolder.phoneView.setText(""
					+ cInfo.email); // 联系电话
			viewHolder.directShopView.setText(cInfo.fax); // 直营商户数量
			viewHolder.indirectShopView.setText(cInfo.website); // 非直营商户数量
			// A new listener is created on every bind so that a recycled row's click handler gets
			// the entry for this position, not the one it showed before.
			viewHolder.dialIcon.setOnClickListener(new DialClickListener(this, cInfo));

		} else {
			TextView tailer = new TextView(activity);
			convertView = tailer;
			// The activity sets the footer's phone field to an empty string.
			tailer.setText(cInfo.phone);
			tailer.setGravity(Gravity.CENTER);
			tailer.setPadding(10, 10, 10, 10);
			tailer.setTextColor(0xff333333);
		}
		
		return convertView;
	}

}
