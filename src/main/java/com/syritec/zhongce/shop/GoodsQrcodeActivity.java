/*
 * Shows a goods QR page and shares a picture of it. onCreate reads the goods, shop and detail text
 * from the launching intent, registers WeChat and Weibo handles, and picks a PNG target path;
 * onResume loads the goods thumbnail through Picasso. The share popup sends each choice to
 * onClick. The WeChat targets capture the main view's drawing cache as a bitmap and send it. The
 * QQ and save choices hand that view, a follow-up task and qrImagePath to the screenshot helper.
 */
package com.syritec.zhongce.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.my.ImageUtils;
import com.syritec.zhongce.qrcode.GlobalScreenshot;
import com.syritec.zhongce.widget.SharePopup;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class GoodsQrcodeActivity extends BaseActivity implements View.OnClickListener {
	private String goodsName;
	private String goodsImageUrl;
	private String shopName;
	
	String goodsDetail;
	ImageView qrImageView;
	ImageView goodsImageView;
	
	private IWXAPI wxApi;
	private IWeiboShareAPI weiboApi = null;
	SharePopup shareDialog;
	GlobalScreenshot shareHelper;
	View shareView;
	String qrImagePath;
	String shareText;
	
	/**
	 * Shows a toast and sends nothing when WeChat is not installed. Otherwise the full bitmap is
	 * the image and a 150x150 scaled copy becomes the thumbnail bytes; both sides are forced, so a
	 * 300x600 capture yields a square, stretched thumbnail.
	 */
	private void shareBitmapToWeChat(Bitmap bmp, int scene) {
		if(!wxApi.isWXAppInstalled()) {
			showToast("");
			return;
		}
					
		WXImageObject imageObject = new WXImageObject(bmp);
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;
		
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		msg.thumbData = ImageUtils.bitmapToJpegBytes(thumbBmp, true);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("img");
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);
	}
	
	/**
	 * With no SD card path, qrImagePath stays unset. Otherwise it becomes the app folder plus the
	 * goods name, e.g. "Tea" gives <sdcard>/zhongceshangwu/Tea.png. mkdir creates only the last
	 * folder level.
	 */
	private void createQrImageFile() {
		String sdcardPath = getSdcardPath();
		if(sdcardPath == null) {
			showToast("");
			return ;
		}
		
		File qrImagedir = new File(sdcardPath + "/zhongceshangwu/");
		if(!qrImagedir.exists()) {
			qrImagedir.mkdir();
		}
		
		qrImagePath = qrImagedir.getAbsolutePath() + "/" + goodsName + ".png";
	}

	/**
	 * Appends the current millisecond clock to the type, e.g. "img" at 1000 ms gives "img1000"; a
	 * null type gives just "1000".
	 */
	private String buildTransactionId(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
		
	@Override
	protected void initContent() {
		setContentView(R.layout.goods_qr_activity);
	}

	@Override
	public Object createData() {		
		return null;
	}

	@Override
	public void onDataLoaded(Object result) {				
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.weixin_share_ll:
			shareDialog.dismiss();
			
			// The drawing cache must be enabled before getDrawingCache returns a bitmap of the
			// view's current content; it is left enabled afterwards.
			shareView.setDrawingCacheEnabled(true);	
			Bitmap weixinBmp = shareView.getDrawingCache();
			shareBitmapToWeChat(weixinBmp, SendMessageToWX.Req.WXSceneSession);
			break;
		case R.id.friend_share_ll:
			shareDialog.dismiss();
			
			shareView.setDrawingCacheEnabled(true);	
			Bitmap friendBmp = shareView.getDrawingCache();
			shareBitmapToWeChat(friendBmp, SendMessageToWX.Req.WXSceneTimeline);
			break;
		// The Weibo choice only closes the popup; nothing is shared.
		case R.id.sina_space_share_ll:
			shareDialog.dismiss();
			break;
		case R.id.qq_share_ll:
			shareDialog.dismiss();
			
			// The screenshot helper receives the view, the task to run next, and the path from
			// createQrImageFile.
			shareHelper.takeScreenshot(shareView, new ShareQrcodeTask(this), true, true, qrImagePath);
			break;
		case R.id.save_qr_ll:
			shareDialog.dismiss();
			
			shareHelper.takeScreenshot(shareView, new SaveSuccessToastTask(this), true, true, qrImagePath);
			break;
		case R.id.copy_line_ll:
			copyToClipboard(shareText);
			showToast("");
			
			shareDialog.dismiss();
			break;
		case R.id.phone_share_ll:
			// Opens the system share chooser with plain text: the goods name, a fixed promotional
			// phrase, then shareText, which holds the detail extra.
			Intent phoneShare = new Intent(android.content.Intent.ACTION_SEND);    
			phoneShare.setType("text/plain");    
			phoneShare.putExtra(Intent.EXTRA_SUBJECT, "");    
			phoneShare.putExtra(Intent.EXTRA_TEXT, goodsName + "火热畅销中！" + shareText);    
			phoneShare = Intent.createChooser(phoneShare, getTitle());    
			startActivity(phoneShare);
			shareDialog.dismiss();
			break;
		case R.id.cancle_iv:
			shareDialog.dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setTitleText("");
		
		Intent intent = getIntent();
		goodsDetail = intent.getStringExtra("");
		goodsImageUrl = intent.getStringExtra("goods_path");
		shopName = intent.getStringExtra("shop_name");
		goodsName = intent.getStringExtra("goods_name");
		
		// The copy-link and system-share actions both use this value.
		shareText = goodsDetail;
		
		shareDialog = new SharePopup(this, this);
		shareHelper = new GlobalScreenshot(this);
		
		setRightText("", new QrcodeShareClickListener(this));
		// shareView must be found here because every capture-based share action reads it.
		shareView = this.findViewById(R.id.mainView);
		
		TextView shopNameTv = (TextView)findViewById(R.id.shop_name_tv);
		shopNameTv.setText(shopName);
		
		qrImageView = (ImageView)findViewById(R.id.qr_iv);
		goodsImageView = (ImageView)findViewById(R.id.goodImage_iv);
		
		// Registered here and unregistered in onDestroy, so the handle lives for the whole screen.
		wxApi = WXAPIFactory.createWXAPI(this, "", false);
		wxApi.registerApp("");
		
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "");
		weiboApi.registerApp();
		
		// Runs last and only once, so qrImagePath depends on the goods name read above.
		createQrImageFile();					
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
		
		wxApi.unregisterApp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Converts 50 dp to pixels with the display density, e.g. density 3.0 gives 150x150 px.
		// The same metrics object goes to the image callback.
		DisplayMetrics dm = new DisplayMetrics();
		GoodsQrcodeActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				
		Picasso.with(this.getApplicationContext())
		.load(goodsImageUrl)
		.placeholder(R.drawable.pinpai_small)
		.error(R.drawable.pinpai_small)
		.resize((int)(50 * dm.density), (int)(50 * dm.density))
		.into(goodsImageView, new QrcodeImageCallback(this, dm));
	}
}
