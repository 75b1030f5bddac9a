package com.syritec.zhongce.supplier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;

class SortItemAdapter extends BaseAdapter {
    Context context;
    final SupplierActivity activity;

    public SortItemAdapter(SupplierActivity activity, Context paramContext) {
        this.activity = activity;
        this.context = paramContext;
    }

    public int getCount() {
        return SupplierActivity.defaultPair.length;
    }

    public Object getItem(int paramInt) {
        return SupplierActivity.defaultPair[paramInt];
    }

    public long getItemId(int paramInt) {
        return 0L;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        if (paramView == null)
            paramView = View.inflate(activity.getApplicationContext(),
                    R.layout.list_item, null);
        ((TextView) paramView).setText(SupplierActivity.defaultPair[paramInt]);
        ((TextView) paramView).setTextColor(-1);
        return paramView;
    }
}
