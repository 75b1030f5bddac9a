/*
 * Holds the name view of one classification row and tags the row with itself, so
 * ClassificationAdapter can reuse a recycled row without looking the view up again.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.widget.TextView;

import com.syritec.zhongce.R;

class ClassificationViewHolder {
    TextView nameText;

    final ClassificationAdapter adapter;

    public ClassificationViewHolder(ClassificationAdapter adapter, View contentView) {
        this.adapter = adapter;

        nameText = (TextView) contentView.findViewById(R.id.category_name_tv1);
        contentView.setTag(this);
    }
}
