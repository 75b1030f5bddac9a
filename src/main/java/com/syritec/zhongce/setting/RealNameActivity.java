/*
 * Collects four verification items for the merchant (three photos and one video) and returns their
 * local file paths to the caller once all four are present. Existing paths arrive as intent
 * extras. When an item's extra is present, status 0 shows that file and other statuses except 4
 * show the certificate's file. Status 4 shows nothing up front and turns every tap into a preview.
 * Each resume prepares a per-operator save folder and, outside status 0, posts to the handler;
 * createData downloads the certificate files into that folder, and onDataLoaded shows whatever
 * arrived. Photos come from the camera through a shared temp file and a compression step, the
 * video from the recorder's result, and the four set flags decide whether saving is allowed.
 */
package com.syritec.zhongce.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.PreviewActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.RecorderActivity;
import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.FileDownloader;
import com.syritec.zhongce.widget.AlertDialogView;
import com.syritec.zhongce.util.Logger;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class RealNameActivity extends BaseActivity implements View.OnClickListener {

	private ImageView frontImageView;
	private ImageView handleImageView;
	private ImageView halfImageView;
	private ImageView videoImageView;
	private PopupWindow videoPopup;
	private ImageView playImageView;
	private PopupWindow picPopup;
	/**
	 * Camera output file, set by takePhoto and read by onActivityResult as the compression source.
	 */
	String tempImagePath;
	/**
	 * Destination that takePhoto returned for the photo in progress; null when no SD card was
	 * found.
	 */
	String photoPath;
	String frontImageUrl;
	String handImageUrl;
	String halfImageUrl;
	String videoUrl;
	ProgressBar progressBar;
	/**
	 * Whether each item has content. Save refuses until all four are true, and showImages can only
	 * turn them on, never off.
	 */
	boolean frontSet = false;
	boolean handSet = false;
	boolean halfSet = false;
	boolean videoSet = false;
	/**
	 * Fallback file names for the four download slots, in the same order as imagePaths: front,
	 * hand, half, video.
	 */
	private String[] fileNames = { "font.png","handle.png","half.png","video.mp4" };

	/**
	 * Last accepted path of each item, kept in static fields so they outlive this activity
	 * instance; createData clears all four before downloading.
	 */
	private static String cachedFrontPath = null;
	private static String cachedHandPath = null; 
	private static String cachedHalfPath = null;
	private static String cachedVideoPath = null;

	/**
	 * Download folder. prepareSaveDir replaces this default with an absolute per-operator folder
	 * ending in a slash, so file names can be appended directly.
	 */
	private String saveDir = "/zhongceshangwu/"; 
	private int merchantStatus;
	private HomeData merchantInfo;

	private int lastRequest = 0, lastResult = 0;
	/**
	 * Item that a popup button acts on: 1 front, 2 hand, 3 half, 4 video, set when that item's
	 * image is tapped.
	 */
	private int selectedIndex = 0;
	/**
	 * Set in onCreate and cleared by showImages; while true, each resume outside status 0 posts to
	 * the handler.
	 */
	private boolean needsPopupInit = false; 

	/**
	 * Downloaded local paths by slot, null where a download failed; status 4 taps fall back to
	 * these when the item's flag is off.
	 */
	private String[] imagePaths = new String[4];

	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.real_name_activity);
		Logger.log("realnameAcitity");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText("证件认证");

		merchantInfo = UserSession.getInstance().getHomeData();

		// merStatus is parsed from a string, so a non-numeric value throws here.
		merchantStatus = Integer.valueOf(merchantInfo.merchant.merStatus);

		Logger.log("rname_mer_status:"+merchantStatus);

		// Status 4 hides the save action; its taps on the image views below only preview.
		if (merchantStatus != 4) {
			setRightText("保存",this);
		}

		findViewById(R.id.real_name_linear).setOnClickListener(this);
		frontImageView = (ImageView) findViewById(R.id.front_iv);
		frontImageView.setOnClickListener(this);
		handleImageView = (ImageView) findViewById(R.id.back_iv);
		handleImageView.setOnClickListener(this);
		halfImageView = (ImageView) findViewById(R.id.inhand_iv);
		halfImageView.setOnClickListener(this);
		videoImageView = (ImageView) findViewById(R.id.vedio_iv);
		videoImageView.setOnClickListener(this);
		playImageView = (ImageView) findViewById(R.id.start_iv);
		playImageView.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.pb);

		// Paths from the caller, under the same keys that save writes back into the result intent.
		frontImageUrl = this.getIntent().getStringExtra("url_front");
		handImageUrl = this.getIntent().getStringExtra("url_handle");
		halfImageUrl = this.getIntent().getStringExtra("url_half");
		videoUrl = this.getIntent().getStringExtra("url_video");


		// Every branch for every item rebuilds both popups and sets needsPopupInit, so after
		// onCreate both popups exist and the flag is true whatever the status.
		if (frontImageUrl == null) {
			Logger.log("RealNameActivity====:1");
			initPicPopup();
			initVideoPopup();
			needsPopupInit = true;
		}else{
			// Status 0 shows the caller's own file with Picasso's memory cache skipped, so a file
			// rewritten at the same path is read again rather than served from memory.
			if (merchantStatus == 0) { 
				Picasso.with(this).load(new File(frontImageUrl))
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.drawable.pinpai_small)
						.error(R.drawable.pinpai_small).fit()
						.into(frontImageView);
				frontSet = true;
			}else if (merchantStatus != 4) {

				// Other statuses except 4 show the certificate's file; the extra only decides
				// whether this branch runs.
				Picasso.with(this).load(new File(merchantInfo.certificate.idCardPicUrl))
						.placeholder(R.drawable.pinpai_small)
						.error(R.drawable.pinpai_small).fit()
						.into(frontImageView);
				frontSet = true;
			}
			Logger.log("RealNameActivity====:1");
			initPicPopup();
			initVideoPopup();
			needsPopupInit = true;
		}

		if (handImageUrl == null) {
			Logger.log("RealNameActivity====:1");
			initPicPopup();
			initVideoPopup();
			needsPopupInit = true;
		}else{
			if (merchantStatus == 0) { 
				Picasso.with(this).load(new File(handImageUrl))
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.drawable.pinpai_small)
						.error(R.drawable.pinpai_small).fit()
						.into(handleImageView);
				handSet = true;
			}else if (merchantStatus != 4) { 

				Picasso.with(this).load(new File(merchantInfo.certificate.bankCardPicUrl))
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.drawable.pinpai_small)
						.error(R.drawable.pinpai_small).fit()
						.into(handleImageView);
				handSet = true;
			}

			Logger.log("RealNameActivity====:1");
			initPicPopup();
			initVideoPopup();
			needsPopupInit = true;
		}

		if (halfImageUrl == null) {
			Logger.log("RealNameActivity====:1");
			initPicPopup();
			initVideoPopup();
			needsPopupInit = true;
		}else {
			if (merchantStatus == 0) { 
				Picasso.with(this).load(new File(halfImageUrl))
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.drawable.pinpai_small)
						.error(R.drawable.pinpai_small).fit()
						.into(halfImageView);
				halfSet = true;
			}else if (merchantStatus != 4) { 
				Picasso.with(this).load(new File(merchantInfo.certificate.selfPicUrl))
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.drawable.pinpai_small)
						.error(R.drawable.pinpai_small).fit()
						.into(halfImageView);
				halfSet = true;
			}


			Logger.log("RealNameActivity====:1");
			initPicPopup();
			initVideoPopup();
			needsPopupInit = true;
		}

		if (videoUrl == null) {
			Logger.log("RealNameActivity====:1");
			initPicPopup();
			initVideoPopup();
			needsPopupInit = true;
		}else {
			if (merchantStatus == 0) { 
				// Thumbnail width is a sixth of the screen less 20 px; a 1080 px wide screen gives
				// 160 by 170.
				DisplayMetrics metric = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(metric);
				int width = metric.widthPixels;
				progressBar.setVisibility(View.VISIBLE);
				videoImageView.setImageBitmap(this.getVideoThumbnail(videoUrl,
						width / 6 - 20, 170, Thumbnails.MINI_KIND));
				progressBar.setVisibility(View.GONE);
				playImageView.setVisibility(View.VISIBLE);
				videoSet = true; 
			}else if (merchantStatus != 4) { 
				progressBar.setVisibility(View.VISIBLE);
				videoImageView.setImageBitmap(this.getVideoThumbnail(merchantInfo.certificate.videoUrl,
						videoImageView.getWidth(), videoImageView.getHeight(), Thumbnails.MINI_KIND));
				progressBar.setVisibility(View.GONE);
				playImageView.setVisibility(View.VISIBLE);
				videoSet = true;
			}

			Logger.log("RealNameActivity====:1");
			initPicPopup();
			initVideoPopup();
			needsPopupInit = true;
		}
	}

	/**
	 * Decodes a MINI_KIND frame from the file, then scales and crops it to width by height;
	 * OPTIONS_RECYCLE_INPUT frees the first bitmap so only the result is kept.
	 */
	private Bitmap getVideoThumbnail(String videoPath, int width, int height,
			int kind) {
		Logger.log("RealNameActivity====:getVideoThumbnail:" + videoPath + ":" + kind);
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap == null)
			Logger.log("bitmap == null");
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

		return bitmap;
	}

	/**
	 * The camera always writes to the shared temp.png. The returned path is the final destination
	 * that onActivityResult compresses into. With no SD card, no camera is started and null is
	 * returned.
	 */
	String takePhoto(int requestCode, String fpath) {
		String path = getSdcardPath();
		String rpath = null;
		if (path != null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 

			tempImagePath = path + "/zhongceshangwu/temp.png";
			// Example: with the card at /sdcard and fpath /zhongceshangwu/font.png, the camera
			// writes /sdcard/zhongceshangwu/temp.png and the method returns
			// /sdcard/zhongceshangwu/font.png.
			rpath =path+fpath;
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(tempImagePath)));
			startActivityForResult(intent, requestCode);
		}
		return rpath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) { 
		Logger.log("onActivityResult:requestCode:" + requestCode
				+ ":resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		// On cancel, the item keeps its path and its set flag.
		if (resultCode == Activity.RESULT_OK) {
			// Request codes match takePhoto: 1 front, 2 hand, 3 half; 4 comes from the recorder
			// started by the video popup.
			switch (requestCode) {
			case 1:
				Logger.log("onActivityResult:1:"+frontImageUrl);

				frontImageUrl = photoPath;
				// Compresses the shared camera file into this item's own file, so the three photos
				// do not overwrite each other.
				compressImage(tempImagePath,frontImageUrl); 

				// A file that is still over the upload limit after compression is rejected.
				// Nulling the path and clearing the flag makes save ask for this item again.
				if(!isFileUsable(frontImageUrl)){
					frontImageUrl = null;
					frontSet = false;

					showToast("图片大小超过1MB，不适合上传，请重新拍摄");
					break;
				}

				// Only a photo that passed the size check updates the static cache and the
				// preview.
				cachedFrontPath = frontImageUrl;
				Picasso.with(getApplicationContext()).load(new File(frontImageUrl))
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small)
						.fit().into(frontImageView);
				Logger.log("onActivityResult:1_1:"+frontImageUrl);
				frontSet = true;
				break;
			case 2: 
				handImageUrl = photoPath;
				compressImage(tempImagePath, handImageUrl);
				if(!isFileUsable(handImageUrl)){
					handImageUrl = null;
					handSet = false;

					showToast("图片大小超过1MB，不适合上传，请重新拍摄");
					break;
				}
				cachedHandPath = handImageUrl;
				Picasso.with(getApplicationContext()).load(new File(handImageUrl))
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small)
						.fit().into(handleImageView);
				handSet = true;
				break;
			case 3: 
				halfImageUrl = photoPath;
				compressImage(tempImagePath, halfImageUrl);
				if(!isFileUsable(halfImageUrl)){
					halfImageUrl = null;
					halfSet = false;

					showToast("图片大小超过1MB，不适合上传，请重新拍摄");
					break;
				}
				cachedHalfPath = halfImageUrl;
				Picasso.with(getApplicationContext()).load(new File(halfImageUrl))
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small)
						.fit().into(halfImageView);
				halfSet = true;
				break;
			case 4:
				Logger.log("onActivityResult:");

				// The recorder must return its file path as the url_video extra; the item is
				// marked set without any size check.
				videoUrl = data.getExtras().getString("url_video");
				Logger.log("onActivityResult:url_video:"+videoUrl);

				cachedVideoPath = videoUrl;
				videoSet = true;
				progressBar.setVisibility(View.VISIBLE);
				videoImageView.setImageBitmap(this.getVideoThumbnail(videoUrl,
						videoImageView.getWidth(), videoImageView.getHeight(),
						Thumbnails.MINI_KIND)); 
				progressBar.setVisibility(View.GONE);
				playImageView.setVisibility(View.VISIBLE);
				break;
			}

		}else{
			Logger.log("rnam onActivityResult:requestCode:" + requestCode
					+ ":resultCode:" + resultCode);
		}
	}

	/**
	 * Creates the base folder, then an operator subfolder under the SD card, and points saveDir at
	 * the latter; each mkdir makes one level, so the base must exist first. Without a card it
	 * shows a toast and returns before posting anything.
	 */
	private void prepareSaveDir(){

		String path = getSdcardPath();
		if (path == null) {

			showToast("没有sd卡，无法拍照，请插入sd卡!");

			return;
		}
		File dfile = new File(path + "/zhongceshangwu/");
		if (!dfile.exists())
			dfile.mkdir(); 

		File cfile = new File(path + "/zhongceshangwu/" + merchantInfo.merchant.operId+"/");
		if (!cfile.exists())
			cfile.mkdir(); 

		saveDir = cfile.getAbsolutePath()+"/";

		Logger.log("checkSDCard 111");

		// Posts message 0 after 300 ms. Status 0 skips this, and once showImages clears
		// needsPopupInit, later resumes stop posting.
		if (merchantStatus != 0 && needsPopupInit) {
			Logger.log("RealNameActivity====:checkSDCard");
			handler.sendEmptyMessageDelayed(0, 300);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log("onResume 1111");
		prepareSaveDir();
		Logger.log("RealNameActivity====:onResume");
	}

	// Local file in saveDir named after the URL's last path segment; pv_name when the URL has none.
	private String getPvFileName(String pv_name, String urlfile) {
		Logger.log("GetPVFileName:pv_name:"+pv_name+":urlfile:"+urlfile);
		if (urlfile != null) {
			int lidx;
			String fname;
			Logger.log("urlfile:"+urlfile);
			// Example: for urlfile cert/id.png and saveDir /sdcard/zhongceshangwu/7/ the result is
			// /sdcard/zhongceshangwu/7/id.png; with no slash, pv_name comes back unchanged.
			lidx = urlfile.lastIndexOf("/");
			Logger.log("lidx:"+lidx);
			if (lidx >= 0) {
				fname = urlfile.substring(lidx + 1);
				fname = saveDir + fname;
				Logger.log("fname:"+fname);
				pv_name = fname;
			}
		}
		return pv_name;
	}

	/**
	 * Receives the delayed message posted by prepareSaveDir.
	 */
	Handler handler = new RealNameHandler(this);

	/**
	 * Marks an item as set when its download gave a path. Only the non-null paths replace the
	 * displayed content and the path fields.
	 */
	private void showImages() {
		needsPopupInit = false; 

		// Flags are OR-ed, so a failed download never clears an item that was already set;
		// frontSet true from onCreate stays true when imagePaths[0] is null.
		frontSet |= imagePaths[0] != null;
		halfSet |= imagePaths[2] != null;
		handSet |= imagePaths[1] != null;
		videoSet |= imagePaths[3] != null;

		Logger.log("RealNameActivity====:setImages");
		Logger.log("setImages:first_url_pic0:"+imagePaths[0]);
		if (imagePaths[0] != null) {
			Picasso.with(getApplicationContext()).load(new File(imagePaths[0]))
					.memoryPolicy(MemoryPolicy.NO_CACHE)
					.placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small)
					.fit().into(frontImageView);
			frontImageUrl = imagePaths[0];
		}

		Logger.log("setImages:first_url_pic1:"+imagePaths[1]);
		if (imagePaths[1] != null) {
			Picasso.with(getApplicationContext()).load(new File(imagePaths[1]))
					.memoryPolicy(MemoryPolicy.NO_CACHE)
					.placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small)
					.fit().into(handleImageView);
			handImageUrl = imagePaths[1];
		}

		Logger.log("setImages:first_url_pic2:"+imagePaths[2]);
		if (imagePaths[2] != null) {
			Picasso.with(getApplicationContext()).load(new File(imagePaths[2]))
					.memoryPolicy(MemoryPolicy.NO_CACHE)
					.placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small)
					.fit().into(halfImageView);
			halfImageUrl = imagePaths[2];
		}

		Logger.log("setImages:first_url_pic3:"+imagePaths[3]);
		if (imagePaths[3] != null) {
			// The video slot gets a thumbnail at the view's current size instead of a Picasso
			// load.
			videoImageView.setImageBitmap(this.getVideoThumbnail(imagePaths[3],
					videoImageView.getWidth(), videoImageView.getHeight(),
					Thumbnails.MINI_KIND)); 
			videoUrl = imagePaths[3];
		}

		// The play icon is shown even when the video download failed.
		progressBar.setVisibility(View.GONE);
		playImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the photo action sheet. Its preview, take-photo and cancel buttons all report to
	 * onClick, which uses selectedIndex to know which item they apply to. A focusable,
	 * outside-touchable window with a background drawable closes when the user taps outside it.
	 */
	private void initPicPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(R.layout.select_image_certno, null,
				true);

		View preview_tv = v.findViewById(R.id.sel_certno_pic_preview_tv);
		preview_tv.setOnClickListener(this);

		View photo_tv = v.findViewById(R.id.sel_certno_pic_photo_tv);
		photo_tv.setOnClickListener(this);

		View cancel_tv = v.findViewById(R.id.sel_certno_pic_cancel_tv);
		cancel_tv.setOnClickListener(this);

		picPopup = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		picPopup.setBackgroundDrawable(new BitmapDrawable());
		picPopup.setAnimationStyle(R.style.PopupAnimation);
		picPopup.setFocusable(true);
		picPopup.setOutsideTouchable(true);
	}

	/**
	 * Hands the path to PreviewActivity under the path extra.
	 */
	private void openPreview(String path) {

		Intent preview = new Intent(RealNameActivity.this,
				PreviewActivity.class);
		preview.putExtra("path", path);
		startActivity(preview);

	}

	/**
	 * Same as initPicPopup for the video sheet, whose take button opens the recorder instead of
	 * the camera.
	 */
	private void initVideoPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(R.layout.select_video_certno, null,
				true);

		View preview_tv = v.findViewById(R.id.sel_certno_video_preview_tv);
		preview_tv.setOnClickListener(this);

		View photo_tv = v.findViewById(R.id.sel_certno_video_photo_tv);
		photo_tv.setOnClickListener(this);

		View cancel_tv = v.findViewById(R.id.sel_certno_video_cancel_tv);
		cancel_tv.setOnClickListener(this);

		videoPopup = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		videoPopup.setBackgroundDrawable(new BitmapDrawable());
		videoPopup.setAnimationStyle(R.style.PopupAnimation);
		videoPopup.setFocusable(true);
		videoPopup.setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.real_name_linear:
			Intent example = new Intent(RealNameActivity.this,
					RealNameExampleActivity.class);
			startActivity(example);
			break;
		// Save checks the items in the order front, hand, half, video and stops at the first
		// missing one with its toast. Only when all four are set does it return the four paths
		// with RESULT_OK and finish.
		case R.id.right_tv:

			Intent intent = new Intent(); 

			if (!frontSet) {

				showToast("请添加身份证及银行卡正面照！");

				break;
			}

			if (!handSet) {

				showToast("请添加身份证反面照！");

				break;
			}


			if (!halfSet) {

				showToast("请添加持身份证及银行卡半身照！");

				break;
			}

			if (!videoSet) {


				showToast("请添加手持身份证及银行卡视频");

				break;
			}

			intent.putExtra("url_front", frontImageUrl);
			intent.putExtra("url_handle", handImageUrl);
			intent.putExtra("url_half", halfImageUrl);
			intent.putExtra("url_video", videoUrl);
			this.setResult(RESULT_OK,intent);

			showToast("保存成功");
			RealNameActivity.this.finish();

			break;
		case R.id.front_iv:

			// In status 4 a tap previews directly: the item's own path when set, otherwise its
			// downloaded slot.
			if(merchantStatus == 4){
				openPreview(frontSet?frontImageUrl:imagePaths[0]);
				break;
			}
			// Records the item before showing the sheet, since the sheet's buttons only read
			// selectedIndex.
			selectedIndex = 1;
			picPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			picPopup.update();
			break;
		case R.id.back_iv:
			if(merchantStatus == 4){
				openPreview(handSet ? handImageUrl : imagePaths[1]);
				break;
			}
			selectedIndex = 2;
			picPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			picPopup.update();
			break;
		case R.id.inhand_iv:
			if(merchantStatus == 4){
				openPreview(halfSet?halfImageUrl: imagePaths[2]);
				break;
			}
			selectedIndex = 3;
			picPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			picPopup.update();
			break;
		case R.id.sel_certno_pic_preview_tv:
			picPopup.dismiss();
			if (selectedIndex == 1) {
				// With no path yet, a one-button prompt asks for a photo first instead of opening
				// a preview.
				if (frontImageUrl == null) {
					AlertDialogView prompt = new AlertDialogView(
							RealNameActivity.this, new FrontPhotoPromptCallback(
									RealNameActivity.this), false);
					prompt.show();
					prompt.setTitle("提示");
					prompt.setMessage("请先拍摄照片");
					prompt.setSingleButton();
				} else {

					openPreview(frontSet?frontImageUrl:(saveDir+imagePaths[0]));

				}
			} else if (selectedIndex == 2) {
				if (handImageUrl == null) {
					AlertDialogView prompt = new AlertDialogView(
							RealNameActivity.this, new HandlePhotoPromptCallback(
									RealNameActivity.this), false);
					prompt.show();
					prompt.setTitle("提示");
					prompt.setMessage("请先拍摄照片");
					prompt.setSingleButton();
				} else {

					openPreview(handSet ? handImageUrl : (saveDir+imagePaths[1]));
				}
			} else if (selectedIndex == 3) {
				if (halfImageUrl == null) {
					AlertDialogView prompt = new AlertDialogView(
							RealNameActivity.this, new HalfPhotoPromptCallback(
									RealNameActivity.this), false);
					prompt.show();
					prompt.setTitle("提示");
					prompt.setMessage("请先拍摄照片");
					prompt.setSingleButton();
				} else {

					openPreview(halfSet ? halfImageUrl : saveDir+imagePaths[2]);
				}
			}
			break;
		case R.id.sel_certno_pic_photo_tv:
			picPopup.dismiss();
			// The returned path is kept until the camera result arrives. onActivityResult makes
			// it the item's path and the compression destination.
			if (selectedIndex == 1)
				photoPath = takePhoto(1, "/zhongceshangwu/font.png");
			else if (selectedIndex == 2)
				photoPath = takePhoto(2, "/zhongceshangwu/handle.png");
			else if (selectedIndex == 3)
				photoPath = takePhoto(3, "/zhongceshangwu/half.png");
			break;
		case R.id.sel_certno_pic_cancel_tv:
			picPopup.dismiss();
			break;
		case R.id.vedio_iv:
			// In status 4 the tap plays the video instead of opening the sheet.
			if(merchantStatus == 4){
				Intent vintent = new Intent(RealNameActivity.this,
						VideoPlayActivity.class);
				vintent.putExtra("path", videoSet?videoUrl : imagePaths[3]);
				startActivity(vintent);
				break;
			}
			selectedIndex = 4;
			videoPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			videoPopup.update();
			break;

		// Plays the current video, falling back to the downloaded slot when no video is set.
		case R.id.start_iv:
			Intent vintent = new Intent(RealNameActivity.this,
					VideoPlayActivity.class);
			vintent.putExtra("path", videoSet ? videoUrl : imagePaths[3]);
			startActivity(vintent);
			break;
		case R.id.sel_certno_video_preview_tv:
			videoPopup.dismiss();
			if (selectedIndex == 4) {
				if (videoUrl == null) {
					AlertDialogView prompt = new AlertDialogView(
							RealNameActivity.this, new VideoPromptCallback(
									RealNameActivity.this), false);
					prompt.show();
					prompt.setTitle("提示");
					prompt.setMessage("请先拍摄视频");
					prompt.setSingleButton();
				} else {
					Intent vvintent = new Intent(RealNameActivity.this,
							VideoPlayActivity.class);
					vvintent.putExtra("path", videoSet ? videoUrl
							: imagePaths[3]);
					startActivity(vvintent);
				}
			}
			break;
		case R.id.sel_certno_video_photo_tv:
			videoPopup.dismiss();
			if (selectedIndex == 4) {
				Intent videoI = new Intent(RealNameActivity.this,
						RecorderActivity.class);
				// Request code 4 routes the recorder's result to the video case in
				// onActivityResult.
				startActivityForResult(videoI, 4);

			}
			break;
		case R.id.sel_certno_video_cancel_tv:
			videoPopup.dismiss();
			break;
		}
	}

	@Override
	public void refresh() {
		Logger.log("RealNameActivity====:OnPreExcute");
	}

	@Override
	public void onDataLoaded(Object result) {
		Logger.log("RealNameActivity====:OnPostExecute");
		// Ignores result and shows the paths now held in imagePaths.
		showImages();

	}

	// The path once url is saved there; null when the download failed.
	private String download(FileDownloader downloader, String url, String path) {
		try {
			downloader.download(url, path);
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Object createData() {

		Logger.log("RealNameActivity====:DoInBackground:");

		// Downloads run one after another. A failed one leaves its imagePaths slot null and the
		// rest still run.
		FileDownloader downloader = new FileDownloader(); 

		try {
			// Clearing the cached paths first means every destination below comes from
			// getPvFileName: the URL's file name in saveDir, or the fixed name when the URL has no
			// slash.
			cachedFrontPath = null;
			cachedHandPath = null;
			cachedHalfPath = null;
			cachedVideoPath = null;

			Logger.log("====00000");

			// Each slot is assigned before its download starts and nulled again if it fails.
			imagePaths[0] = cachedFrontPath == null ? getPvFileName(saveDir
					+ fileNames[0], merchantInfo.certificate.idCardPicUrl) : cachedFrontPath;
			imagePaths[0] = download(downloader, merchantInfo.certificate.idCardPicUrl,imagePaths[0]);

			Logger.log("====1111");

			imagePaths[1] = cachedHandPath == null ? getPvFileName(saveDir
					+ fileNames[1], merchantInfo.certificate.bankCardPicUrl) : cachedHandPath;
			imagePaths[1] = download(downloader, merchantInfo.certificate.bankCardPicUrl,imagePaths[1]);

			Logger.log("====22222");

			imagePaths[2] = cachedHalfPath == null ? getPvFileName(saveDir
					+ fileNames[2], merchantInfo.certificate.selfPicUrl) : cachedHalfPath;
			imagePaths[2] = download(downloader, merchantInfo.certificate.selfPicUrl, imagePaths[2]);

			Logger.log("====33333");

			imagePaths[3] = cachedVideoPath == null ? getPvFileName(saveDir
					+ fileNames[3], merchantInfo.certificate.videoUrl) : cachedVideoPath;
			imagePaths[3] = download(downloader, merchantInfo.certificate.videoUrl, imagePaths[3]);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null; results reach showImages only through imagePaths.
		return null;
	}

}
