/*
 * A grid adapter whose cells are reused views, each holding an image and a check box. Each box
 * carries its ImageItem as a tag, so the single shared click handler, this adapter, knows which
 * image was tapped. The image's selected flag holds the state: getView copies it into the box, and
 * onClick writes the box's state back into it before telling the SelectionListener.
 */
package com.syritec.zhongce;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.fireking.app.imagelib.model.ImageItem;
import org.fireking.app.imagelib.util.DensityUtil;
import org.fireking.app.imagelib.util.SelectionConfig;

/**
 * Grid of one album's images, each with a check box. Ticking a box beyond SelectionConfig's
 * limit is refused with a toast.
 */
class ImageGridAdapter extends BaseAdapter implements View.OnClickListener {
	final Context context;
	final GridView grid;
	final CountProvider countProvider;
	SelectionListener selectionListener;
	/**
	 * Starts as an empty list so getCount works before setImages is called. setImages swaps in the
	 * given list itself.
	 */
	List images = new ArrayList();
	int cellSize;

	ImageGridAdapter(Context context, GridView grid, CountProvider countProvider) {
		this.context = context;
		this.grid = grid;
		this.countProvider = countProvider;
		// Cell side in pixels for 100 dp; each image is resized to it before it is shown.
		cellSize = DensityUtil.dip2px(context, 100);
	}

	void setSelectionListener(SelectionListener listener) {
		selectionListener = listener;
	}

	void setImages(List images) {
		this.images = images;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.the_picture_selection_item, null);
		}
		ImageItem image = (ImageItem) images.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.child_image);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
		// The tag is set again on every bind, so a recycled box always points at the image now in
		// its cell.
		checkBox.setTag(image);
		checkBox.setChecked(image.selected);
		checkBox.setOnClickListener(this);
		Picasso.with(context).load(new File(image.path)).placeholder(R.drawable.pinpai_small)
				.error(R.drawable.pinpai_small).resize(cellSize, cellSize).centerCrop().into(imageView);
		return convertView;
	}

	@Override
	public void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;
		ImageItem image = (ImageItem) view.getTag();
		// By the time onClick runs the box has already toggled, so isChecked is the new state.
		// With a limit of 9 and a count of 9, a tenth tick is undone and the toast is shown.
		// Unticking is never blocked.
		if (checkBox.isChecked() && countProvider.getSelectedCount() >= SelectionConfig.maxCount) {
			checkBox.setChecked(false);
			Toast.makeText(context, "最多选择" + SelectionConfig.maxCount + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only accepted changes reach the flag and the listener.
		image.selected = checkBox.isChecked();
		if (selectionListener != null) {
			selectionListener.onSelectionChanged();
		}
	}
}
