/*
 * Shows a list of bank items, one row each, and marks the row that the owning PayActivity holds as
 * selected. setItems stores the list and triggers a redraw. getView then reads each BankItem by
 * position and reuses rows through the ViewHolder stored in each row's tag. The adapter keeps no
 * selection of its own: it reads selectedBankIndex and checkedIcon from the activity on every
 * redraw.
 */
package com.syritec.zhongce.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.BankItem;

import java.util.List;

public class MoneyItemAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Raw list whose elements are cast to BankItem in getView. It stays null until setItems is
     * called, so getCount and getItem need setItems to run first.
     */
    private List items;
    final PayActivity activity;
    
    public MoneyItemAdapter(PayActivity activity, Context context)
    {
        super();
        this.activity = activity;
        this.context = context;
    }
    
    public void setItems(List items)
    {
        this.items = items;
        // Without this notification, the ListView would keep drawing rows from the old list.
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return this.items.size();
    }
    
    @Override
    public Object getItem(int pos)
    {
        return this.items.get(pos);
    }
    
    @Override
    public long getItemId(int pos)
    {
        return pos;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        final BankItem bankItem = (BankItem)this.items.get(position);
        // A recycled view without a holder tag is inflated again, so the code below can always
        // assume a valid holder.
        if (convertView == null)
            {
                convertView = View.inflate(this.activity, R.layout.zhuanru_money_item, null);
                holder = new ViewHolder(this, convertView);
            }
        else
        {
            holder = (ViewHolder)convertView.getTag();
            if (holder == null)
            {
               convertView = View.inflate(this.activity, R.layout.zhuanru_money_item, null);
               holder = new ViewHolder(this, convertView);
            }
         }
            // The hint area is hidden on every row, including recycled rows that might have had it
            // shown.
            holder.hintLayout.setVisibility(View.GONE);
            // Both branches set the drawables, so a recycled row never keeps the check icon from
            // the row it used to show.
            if (this.activity.selectedBankIndex == position)
            {
                        holder.bankSelectText.setCompoundDrawables(this.activity.checkedIcon, null, null, null);
            }
            else
            {
                        holder.bankSelectText.setCompoundDrawables(null, null, null, null);
            }
            holder.bankNameText.setText(bankItem.title);
		return convertView;
        }
    }
