/*
 * Binds SupplierActivity.productList to grid cells; the list is read live from the activity, so
 * changes appear only after notifyDataSetChanged. getView inflates provide_grvid once per new cell
 * and then reuses the ProductViewHolder kept in the cell's tag, sizes the thumbnail as a square of
 * the grid's column width, loads it with Picasso, fills the texts through PercentFormatter, and
 * shows the select or the selected icon depending on the item's added flag. The visible icon
 * carries the item as its tag, which the two click listeners read back to change the activity's
 * selection.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.SupplierProduct;
import com.syritec.zhongce.util.PercentFormatter;
import com.squareup.picasso.Picasso;

class SupplierProductAdapter extends BaseAdapter {
    final SupplierActivity activity;

    SupplierProductAdapter(SupplierActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return activity.productList.size();
    }

    public Object getItem(int position) {
        return activity.productList.get(position);
    }

    /**
     * Positions double as ids, so an id names a slot in the list rather than a particular product.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView,
            ViewGroup parent) {
        SupplierProduct item = (SupplierProduct) activity.productList
                .get(position);
        ProductViewHolder holder;
        // A null convertView means no recycled cell: inflate one and let the holder constructor
        // tag it; otherwise the tag already holds the holder built earlier.
        if (convertView == null) {
            convertView = View.inflate(activity.getApplicationContext(),
                    R.layout.provide_grvid, null);
            holder = new ProductViewHolder(this, convertView);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        holder.thumbnail.setAdjustViewBounds(true);
        // Width and height both use the column width, so the thumbnail is square; e.g. a 240px
        // column gives a 240x240 box with 1px side and 5px vertical margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                activity.gridView
                        .getColumnWidthCompatible(),
                activity.gridView
                        .getColumnWidthCompatible());
        params.setMargins(1, 5, 1, 5);
        holder.thumbnail.setLayoutParams(params);
        // Picasso resizes to the same square so the bitmap fits the box; pinpai_small covers both
        // the loading and the failed state.
        Picasso.with(activity.getApplicationContext()).load(""+item.imageUrl).placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small)
        .resize(this.activity.gridView.getColumnWidthCompatible(), this.activity.gridView.getColumnWidthCompatible()).into(holder.thumbnail, new ProductImageCallback(this));

        holder.titleView.setText(item.productName);
        // Both values pass through PercentFormatter.fromPercent before display, and the
        // concatenation turns the result into a string for setText.
        holder.brokerageView.setText(""
                + PercentFormatter.fromPercent(item.price));
        holder.subtitleView.setText(""
                + PercentFormatter.fromPercent(item.brokerage));

        // Exactly one icon is visible: added "0" shows the select icon, any other value, null
        // included, shows the selected icon; only the visible icon receives the current item as
        // its tag.
        if ("0".equals(item.added)) {
            holder.selectIcon.setTag(item);
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectedIcon.setVisibility(View.GONE);
        } else {
            holder.selectedIcon.setTag(item);
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setVisibility(View.GONE);
        }

        // Fresh listeners are attached on every bind; both hold only the adapter and read the
        // product from the clicked view's tag, so they stay correct when the cell is recycled.
        holder.selectIcon
                .setOnClickListener(new ProductSelectClickListener(this));
        holder.selectedIcon
                .setOnClickListener(new ProductSelectedClickListener(this));
        return convertView;
    }
}
