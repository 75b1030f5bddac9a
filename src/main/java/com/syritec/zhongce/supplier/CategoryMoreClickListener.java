/*
 * Holds one BrandCategory and the adapter whose activity launches the screen. The activity is read
 * from the adapter at click time, not at construction.
 */
package com.syritec.zhongce.supplier;

import android.content.Intent;
import android.view.View;

/**
 * Opens SupplierActivity for the tapped category. root_cate is always true from here, and the
 * extra keys must match what SupplierActivity reads.
 */
class CategoryMoreClickListener implements View.OnClickListener {
    private final BrandCategory category;
    final BrandProductAdapter adapter;

    CategoryMoreClickListener(final BrandProductAdapter adapter, final BrandCategory category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.activity, SupplierActivity.class);
        // Only the category id travels, under category_id; no other field of the category is
        // passed.
        i.putExtra("category_id", category.categoryId);
        i.putExtra("root_cate", true);
        adapter.activity.startActivity(i);
    }
}
