/*
 * Opens SupplierActivity for the tapped category and passes the item's code as the category_id
 * extra.
 */
package com.syritec.zhongce.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syritec.zhongce.supplier.SupplierActivity;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final CategoryHeader header;

    CategoryItemClickListener(CategoryHeader header) {
        this.header = header;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes header.items directly, so the adapter must list items in the same order
        // as that list.
        CategoryItem item = this.header.items.get(position);
        Intent intent = new Intent(this.header.getContext(), SupplierActivity.class);
        intent.putExtra("category_id", item.code);
        this.header.getContext().startActivity(intent);
    }

}
