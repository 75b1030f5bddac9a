/*
 * Turns a tap on a category into a result for the calling screen: the chosen option's code and
 * label go back in an Intent with result code 1, loadStage is set to 1 and the screen closes.
 */
package com.syritec.zhongce.supplier;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syritec.zhongce.shop.AddGoodActivity;

class ClassificationItemClickListener implements AdapterView.OnItemClickListener {
	final ClassificationGoods goods;

	ClassificationItemClickListener(ClassificationGoods goods) {
		this.goods = goods;
	}
    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        // Tapping the row that is already selected does nothing, so a result is only sent for a
        // new choice.
        if (goods.selectedIndex != index) {
            goods.selectedIndex = index;
            goods.adapter.notifyDataSetChanged();
            Intent intent = new Intent(goods, AddGoodActivity.class);

            intent.putExtra("category_name", goods.categories.get(index).code.toString());
            intent.putExtra("category_id", goods.categories.get(index).label);
            goods.setResult(1, intent);
            goods.loadStage =1;
            goods.finish();

        }
    }
}
