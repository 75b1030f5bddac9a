/*
 * Caches a category row's name and image views, and stores itself in the row's tag so that
 * CategoryAdapter can get it back when the row is recycled.
 */
package com.syritec.zhongce.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.R;

class CategoryViewHolder {
    /**
     * 适配器
     */
    final CategoryAdapter adapter;
    /**
     * 将要显示分类名称
     */
    TextView categoryName;
    ImageView image;

    public CategoryViewHolder(CategoryAdapter adapter, View view) {
        this.adapter = adapter;
        this.categoryName = (TextView) view.findViewById(R.id.category_name_tv);
        this.image = (ImageView) view.findViewById(R.id.img_riv);
        // Setting the tag here is what lets CategoryAdapter cast convertView.getTag() back to this
        // holder.
        view.setTag(this);
    }
}
