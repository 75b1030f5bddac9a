/*
 * Long-press handler for the favourites list that does nothing and returns false, so the press
 * counts as not consumed.
 */
package com.syritec.zhongce.my;

import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * 我的收藏列表项长按事件
 * 
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyCollectionActivity activity;

	ItemLongClickListener(MyCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}
}
