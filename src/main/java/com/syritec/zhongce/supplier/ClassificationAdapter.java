/*
 * Lists the options in ClassificationGoods.categories, one classification row per Option, showing
 * each option's code. Rows are recycled through a ClassificationViewHolder kept as the row's tag.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Option;

class ClassificationAdapter extends BaseAdapter {
	final ClassificationGoods goods;

	ClassificationAdapter(ClassificationGoods goods) {
		super();
		this.goods = goods;
	}

    @Override
    public int getCount() {
        return goods.categories.size();
    }
    @Override
    public Object getItem(int item) {
        return goods.categories.get(item);
    }
    @Override
    public long getItemId(int id) {
        return id;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView;
        ClassificationViewHolder holder;
        if (convertView == null) {
            // ClassificationGoods is passed as the Context for inflation.
            contentView = View.inflate(goods,
                    R.layout.classification, null);

            holder = new ClassificationViewHolder(this, contentView);
        } else {
            contentView = convertView;
            // Every row made here gets a holder tag in its constructor, so a recycled convertView
            // is taken to have one and is used without a null check.
            holder = (ClassificationViewHolder) contentView.getTag();
        }

        Option category = goods.categories.get(position);
        holder.nameText.setText(category.code);
        return contentView;
    }
}
