/*
 * Handles the message on the thread the handler was created on. It replaces the activity's album
 * list with the list from the message. When that list holds any album, it labels the album button
 * and fills the grid with album 0.
 */
package com.syritec.zhongce;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.fireking.app.imagelib.model.AlbumItem;

/**
 * Takes the albums read by ImageLoadRunnable on the main thread and shows the first one.
 */
class ImageListHandler extends Handler {
	final PicSelectActivity activity;

	ImageListHandler(PicSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.albums = (List) msg.obj;
		// An empty list leaves the button and the grid as they were.
		if (activity.albums.size() > 0) {
			AlbumItem album = (AlbumItem) activity.albums.get(0);
			activity.albumButton.setText(album.name);
			activity.adapter.setImages(album.images);
		}
	}
}
