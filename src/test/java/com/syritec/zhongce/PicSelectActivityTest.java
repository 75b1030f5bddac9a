/*
 * Tests PicSelectActivity against a fake media store registered under the "media" authority. Every
 * image query gets four fixed rows spread over two albums. The activity opens with a limit of 2 in
 * nums. Each test first waits until the grid has loaded, then ticks cells through tick. Results
 * are read from whether the activity is finishing and from the images list in its result intent.
 */
package com.syritec.zhongce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Picking photos: the images of the media store by album, the limit, and the paths handed back. */
@RunWith(RobolectricTestRunner.class)
public class PicSelectActivityTest {

	/** The device's media store, holding the images a test puts in it. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Each row holds an id, a file path and an album name. Three images are in Camera and one
		 * in Download, so the first album shows 3 cells and the second shows 1.
		 */
		static final String[][] IMAGES = { { "1", "/sdcard/DCIM/Camera/a.jpg", "Camera" },
				{ "2", "/sdcard/DCIM/Camera/b.jpg", "Camera" }, { "3", "/sdcard/Download/c.jpg", "Download" },
				{ "4", "/sdcard/DCIM/Camera/d.jpg", "Camera" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor has exactly the columns the caller asks for. The uri, selection,
			// arguments and sort order are ignored, so every query returns all four images.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] image : IMAGES) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					String column = projection[i];
					// The id, data and album columns get the row's values; every other requested
					// column is filled with "1000".
					row[i] = column.equals(MediaStore.Images.Media._ID) ? image[0]
							: column.equals(MediaStore.Images.Media.DATA) ? image[1]
							: column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? image[2] : "1000";
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	PicSelectActivity activity;
	GridView grid;

	@Before
	public void start() throws Exception {
		// The provider takes the authority of MediaStore URIs and is registered before the
		// activity starts, so the activity's first query already reaches it.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicSelectActivity.class).putExtra("nums", 2);
		activity = Robolectric.buildActivity(PicSelectActivity.class, intent).setup().get();
		grid = (GridView) activity.findViewById(R.id.child_grid);
		// The images load asynchronously, so the grid is polled until it has cells before any test
		// ticks one.
		Backend.await(() -> grid.getAdapter().getCount() > 0);
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void tick(int position) {
		// The cell is built from the adapter instead of being looked up in the grid. It is then
		// passed with its position used as both the position and the id of the item click.
		View cell = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(cell, position, position);
	}

	@Test
	public void listsTheAlbumsImagesAndReturnsTheTickedOnesWithinTheLimit() throws Exception {
		assertEquals("Camera", text(R.id.album));
		assertEquals(3, grid.getAdapter().getCount());
		// The button shows the ticked count over the nums limit: 0 of 2 before any tick.
		assertEquals("提交 0/2", text(R.id.complete));

		tick(0);
		tick(2);
		assertEquals("提交 2/2", text(R.id.complete));
		tick(1);
		// A third tick beyond the limit of 2 is refused with a toast, and the count stays at 2/2.
		assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("提交 2/2", text(R.id.complete));

		activity.findViewById(R.id.complete).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Camera's cells 0 and 2 are a.jpg and d.jpg, because c.jpg belongs to Download. The
		// refused cell 1, b.jpg, is not returned.
		assertEquals(Arrays.asList("/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/d.jpg"),
				shadowOf(activity).getResultIntent().getStringArrayListExtra("images"));
	}

	@Test
	public void theAlbumPopupSwitchesAlbumsAndKeepsTicksAcrossThem() throws Exception {
		// Cell 1 of Camera is b.jpg; its tick must survive the switch to the other album.
		tick(1);
		activity.findViewById(R.id.album).performClick();
		ListView albums = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.list);
		// The popup lists one row per album name, giving two rows: Camera and Download.
		assertEquals(2, albums.getAdapter().getCount());
		albums.performItemClick(albums.getAdapter().getView(1, null, albums), 1, 1);
		assertEquals("Download", text(R.id.album));
		assertEquals(1, grid.getAdapter().getCount());
		tick(0);
		// Ticks from both albums count toward one limit, so the single Download tick brings the
		// total to 2/2.
		assertEquals("提交 2/2", text(R.id.complete));

		activity.findViewById(R.id.complete).performClick();
		// The paths come back in the order they were ticked, across albums: b.jpg from Camera
		// first, then c.jpg from Download.
		assertEquals(Arrays.asList("/sdcard/DCIM/Camera/b.jpg", "/sdcard/Download/c.jpg"),
				shadowOf(activity).getResultIntent().getStringArrayListExtra("images"));
	}

	@Test
	public void thePreviewClosesOnATap() {
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("path", "/sdcard/DCIM/Camera/a.jpg")).setup().get();
		preview.findViewById(R.id.preview_iv).performClick();
		assertTrue(preview.isFinishing());
	}
}
