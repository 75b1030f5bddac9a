/*
 * Backs a list with the static SupplierSearchCategory.typeNames array, one white-text row per
 * entry. Rows are inflated from list_item with the application context of the
 * SupplierSearchCategory it holds. The context field is stored but not used by the rows.
 */
package com.syritec.zhongce.supplier;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;

class CategorySearchTypeAdapter extends BaseAdapter
{
    final SupplierSearchCategory category;
    Context context = null;

    public CategorySearchTypeAdapter(SupplierSearchCategory c,Context context)
    {
    	this.category = c;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return SupplierSearchCategory.typeNames.length;
    }

    @Override
    public Object getItem(int position)
    {
        return SupplierSearchCategory.typeNames[position];
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so callers must tell rows apart by position, not by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = View.inflate(category.getApplicationContext(), R.layout.list_item, null );
        }

        // The cast relies on list_item's root being a TextView. A recycled convertView is reused
        // as it is and only gets new text and colour.
        TextView tv = (TextView) convertView;
        tv.setText(SupplierSearchCategory.typeNames[position]);
        tv.setTextColor(Color.WHITE);

        return convertView;
    }
}
