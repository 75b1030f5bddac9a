/*
 * Caches the three child views of one bank row so MoneyItemAdapter does not have to look them up
 * again when a row is reused.
 */
package com.syritec.zhongce.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.zhongce.R;

class ViewHolder
{
    TextView bankNameText;
    TextView bankSelectText;
    final MoneyItemAdapter adapter;
    LinearLayout hintLayout;
    
    public ViewHolder(MoneyItemAdapter adapter, View view)
    {
        super();
        this.adapter = adapter;
        this.bankNameText = ((TextView)view.findViewById(R.id.zhuanru_yinhang_tv));
        this.bankSelectText= ((TextView)view.findViewById(R.id.zhuanru_bank_select));
        hintLayout = ((LinearLayout)view.findViewById(R.id.panduan_xianshi));
        // Storing the holder as the view's tag is how MoneyItemAdapter.getView gets it back from a
        // recycled convertView.
        view.setTag(this);
    }
}
