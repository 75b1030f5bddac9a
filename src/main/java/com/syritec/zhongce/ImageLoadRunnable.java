/*
 * Queries the media store once and builds the album list on whatever thread runs it. It then posts
 * the list to updateHandler, so the views are updated on that handler's thread.
 */
package com.syritec.zhongce;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.fireking.app.imagelib.model.AlbumItem;
import org.fireking.app.imagelib.model.ImageItem;

/**
 * Reads the device's images from the media store, newest first, groups them by folder into
 * albums and hands the album list to the screen's handler.
 */
class ImageLoadRunnable implements Runnable {
	final PicSelectActivity activity;

	ImageLoadRunnable(PicSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		// Sorting by modification date, newest first, makes each album's first image its newest,
		// and AlbumAdapter uses that image as the cover.
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		List albums = new ArrayList();
		// Albums are looked up by folder display name, so two folders with the same name share one
		// album. The list keeps albums in the order their first image appears.
		HashMap<String, AlbumItem> byName = new HashMap<String, AlbumItem>();
		// A null cursor gives an empty album list, which is still posted.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String albumName = cursor.getString(2);
				AlbumItem album = byName.get(albumName);
				if (album == null) {
					album = new AlbumItem(albumName);
					byName.put(albumName, album);
					albums.add(album);
				}
				// Column indexes follow the projection: 0 is the id, 1 the size, 3 the file path.
				album.images.add(new ImageItem(cursor.getString(0), cursor.getInt(1), albumName,
						cursor.getString(3), false));
			}
			cursor.close();
		}
		activity.updateHandler.obtainMessage(0, albums).sendToTarget();
	}
}
