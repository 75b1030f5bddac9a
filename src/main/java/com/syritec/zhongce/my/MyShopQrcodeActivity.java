/*
 * Shows the shop's QR code with the merchant name, phone and logo, and lets the user share or save
 * that screen. onCreate reads the shop extras from the intent, prepares the save path and
 * registers the WeChat and Weibo APIs; onResume draws the QR code for shopUrl and loads the logo.
 * Choices made in sharePopup arrive at onClick: the WeChat targets send mainView's drawing cache,
 * while QQ and save go through GlobalScreenshot.
 */
package com.syritec.zhongce.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.UserSession;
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

/**
 * 
 * 店铺二维码界面
 * 
 */
public class MyShopQrcodeActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView qrImageView;
	private ImageView photoImageView;
	String shopUrl, shopName, shopSign,shareUrl;// 店铺首页地址,店铺名称,店铺签名,店铺分享地址
	public String logoPath;
	private IWXAPI wxApi;// 微信分享API接口
	private IWeiboShareAPI weiboApi = null;// 微博api接口
	String qrFilePath,saveDir,qrFileName;// 二维码保存地址，文件夹，文件名
	/**
	 * Given mainView, saveDir, qrFileName and a callback by the QQ and save actions.
	 */
	GlobalScreenshot shareHelper;
	SharePopup sharePopup;
	public View mainView;

	@Override
	public void onDataLoaded(Object data) {

	}

	@Override
	protected void initContent() {
		setContentView(R.layout.qrimage_shop);
	}

	@Override
	public void refresh() {
	}

	@Override
	public Object createData() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_iv:
			sharePopup.dismiss();
			break;
		case R.id.weixin_share_ll:// 微信好友
			sharePopup.dismiss();
			// getDrawingCache only builds the view's bitmap while the cache is enabled; scene 0
			// sends to a WeChat chat and scene 1 to Moments.
			mainView.setDrawingCacheEnabled(true);
			shareImageToWeixin(mainView.getDrawingCache(), 0);
			break;
		case R.id.friend_share_ll:// 微信朋友圈
			sharePopup.dismiss();
			mainView.setDrawingCacheEnabled(true);
			shareImageToWeixin(mainView.getDrawingCache(), 1);

			break;
		case R.id.qq_share_ll:// 手机QQ好友
			sharePopup.dismiss();
			// ShareRunnable then shares the file at qrFilePath, which initSavePath builds from
			// saveDir plus qrFileName.
			shareHelper.takeScreenshot(mainView, new ShareRunnable(this), true,
					true,saveDir,qrFileName,this);
			break;
		case R.id.sina_space_share_ll:// 新浪空间
			sharePopup.dismiss();
			break;
		case R.id.save_qr_ll:// 保存
			sharePopup.dismiss();
			shareHelper.takeScreenshot(mainView, new SaveSuccessRunnable(this),
					true, true,saveDir,qrFileName,this);
			break;

		case R.id.phone_share_ll:
			// Shares the promotional text plus shareUrl as plain text through the system chooser,
			// titled with this activity's title.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(Intent.EXTRA_TEXT, "这家微店在疯狂促销，进来看看！"
					+ shareUrl);
			startActivity(Intent.createChooser(intent, this.getTitle()));
			sharePopup.dismiss();
			break;
		case R.id.copy_line_ll:
			copyToClipboard(shareUrl);
			showToast("复制成功");
			sharePopup.dismiss();
			break;

		default:
			break;
		}
	}

	private void shareImageToWeixin(Bitmap bitmap, int scene) {

		// Without the WeChat app installed, a toast is shown and nothing is sent.
		if (!wxApi.isWXAppInstalled()) {
			showToast("您还未安装微信客户端");
			return;
		}
		WXImageObject imgObj = new WXImageObject(bitmap);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// The 150 by 150 scaled bitmap becomes the message thumbnail and is recycled by
		// bitmapToJpegBytes, while the bitmap given to the method goes into imgObj.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);

		msg.thumbData = ImageUtils.bitmapToJpegBytes(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Prefix plus the current milliseconds, for example "img12345" at 12345 ms.
		req.transaction = generateTransaction("img");
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Missing extras give null: a null logoPath skips the logo load in onResume, and a null
		// shopName makes the file name "null.png".
		logoPath = intent.getStringExtra("logo_path");
		shopName = intent.getStringExtra("shop_name");
		shopUrl = intent.getStringExtra("shop_url");
		shopSign = intent.getStringExtra("shop_sign");

		setTitleText("店铺二维码");
		shareUrl = shopUrl;
		// onClick dismisses this popup in every case it names.
		sharePopup = new SharePopup(this,this);

		((TextView)findViewById(R.id.username_tv)).setText((UserSession.getInstance().getHomeData().user.merName == null?"云商":UserSession.getInstance().getHomeData().user.merName) + "微店");
		((TextView)findViewById(R.id.phone_tv)).setText("联系电话:"+UserSession.getInstance().getHomeData().user.merMobile);
		shareHelper = new GlobalScreenshot(this);
		setRightText("分享", new ShareClickListener(this));

		// mainView is what both the WeChat drawing cache and the screenshot capture.
		mainView = findViewById(R.id.mainView);
		qrImageView = (ImageView) findViewById(R.id.qr_iv);
		photoImageView = (ImageView) findViewById(R.id.photo_riv);
		// Must run before any save or QQ click, since those read saveDir and qrFileName.
		initSavePath();//用于保存二维码，及其文件夹路径,和名称
		// 微信分享
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",
				false);
		wxApi.registerApp("YOUR_WX_APP_ID");

		// 新浪微博分享
		weiboApi = WeiboShareSDK.createWeiboAPI(this,
				"YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		
	}
	private void initSavePath(){
		String sdcardPath = getSdcardPath();
		// Without an SD card path, qrFilePath, saveDir and qrFileName stay null.
		if (sdcardPath == null) {
			showToast("没有sd卡，无法保存二维码，请插入sd卡!");
		} else {
			File file = new File(sdcardPath + "/zhongce/");

			if (!file.exists()) {
				file.mkdir();
			}
			// With shopName "abc", qrFileName is "abc.png" and qrFilePath equals saveDir plus
			// qrFileName, ending in /zhongce/abc.png.
			qrFilePath = file.getAbsolutePath() + "/" + shopName + ".png";
			saveDir = file.getAbsolutePath()+"/";
			qrFileName = shopName + ".png";
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wxApi.unregisterApp();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 生成二维码
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The QR code is a 160 dp square redrawn on every resume; at density 2.0 that is 320 by
		// 320 pixels.
		Bitmap qrCodeData = createQrBitmap(shopUrl,
				(int) (160 * displayMetrics.density),
				(int) (160 * displayMetrics.density));
		qrImageView.setImageBitmap(qrCodeData);

		// The logo is an 80 dp square, with share_photo shown while loading and on failure.
		if (logoPath != null) {
			Picasso.with(getApplicationContext())
					.load(logoPath)
					.placeholder(R.drawable.share_photo)
					.error(R.drawable.share_photo)
					.resize((int) (80 * displayMetrics.density),
							(int) (80 * displayMetrics.density))
					.into(photoImageView);
		}

	}

	private String generateTransaction(String prefix) {
		return prefix == null ? String.valueOf(System.currentTimeMillis())
				: prefix + String.valueOf(System.currentTimeMillis());
	}
}
