/*
 * Links the album popup to the picker screen. The tapped row's position is used as an index into
 * the activity's albums list, so that list must be the one the popup shows. The grid adapter then
 * switches to that album's images.
 */
package com.syritec.zhongce;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import org.fireking.app.imagelib.model.AlbumItem;

/**
 * Shows the tapped album's images in the grid and closes the album popup.
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final PicSelectActivity activity;
	final PopupWindow popupWindow;

	AlbumItemClickListener(PicSelectActivity activity, PopupWindow popupWindow) {
		this.activity = activity;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AlbumItem album = (AlbumItem) activity.albums.get(position);
		activity.albumButton.setText(album.name);
		activity.adapter.setImages(album.images);
		popupWindow.dismiss();
	}
}
