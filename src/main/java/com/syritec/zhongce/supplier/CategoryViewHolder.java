/*
 * Caches the name and image views of one category grid cell, and stores itself as the cell's tag
 * so that CategoryGridAdapter can reuse it when the cell is recycled.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.R;

class CategoryViewHolder {

  final CategoryGridAdapter adapter;
  ImageView imageView;
  TextView nameView;

  public CategoryViewHolder(CategoryGridAdapter ia, View convertView) {
	adapter = ia;
	nameView = (TextView) convertView.findViewById(R.id.cg_name_tv);
	imageView = (ImageView) convertView.findViewById(R.id.img_iv);
	convertView.setTag(this);
  }
}
