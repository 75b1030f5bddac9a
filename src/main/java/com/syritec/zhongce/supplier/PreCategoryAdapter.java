/*
 * Binds the fragment's categories list to the category column. The row at fragment.selectedIndex
 * is drawn as selected: its left marker is hidden and it takes the alternate background and text
 * colours. The adapter must therefore be notified whenever selectedIndex changes.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syritec.zhongce.R;

class PreCategoryAdapter extends BaseAdapter {

	final SupplierSearchFragment fragment;

	PreCategoryAdapter(SupplierSearchFragment f) {
		fragment = f;
  	}

	public int getCount() {
		return fragment.categories.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PreCategoryViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(fragment.context, R.layout.supplier_searchmain_precategory_item, null);
			holder = new PreCategoryViewHolder(this, convertView);
		} else {
			holder = (PreCategoryViewHolder) convertView.getTag();
		}
		CategoryItem ci = fragment.categories.get(position);
		holder.nameView.setText(ci.name);
		// All three properties are set on every bind, because a recycled row may still carry the
		// previous row's selected look.
		holder.leftView.setVisibility(fragment.selectedIndex == position ? View.GONE : View.VISIBLE);
		holder.itemLayout.setBackgroundColor(fragment.selectedIndex == position ? 0xFFF6F6F6 : 0xFFFFFFFF);
		holder.nameView.setTextColor(fragment.selectedIndex == position ? 0xFFFF6766 : 0xFF333333);
		return convertView;
	}

	public Object getItem(int position) {
		return fragment.categories.get(position);
	}
}
