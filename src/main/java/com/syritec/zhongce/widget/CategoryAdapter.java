/*
 * Grid adapter that shows CategoryHeader.items as a name plus an image loaded by Picasso. Each row
 * view stores a CategoryViewHolder in its tag, and recycled views reuse that holder instead of
 * repeating the findViewById lookups.
 */
package com.syritec.zhongce.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syritec.zhongce.R;
import com.squareup.picasso.Picasso;

class CategoryAdapter extends BaseAdapter {

    /**
     * 适配器关联的组件
     */
    final CategoryHeader header;

    CategoryAdapter(CategoryHeader header) {
        this.header = header;
    }

    @Override
    public int getCount() {
        // Reads the header's list on every call, so the list must be changed only on the UI thread
        // and followed by notifyDataSetChanged.
        return header.items.size();
    }

    @Override
    public Object getItem(int position) {
        return header.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(header.getContext(),
                    R.layout.supplier_category_headeritem, null);
            // The holder's constructor stores itself in the view's tag, which is what the else
            // branch reads back for recycled views.
            holder = new CategoryViewHolder(this, convertView);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        CategoryItem item = header.items.get(position);
        holder.categoryName.setText(item.name);
        // Resizes to a square of header.columnWidth on each side, and uses pinpai_small both while
        // loading and after a failed load.
        Picasso.with(header.getContext()).load(item.imageUrl)
                .placeholder(R.drawable.pinpai_small).error
                (R.drawable.pinpai_small).
                resize
                        (header.columnWidth, header.columnWidth).into(holder.image);
        return convertView;
    }
}
