/*
 * Builds the swipe menu of each favourites row with one item: a red 删除 button 90 dp wide,
 * converted to pixels by the activity's dpToPx, with white text of size 19. As the only item it
 * has index 0, which MenuItemClickListener treats as delete.
 */
package com.syritec.zhongce.my;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

/**
 * 
 * 我的收藏列表的侧滑菜单
 * 
 */
class DeleteMenuCreator implements SwipeMenuCreator {
	final MyCollectionActivity activity;

	DeleteMenuCreator(MyCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				activity.getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 102, 102)));
		deleteItem.setWidth(activity.dpToPx(90));
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(19);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}
}
