/*
 * Toggles one goods item in the activity's batch selection, then redraws the list so its checkbox
 * matches.
 */
package com.syritec.zhongce.shop;

import android.view.View;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.GoodsItem;

class SelectToggleListener implements View.OnClickListener {
    final GoodsListAdapter adapter;
    private final GoodsItem goods;

    SelectToggleListener(GoodsListAdapter adapter, GoodsItem goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onClick(View view) {
        if (adapter.activity.selectedGoods.contains(goods)) {
            adapter.activity.selectedGoods.remove(goods);
            // Removing any item means the selection is no longer complete, so the select-all flag
            // and icon are cleared; adding an item leaves them as they are.
            if (adapter.activity.allSelected) {
                adapter.activity.allSelected = false;
                adapter.activity.selectAllIcon.setImageResource(R.drawable.glsp_icon_wdg);
            }
        } else {
            adapter.activity.selectedGoods.add(goods);
        }
        adapter.activity.adapter.notifyDataSetChanged();
    }
}
