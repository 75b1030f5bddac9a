package com.syritec.zhongce.my;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * 
 * 我的收藏列表的侧滑菜单
 * 
 */
class DeleteMenuCreator implements com.baoyz.swipemenulistview.c {
	final MyCollectionActivity activity;

	DeleteMenuCreator(MyCollectionActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every menu gets one item labelled 删除. The 90 is in dp and goes through dpToPx for the
	 * current screen.
	 */
	@Override
	public void a(com.baoyz.swipemenulistview.a_2 menu) {
		com.baoyz.swipemenulistview.d deleteItem = new com.baoyz.swipemenulistview.d(
				activity.getApplicationContext());
		deleteItem.a(new ColorDrawable(Color.rgb(255, 102, 102)));
		deleteItem.c(activity.dpToPx(90));
		deleteItem.a("删除");
		deleteItem.a(19);
		deleteItem.b(Color.WHITE);
		menu.a(deleteItem);
	}
}
