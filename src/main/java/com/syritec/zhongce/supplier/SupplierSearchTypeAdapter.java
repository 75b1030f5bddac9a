/*
 * Backs SupplierActivity's type list with the static typeNames array, one row per entry. Rows are
 * inflated from list_item with the activity's application context, recycled rows are reused, and
 * the text is set in white.
 */
package com.syritec.zhongce.supplier;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;

class SupplierSearchTypeAdapter extends BaseAdapter {
    Context context;
    final SupplierActivity activity;

    public SupplierSearchTypeAdapter(SupplierActivity activity, Context paramContext) {
        this.activity = activity;
        this.context = paramContext;
    }

    public int getCount() {
        return SupplierActivity.typeNames.length;
    }

    public Object getItem(int paramInt) {
        return SupplierActivity.typeNames[paramInt];
    }

    public long getItemId(int paramInt) {
        // Ids are always 0L, so rows can only be told apart by position.
        return 0L;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        // list_item's root must be a TextView for the casts below.
        if (paramView == null)
            paramView = View.inflate(activity.getApplicationContext(),
                    R.layout.list_item, null);
        ((TextView) paramView).setText(SupplierActivity.typeNames[paramInt]);
        ((TextView) paramView).setTextColor(Color.WHITE);
        return paramView;
    }
}
