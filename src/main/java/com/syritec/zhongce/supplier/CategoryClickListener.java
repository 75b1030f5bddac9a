/*
 * Handles taps in the category grid by opening SupplierActivity with the tapped entry's
 * category_id. The position indexes fragment.items, the same list CategoryGridAdapter draws.
 */
package com.syritec.zhongce.supplier;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CategoryClickListener implements AdapterView.OnItemClickListener
{

	final SupplierSearchFragment fragment;

	CategoryClickListener(SupplierSearchFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final Intent i = new Intent(fragment.context, SupplierActivity.class);
		i.putExtra("category_id", fragment.items.get(position).id);
		fragment.context.startActivity(i);
	}
}
