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
    
    public ViewHolder(MoneyItemAdapter paramAdapter, View paramView)
    {
        super();
        this.adapter = paramAdapter;
        this.bankNameText = ((TextView)paramView.findViewById(R.id.zhuanru_yinhang_tv));
        this.bankSelectText= ((TextView)paramView.findViewById(R.id.zhuanru_bank_select));
        hintLayout = ((LinearLayout)paramView.findViewById(R.id.panduan_xianshi));
        paramView.setTag(this);
    }
}
