/*
 * When the category screen's search bar is tapped, hides the keyboard, closes the popup, opens
 * SearchActivity and finishes the category screen.
 */
package com.syritec.zhongce.supplier;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/*
 * 分类顶部搜索栏点击监听
 */

class SearchBarClickListener implements View.OnClickListener
{

	final SupplierSearchCategory category;

	SearchBarClickListener(SupplierSearchCategory c) {
		category = c;
	}

	@Override
	public void onClick(final View v)
	{
		// 隐藏键盘
		InputMethodManager manager = (InputMethodManager) category.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(category.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		// 点击搜索框
		final Intent searchIntent = new Intent(category, SearchActivity.class);

		// The popup is dismissed before finish, so it is not left attached to a window that is
		// going away.
		category.popupWindow.dismiss();

		category.startActivity(searchIntent);
		category.finish();
	}
}
