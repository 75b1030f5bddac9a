/*
 * Handles taps on the favourites swipe menu.
 */
package com.syritec.zhongce.my;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syritec.zhongce.model.Detail;

/**
 * 
 * 我的收藏列表页菜单项点击事件
 * 
 */
class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	final MyCollectionActivity activity;

	MenuItemClickListener(MyCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			// Index 0 is the delete item from DeleteMenuCreator: the row position goes into
			// deletePosition before deleteFavorite is called with that Detail's type.
			final Detail detail = (Detail) activity.shops.get(position);
			activity.deletePosition = position;
			activity.deleteFavorite(detail.type);

			break;
		}
		return false;
	}

}
