/*
 * A list adapter over a raw list of AlbumItem objects, which shows no rows until setAlbums
 * supplies a list. Each row view is inflated once and then reused. Every bind fills in the album's
 * name and its image count. When the album has images, Picasso loads a square cover from the first
 * image's file.
 */
package com.syritec.zhongce;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.fireking.app.imagelib.model.AlbumItem;
import org.fireking.app.imagelib.model.ImageItem;
import org.fireking.app.imagelib.util.DensityUtil;

/**
 * Rows of the album popup: the album's first image, its name and how many images it holds.
 */
class AlbumAdapter extends BaseAdapter {
	final Context context;
	final PicSelectActivity activity;
	final ListView list;
	List albums;

	AlbumAdapter(Context context, PicSelectActivity activity, ListView list) {
		this.context = context;
		this.activity = activity;
		this.list = list;
	}

	void setAlbums(List albums) {
		this.albums = albums;
		// Redraws the list, so passing a new list replaces every row at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be attached before any albums have been
		// read.
		return albums == null ? 0 : albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.the_picture_selection_pop_item, null);
		}
		AlbumItem album = (AlbumItem) albums.get(position);
		((TextView) convertView.findViewById(R.id.album_name)).setText(album.name);
		((TextView) convertView.findViewById(R.id.album_count)).setText(album.images.size() + "张");
		ImageView cover = (ImageView) convertView.findViewById(R.id.album_cover);
		// Side length of the cover in pixels for 60 dp on this device.
		int size = DensityUtil.dip2px(context, 60);
		// Only albums with at least one image start a cover load; the square resize and center
		// crop keep every row the same size.
		if (album.images.size() > 0) {
			Picasso.with(context).load(new File(((ImageItem) album.images.get(0)).path))
					.placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small)
					.resize(size, size).centerCrop().into(cover);
		}
		return convertView;
	}
}
