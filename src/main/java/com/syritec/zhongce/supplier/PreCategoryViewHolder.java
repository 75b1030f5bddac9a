/*
 * Caches the name, left marker and row layout of one category row, and stores itself as the row's
 * tag for reuse.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.widget.TextView;

import com.syritec.zhongce.R;

class PreCategoryViewHolder {

	final PreCategoryAdapter adapter;
	TextView nameView, leftView;
	View itemLayout;
	
	public PreCategoryViewHolder(PreCategoryAdapter ia, View convertView) {
		adapter = ia;
		nameView = (TextView)convertView.findViewById(R.id.item_tv);
		leftView = (TextView)convertView.findViewById(R.id.left_tv);
		itemLayout = convertView.findViewById(R.id.item_rl);
		convertView.setTag(this);
	}
}
