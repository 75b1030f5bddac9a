/*
 * Binds the fragment's items list to the category grid, showing each entry's name and picture.
 * Cells are recycled through a CategoryViewHolder kept in the view's tag, and every bind sizes the
 * picture from the grid's current column width.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syritec.zhongce.R;
import com.squareup.picasso.Picasso;

class CategoryGridAdapter extends BaseAdapter {

	final SupplierSearchFragment fragment;

	CategoryGridAdapter(SupplierSearchFragment f) {
	  	fragment = f;
	}

  	public int getCount() {
		return fragment.items.size();
	}

  	public long getItemId(int position) {
    	return position;
  	}

  	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(fragment.context, R.layout.supplier_searchmain_category_item, null);
			holder = new CategoryViewHolder(this, convertView);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		CategoryItem ci = fragment.items.get(position);
		holder.nameView.setText(ci.name);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.imageView.getLayoutParams();
		// The image box is the column width less 20dp on each axis, so it stays square; for
		// example, a 300 px column, with 20dp coming to 40 px, gives a 260 px box.
		params.height = fragment.getColumnWidthCompat(fragment.itemGrid) - SupplierSearchFragment.dpToPx(fragment.getContext(), 20.0F);
		params.width = fragment.getColumnWidthCompat(fragment.itemGrid) - SupplierSearchFragment.dpToPx(fragment.getContext(), 20.0F);
 		holder.imageView.setLayoutParams(params);
		// Picasso decodes the bitmap at the full column width, a little larger than the box it is
		// drawn into.
		Picasso.with(fragment.context).load(ci.picUrl).placeholder(R.drawable.pinpai_jinxuan1).error(R.drawable.pinpai_jinxuan1).resize(fragment.getColumnWidthCompat(fragment.itemGrid), fragment.getColumnWidthCompat(fragment.itemGrid)).into(holder.imageView);
		return convertView;
  	}

  	public Object getItem(int position) {
		return fragment.items.get(position);
  	}
}
