/*
 * Shows the merchant's name, phone, avatar and a QR image of the merchant short URL, and shares
 * that card. onCreate sizes the QR area, registers the WeChat API, builds the share popup and
 * fixes the save folder; onResume redraws the QR image and avatar. Popup clicks either screenshot
 * shareView through GlobalScreenshot into saveDir/saveFileName, pass the view's drawing cache to
 * shareBitmapToWeixin, or share the short URL as text or clipboard.
 */
package com.syritec.zhongce.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.qrcode.GlobalScreenshot;
import com.syritec.zhongce.widget.RoundImageView;
import com.syritec.zhongce.widget.SharePopup;
import com.syritec.zhongce.util.Logger;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 二维码分享
 */
public class MyQrcodeActivity extends BaseActivity implements View.OnClickListener {
    private int qrSize = 240;
    String savePath;
    View shareView;
	private ImageView qrImageView;
    String saveDir;
    String saveFileName;
    GlobalScreenshot shareUtil;
    private IWXAPI wxApi;
    SharePopup shareDialog;
    RoundImageView avatarView;
    LinearLayout qrContainer;

    private static boolean shareEnabled = true;
    /**
     * Stops with a toast when WeChat is not installed. Otherwise it sends the full bitmap plus a
     * 150x150 thumbnail, tagged with an "img"-prefixed id; scene picks chat or moments.
     */
    private void shareBitmapToWeixin(Bitmap bitmap,int scene) {
        if (!wxApi.isWXAppInstalled()){
            showToast("");
            return ;
        }
        WXImageObject wxImage = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImage;
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        msg.thumbData = ImageUtils.bitmapToJpegBytes(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildUniqueId("img");
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }
	/**
	 * Builds "<sdcard>/zhongce/myqrcode.png"; mkdir creates only the last folder. When no sdcard
	 * path is found it only toasts, leaving the three path fields null for the screenshot actions.
	 */
	private void prepareSaveDir() {
		String sdcardRoot = getSdcardPath();
		if (sdcardRoot == null) {
			showToast( "" );
			return;
		}
		File storageDir = new File( sdcardRoot + "/zhongce/");
		if (!storageDir.exists() ) {
			storageDir.mkdir();
		} 
		savePath = storageDir.getAbsolutePath() + "/myqrcode.png";
		saveDir = storageDir.getAbsolutePath() + "/";
		saveFileName = "myqrcode.png";
	}


	/**
	 * A null type gives the bare millisecond time; two calls in the same millisecond return the
	 * same id.
	 */
	private String buildUniqueId(String type) {
		return ( type == null ) ?
				String.valueOf(System.currentTimeMillis()) :
						type + System.currentTimeMillis();
	}
	@Override
	public void onDataLoaded(Object result) {
	}
	
	@Override
	public void refresh() {
	}

	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.activity_qrimage);
	}

    public Bitmap createQrBitmap() {
	      return null;
	      }
	@Override
	public Object createData() {
		return createQrBitmap();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.qq_share_ll:// QQ分享
                shareDialog.dismiss();
                shareUtil.takeScreenshot(shareView, new QrcodeShareRunnable(this), true, true, saveDir, saveFileName, this);
				break;
			case R.id.weixin_share_ll:// 微信分享
                shareDialog.dismiss();
                // The drawing cache is enabled first so getDrawingCache renders the card into a
                // bitmap.
                shareView.setDrawingCacheEnabled(true);
                shareBitmapToWeixin(shareView.getDrawingCache(), SendMessageToWX.Req.WXSceneSession);
				break;
			case R.id.friend_share_ll:// 朋友圈
                shareDialog.dismiss();
                shareView.setDrawingCacheEnabled(true);
                shareBitmapToWeixin(shareView.getDrawingCache(), SendMessageToWX.Req.WXSceneTimeline);
				break;
			case R.id.sina_space_share_ll://新浪空间分享
                shareDialog.dismiss();
				break;
			case R.id.phone_share_ll:// 短信分享
				// Text sharing goes through the system chooser with the short URL appended to the
				// message, and the popup closes after launch.
				Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
				intent.putExtra(Intent.EXTRA_TEXT, "\u60a8\u597d!\u4e92\u8054\u7f51+\u652f\u4ed8=\u661f\u6cb3\u4f18\u9009\uff0c\u201c\u661f\u6cb3\u4f18\u9009\u201d\u9080\u60a8\u5171\u8d62\u672a\u6765!" + UserSession.getInstance().getHomeData().loader.merShortUrl );
				startActivity(Intent.createChooser(intent, getTitle()));
                shareDialog.dismiss();
				break;
			case R.id.save_qr_ll://保存二维码
                shareDialog.dismiss();
				shareUtil.takeScreenshot(shareView, new QrcodeSaveSuccessRunnable(this), true, true, saveDir, saveFileName,this);
				break;
			case R.id.copy_line_ll:// 复制链接
				copyToClipboard( UserSession.getInstance().getHomeData().loader.merShortUrl );
				showToast( "" );
                shareDialog.dismiss();
				break;
			case R.id.cancle_iv:// 取消
                shareDialog.dismiss();
				break;
			default:
				break;
				
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("");
		qrContainer = (LinearLayout) findViewById(R.id.qr_ll);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams linearParams = qrContainer.getLayoutParams(); //取控件当前的布局参数
        // Integer math; e.g. a 1080 px wide screen gives 1080 * 2 / 5 = 432 px.
        linearParams.height = dm.widthPixels * 2/5;// 控件的高强制设为屏宽的2/5
        qrContainer.setLayoutParams(linearParams);
        shareUtil = new GlobalScreenshot(this);
        // The API is created and registered once here, before any share click calls it.
        wxApi = WXAPIFactory.createWXAPI(this,"",false);
        wxApi.registerApp("");
        shareDialog = new SharePopup(this, this);
		setRightText( "", new QrcodeClickListener(this));
        shareView = this.findViewById(R.id.mainView);
		((TextView)findViewById(R.id.username_tv)).setText(UserSession.getInstance().getHomeData().loader.merName);
		((TextView)findViewById(R.id.phone_tv)).setText(UserSession.getInstance().getHomeData().loader.merMobile);
        qrImageView = (ImageView) findViewById(R.id.qr_iv);
		avatarView = (RoundImageView) findViewById(R.id.photo_iv_head);
		// Runs last in onCreate so saveDir and saveFileName are set before any save or QQ click.
		prepareSaveDir();
	}

	@Override
	protected void onResume() {
		super.onResume();
        Logger.log("====onclick==onResume");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The QR image is rebuilt on each resume at 130dp square, e.g. 390 px at density 3, so it
        // tracks the current short URL.
        qrImageView.setImageBitmap(createQrBitmap(UserSession.getInstance().getHomeData().loader.merShortUrl, (int)(130.0f * dm.density),  (int)(130.0f * dm.density)));
        String img = UserSession.getInstance().getShopLogoPath();
        // The avatar loads only when a shop logo path exists, at 80dp square with the default
        // photo as placeholder and error image.
        if (img!=null) {
        	Picasso.with(getApplicationContext()).load(img).placeholder(R.drawable.share_photo).error(R.drawable.share_photo).resize((int)(dm.density*80),(int)(dm.density*80)).into(avatarView);
        }
	}
   
}
