/*
 * Switches the selected category when a different row is tapped. It redraws the column, clears the
 * shown items, sets currentPage to 1 so that results land in items, and loads that category.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.widget.AdapterView;

class PreCategoryClickListener implements AdapterView.OnItemClickListener
{

	final SupplierSearchFragment fragment;

	PreCategoryClickListener(SupplierSearchFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (fragment.selectedIndex != position) {
			fragment.selectedIndex = position;
			fragment.categoryAdapter.notifyDataSetChanged();
			fragment.items.clear();
			fragment.currentPage = 1;
			fragment.loadItems(fragment.categories.get(position).id);
		}
	}
}
