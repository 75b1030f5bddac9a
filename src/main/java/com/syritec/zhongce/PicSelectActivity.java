/*
 * Shows a grid of device images for multi-selection, capped by the "nums" intent extra, which
 * defaults to 8. Albums are loaded on a background thread through ImageLoadRunnable into the
 * shared albums list, which countSelected, getSelectedPaths and the album popup all iterate
 * directly. The grid adapter reads counts through countProvider and reports selection changes
 * through selectionListener, both built around this activity. A result for request code 1 with
 * RESULT_OK is turned into a one-image result list built from directory and fileName.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.fireking.app.imagelib.model.AlbumItem;
import org.fireking.app.imagelib.model.ImageItem;
import org.fireking.app.imagelib.util.DensityUtil;
import org.fireking.app.imagelib.util.SelectionConfig;

public class PicSelectActivity extends SwipeFragmentActivity implements AdapterView.OnItemClickListener {

	GridView childGrid;
	TextView albumButton;
	TextView completeButton;
	TextView previewButton;
	TextView backButton;
	ImageGridAdapter adapter;
	PopupWindow popupWindow;

	String directory;
	String fileName;

	/**
	 * Stays null until assigned, so countSelected, getSelectedPaths and createAlbumPopup need it
	 * loaded before they are called.
	 */
	List albums;

	static boolean sInitialized = false;
	int selectedCount = 0;
	int lastCount = 0;

	CountProvider countProvider = new PicSelectCountProvider(this);

	SelectionListener selectionListener = new SelectionCountUpdater(this);

	Handler updateHandler = new ImageListHandler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.the_picture_selection);
		// The cap is stored in SelectionConfig, and getSelectedPaths reads it back as
		// SelectionConfig.maxCount.
		int maxCount = getIntent().getIntExtra("nums", 8);
		SelectionConfig.setMaxCount(maxCount);

		backButton    = (TextView) findViewById(R.id.back);
		albumButton   = (TextView) findViewById(R.id.album);
		completeButton  = (TextView) findViewById(R.id.complete);
		completeButton.setClickable(true);
		// With no "nums" extra the label starts as "提交 0/8".
		completeButton.setText("提交 0/" + maxCount);
		previewButton  = (TextView) findViewById(R.id.preview);

		backButton.setOnClickListener(new CloseClickListener(this));
		previewButton.setOnClickListener(new NoOpClickListener(this));
		completeButton.setOnClickListener(new ConfirmClickListener(this));
		albumButton.setOnClickListener(new ShowPopupClickListener(this));

		childGrid = (GridView) findViewById(R.id.child_grid);
		adapter = new ImageGridAdapter(this, childGrid, countProvider);
		childGrid.setAdapter(adapter);

		adapter.setSelectionListener(selectionListener);

		// Loading runs off the UI thread, so the grid can be shown and tapped before albums holds
		// anything.
		loadAlbums();
		childGrid.setOnItemClickListener(this);
	}

	private void loadAlbums() {
		new Thread(new ImageLoadRunnable(this)).start();
	}

	/**
	 * Counts selected images across every album with no cap, so two albums with 2 and 3 selected
	 * images give 5.
	 */
	final int countSelected() {
		int count = 0;
		for (Iterator iterator = albums.iterator(); iterator.hasNext();) {
			final AlbumItem album = (AlbumItem) iterator.next();
			for (ImageItem image : (List<ImageItem>) album.images) {
				if (image.selected)
					count++;
			}
		}
		return count;
	}

	final ArrayList getSelectedPaths() {
		int count = 0;
		final ArrayList<String> paths = new ArrayList<String>();
		// stop collecting once the maximum number of images is reached
		outer:
		for (Iterator iterator = albums.iterator(); iterator.hasNext();) {
			final AlbumItem album = (AlbumItem) iterator.next();
			for (ImageItem image : (List<ImageItem>) album.images) {
				if(image.selected) {
					paths.add(image.path);
					count++;
				}
				// The check runs after every image, selected or not, so with maxCount 3 collection
				// stops right after the third selected path and later selections are left out.
				if(count == SelectionConfig.maxCount)
					break outer;
			}
		}
		return paths;
	}

	/**
	 * The popup is 400 dp tall converted to pixels, and the adapter receives the albums list as it
	 * is when the popup is built.
	 */
	final PopupWindow createAlbumPopup() {
		View rootView = LayoutInflater.from(this).inflate(R.layout.the_picture_selection_pop, null);
		PopupWindow popWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 400), true);
		popWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches can dismiss the popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		ListView list = (ListView) rootView.findViewById(R.id.list);
		AlbumAdapter adapter = new AlbumAdapter(this, this, list);
		list.setAdapter(adapter);
		adapter.setAlbums(albums);

		popWindow.setOnDismissListener(new PopupDismissListener(this));
		list.setOnItemClickListener(new AlbumItemClickListener(this, popWindow));
		return popWindow;
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("..."+requestCode+".."+resultCode+"..."+data);

		if (requestCode == 1 && resultCode == RESULT_OK) {
			List<ImageItem> images = new ArrayList<ImageItem>();
			// With directory "/a" and fileName "b" the returned item's path is "/a/b.jpg", and the
			// list is sent back under "images".
			images.add(new ImageItem(null,0,null,directory+"/"+fileName+".jpg",false));

			Intent intent = new Intent();
			intent.putExtra("images",(Serializable)images);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a cell clicks its checkbox, so cell taps and checkbox taps go through the same
		// toggle handling.
		view.findViewById(R.id.child_checkbox).performClick();

	}

}
