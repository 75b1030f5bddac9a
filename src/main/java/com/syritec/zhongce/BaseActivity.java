/*
 * Abstract base for the app's screens. onCreate first lets the subclass inflate its layout through
 * initContent, then looks up the shared header views and creates the QQ SDK instance that the
 * share methods use. setContentView either inflates the subclass layout directly or, when
 * useBaseLayout is set beforehand, places it inside the container of base_layout. The user session
 * is saved to the instance-state bundle under "userinfo" and restored from it when the activity is
 * re-created. The other methods are helpers: QR bitmap drawing, image downscaling, file checks and
 * Base64, QQ sharing gated on the installed QQ version, a custom toast, amount and phone-number
 * formatting, and the verification dialog.
 */
package com.syritec.zhongce;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.widget.ConfirmDialog;
import com.syritec.zhongce.util.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseActivity extends SwipeActivity {

	View headLeftView;
	public View headRightView;

	public TextView  rightTextView;
	public ProgressBar headProgressBar;

	boolean showLoadingDialog = true;
	public boolean useBaseLayout=false;
	public boolean pending=false;
	public boolean closed=false;
	public Tencent tencent;
	private TextView titleView;

	/**
	 * Default handler for the left header view, attached in onCreate only when head_img_left
	 * exists.
	 */
	OnClickListener mHeadleftClick = new HeadLeftClickListener(this);
	/**
	 * Returns null for a null or empty URL and on an encoding failure. Otherwise it returns a
	 * width-by-height bitmap in which each set module is opaque black and every other pixel is
	 * opaque white.
	 */
	public Bitmap createQrBitmap(String url, int width, int height) {
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			// The character-set hint makes the writer encode the text as UTF-8 rather than its
			// default charset.
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

			// 生成二维矩阵,编码时指定大小
			BitMatrix matrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, width, height, hst);

			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[width * height];
			// 矩阵高度
			for (int y = 0; y < height; y++) {
				// 矩阵宽度
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Pixels are stored row by row at y*width+x, e.g. x=3, y=2, width=200
						// lands at index 403.
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}

				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}

	}

	public void setLeftVisibility(int visibility) {
		this.headLeftView.setVisibility(visibility);
	}

	/**
	 * Replaces the mHeadleftClick handler set in onCreate and changes visibility and background
	 * together; headLeftView is null before onCreate and when the layout lacks head_img_left.
	 */
	public void setLeftButton(int visibility, int res, OnClickListener click) {
		headLeftView.setVisibility(visibility);
		headLeftView.setBackgroundResource(res);
		headLeftView.setOnClickListener(click);
	}

	abstract public void onDataLoaded(Object o);

	/**
	 * 设置标题
	 * @param text
	 */
	public void setTitleText(String text){
		titleView.setText(text);
	}
	/**
	 * 设置右标题
	 * @param text
	 * @param click
	 */
	public void setRightText(String text,OnClickListener click){
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(text);
		rightTextView.setOnClickListener(click);
	}
	/**
	 * 压缩图片
	 * @param urlPath
	 * @param newFile
	 */
	public void compressImage(String urlPath,String newFile){
		// Does nothing if the source path is null or missing.
		if(urlPath==null){
			return;
		}
		File f= new File(urlPath);
		if (!f.exists()) {
			return;
		}
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		File file=new File(newFile);
		// An existing file at newFile is deleted before decoding, so a later decode failure leaves
		// no output file.
		if (file.exists()) {
			file.delete();
		}
		// This first decode only fills outWidth and outHeight without allocating pixels; those
		// sizes choose the sample size.
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(urlPath, newOpts);
		 // The estimate counts two bytes per pixel, so images under 40000 (20000 pixels) are
		 // decoded at full size.
		 int oldbyte = newOpts.outHeight*newOpts.outWidth*2;
		 if( oldbyte >=40000){
			double scale;
			if(newOpts.outHeight > newOpts.outWidth){
		        scale = newOpts.outHeight / 400;
			}
			else{
		        scale = newOpts.outWidth / 400;
			}
		    // The sample size becomes the largest power of two not above the longer side divided
		    // by 400 in integer arithmetic. For a 900-wide, 1200-high image: 1200/400 = 3, log2 3
		    // ≈ 1.58, floor 1, giving 2, and the image decodes at 450x600.
		    newOpts.inSampleSize = (int)Math.pow(2.0,Math.floor(Math.log(scale)/Math.log(2.0)));
		}

		// With the flag off, the second decode produces pixels at the chosen sample size.
		newOpts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(urlPath, newOpts);
		if (bitmap == null) {
			return;
		}
		try {
				FileOutputStream out = new FileOutputStream(file);
				// Always written as JPEG at quality 90, whatever the source format; the bitmap is
				// recycled right after, so it must not be reused.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				bitmap.recycle();
				System.gc();
			} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 分享图片到QQ
	 */
	public void shareImage(String title,String imageUrl,String url) {
			// Needs tencent, created in onCreate. It sends the title, local image path and target
			// link with request type 1; when QQ is missing or too old for isQqSupported, only a
			// toast is shown.
			Logger.log("onClickShareImage"+":"+title+" imageUrl:"+imageUrl+" url:"+url);
			if (isQqSupported(this)) {
				final Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title",title);
				params.putString("imageLocalUrl",imageUrl);
				params.putString("targetUrl", url);
				tencent.shareToQQ(this, params, new ShareListener(this));
			} else {
				showToast("未安装QQ或QQ版本太低，不支持好友分享！");
			}
	}
	/**
	 * 分享超链接
	 */
	public void shareLink(String title,String summary,String url,String imageUrl) {
		Logger.log(title+" "+summary+" "+url+" "+imageUrl);
			if (isQqSupported(this)) {
				final Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title",title);
				params.putString("summary",summary);
				// An imageUrl starting with "http:" is sent as a remote image, any other non-null
				// value as a local path, and null adds no image key.
				if (imageUrl!=null) {
					if (imageUrl.indexOf("http:")==0) {
						params.putString("imageUrl", imageUrl);
					}else{
						params.putString("imageLocalUrl", imageUrl);
					}
				}
				params.putString("targetUrl", url);
				tencent.shareToQQ(this, params, new ShareListener(this));
			} else {
				showToast("未安装QQ或QQ版本太低，不支持好友分享！");
			}
		}
	public void setShowLoadingDialog(boolean show) {
		this.showLoadingDialog=show;
	}
	public boolean isQqSupported(Context context) {
			// Returns true only when package com.tencent.mobileqq is found and its version passes
			// the check below; any lookup error counts as unsupported.
			boolean installed = false;
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq",0);
			} catch (Throwable e) {
				return installed;
			}
			if (packageInfo == null)
				return installed;
			// Each dot-separated part is parsed as an integer, and a part that doesn't parse
			// counts as 0, e.g. "4.6.beta" becomes [4, 6, 0].
			String[] verStrs = packageInfo.versionName.split("\\.");
			int[] verInfo = new int[verStrs.length];
			for (int i = 0; i < verInfo.length; i++) {
				try {
					verInfo[i] = Integer.parseInt(verStrs[i]);
				} catch (Throwable e) {
					verInfo[i] = 0;
				}
			}
			// Accepts a major version of 5 or more, or a major version of 4 or more with a minor
			// version of 6 or more: "5.0" and "4.6" pass, "4.5" fails.
			if ((verInfo.length > 0 && verInfo[0] >= 5) ||
				(verInfo.length > 1 && verInfo[0] >= 4 && verInfo[1] >= 6)) {
				installed = true;
			}
			return installed;
		}

	/**
	 * 刷新整个页面
	 */
	abstract public void refresh();

	public void setRightButton(int visibility, int res, OnClickListener click) {
		this.headRightView.setVisibility(visibility);
		headRightView.setBackgroundResource(res);
		headRightView.setOnClickListener(click);
	}
	/**
	 * 自定义Toast
	 * @param ToastMsg
	 */
	public  void showToast(String ToastMsg) {
	        // Inflates my_toast and shows it as a short toast, with the message placed in its
	        // TextViewInfo view.
	        LayoutInflater inflater = getLayoutInflater();
		    View layout = inflater.inflate(R.layout.my_toast,null);
			Toast t=new Toast(getApplicationContext());
			t.setDuration(Toast.LENGTH_SHORT);
			t.setView(layout);
			TextView text = (TextView) layout.findViewById(R.id.TextViewInfo);
			text.setText(ToastMsg);
			t.show();
	}
	protected abstract void initContent();

	/**
	 * 创建数据对象
	 * @return
	 */
	public abstract Object createData() ;

	/**
	 * 检测图片的大小
	 * @param filename
	 * @return
	 */
	public boolean isFileUsable(String filename) {
		// Returns true only for an existing file of at most 1 MiB (1048576 bytes); a larger file
		// is deleted as a side effect before false is returned, and a missing file also gives
		// false.
		File file = new File(filename);
		if (file.exists()) {
			if (file.length() > 1024 * 1024) {
				file.delete();
				return false;

			} else {
				return true;
			}

		}
		return false;
	}
	/**
	 * 对文件进行base64编码
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public String encodeFileToBase64(String path) throws IOException {
		// A null path and a missing file both give an empty string, the same result as an empty
		// file.
		if (path == null) {
			return "";
		}
		File file = new File(path);
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			// The buffer is sized from available() and filled by one read; NO_WRAP makes the
			// Base64 output a single line.
			int avail = fis.available();
			byte[] b = new byte[avail];
			fis.read(b);
			fis.close();
			return Base64.encodeToString(b, Base64.NO_WRAP);
		} else {
			return "";
		}

	}
	public void startTask() {
		new RequestTask(this, this).execute();
	}

	public String getSdcardPath() {
		// Returns null when external storage is not mounted, so callers must check before building
		// paths on it.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdDir = null;
			sdDir = Environment.getExternalStorageDirectory();
			return sdDir.toString();
		}
		return null;
	}
	/**
	 * 分转元
	 * @param num
	 * @return
	 */
	public String centsToYuan(String num) {
		// Null gives "0.0". Otherwise the value is divided by 100 as a double and printed with
		// Java's double formatting, e.g. "12345" gives "123.45" and "100" gives "1.0"; a
		// non-numeric string throws NumberFormatException.
		if (num == null) {
			return "0.0";
		}
		double d = Double.valueOf(num) / 100;
		return d + "";
	}
	/***
	 * 实名认证
	 */
	public void showAuthDialog() {
		// The dialog is shown before its title and message are set. The message depends on
		// merStatus in the session's home data, so UserSession must already hold home data with a
		// loader.
		ConfirmDialog confirmDialog = new ConfirmDialog(this,
				new PersonInfoListener(this), true);
		confirmDialog.show();
		confirmDialog.setTitle("提示");
		HomeData data = UserSession.getInstance().getHomeData();
		// merStatus (the login's mer_status) "1" or "2" means submitted and awaiting review; "3"
		// means rejected. Any other value asks for documents.
		if ("1".equalsIgnoreCase(data.loader.merStatus)||"2".equalsIgnoreCase(data.loader.merStatus)||"2".equalsIgnoreCase(data.loader.merStatus)) {// 已提交，待审核
				confirmDialog.setMessage("认证资料已提交,请等待审核结果!");
		} else if ("3".equalsIgnoreCase(data.loader.merStatus)) {// 审核拒绝
				confirmDialog.setMessage("审核失败,请完善认证资料!");
		} else {
				confirmDialog.setMessage("请提交认证资料!");
		}
	}
	// 分享本地图片到QQ
		public void shareLocalImage(String imageUrl) {
			Logger.log("onClickShareLocalImage_QQ"+":"+imageUrl);
			if (isQqSupported(this)) {
				final Bundle params = new Bundle();
				// Request type 5 is sent with only the local image path, with no title or link,
				// unlike the type 1 used by the other share methods.
				params.putInt("req_type", 5);
				params.putString("imageLocalUrl",imageUrl);
				tencent.shareToQQ(this, params, new ShareListener(this));
			} else {
				showToast("未安装QQ或QQ版本太低，不支持好友分享！");
			}

		}
	/**
	 * 验证电话号码
	 * @param tel
	 */
	public boolean isPhoneNumber(String tel) {
		boolean isphone=true;
		// Matches exactly 11 digits that start with 1 and whose second digit is in the class
		// 3,4,5,7,8. For example, "13812345678" matches and "12812345678" does not; tel must not
		// be null.
		String regex = "^([1][3,4,5,7,8][0-9])\\d{8}$";
		Pattern telRegex = Pattern.compile(regex);
		Matcher m = telRegex.matcher(tel);
		isphone=m.matches();
		return isphone;
	}
	/**
	 * 设置字体大小
	 */
	@Override
	public Resources getResources() {//设置字体大小
        // Every call resets the configuration to defaults, including a font scale of 1.0, and
        // writes it into the shared Resources, so text ignores the system font-size setting.
        final Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
}
	/**
	 * 复制到剪贴板
	 * @param text
	 */
	public void copyToClipboard(String text){
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(text);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initContent runs before any lookup so that the subclass layout exists. Each head view is
		// then searched in that layout and is null when its id is absent.
		initContent();
		// On re-creation, the session that onSaveInstanceState stored under "userinfo" replaces
		// the current UserSession instance.
		if(savedInstanceState != null) {
			// 从备份变量恢复用户数据信息
			Logger.log("BaseActivity","restore instatnce");
			UserSession.setInstance((UserSession)savedInstanceState.getSerializable("userinfo"));
		}		
			
		rightTextView=(TextView) findViewById(R.id.right_tv);
		headLeftView = findViewById(R.id.head_img_left);
		// Only the left view is null-checked. setTitleText, setRightText and setRightButton use
		// their views directly, so a subclass that calls them needs those ids in its layout.
		if (headLeftView != null) {
			headLeftView.setOnClickListener(mHeadleftClick);
		}
		headRightView = findViewById(R.id.head_img_right);
		titleView= (TextView) findViewById(R.id.head_text_title);
		headProgressBar=(ProgressBar) findViewById(R.id.head_progress_right);
		// The Tencent instance is created only here, so the share methods can be used only after
		// onCreate.
		tencent=Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.log("BaseActivity","onSaveInstanceState");
		// Stores the whole UserSession, which must be Serializable, under the key that onCreate
		// reads back.
		outState.putSerializable("userinfo", UserSession.getInstance());
		super.onSaveInstanceState(outState);
	}


	@Override
	public void setContentView(int layoutResID) {
		// 默认不使用两层布局
		if (!useBaseLayout) {
			super.setContentView(layoutResID);
			return;
		}
		// useBaseLayout is read at call time, so a subclass sets it before calling setContentView.
		// In that case base_layout becomes the content and the subclass layout is inflated into
		// its container LinearLayout.
		super.setContentView(R.layout.base_layout);
		LinearLayout parent = (LinearLayout) findViewById(R.id.container);
		LinearLayout.inflate(this, layoutResID, parent);
	}

	@Override
	public void setTitle(int titleId) {
		// An id of -1 hides the title; any other id sets its text. titleView is only found in
		// onCreate, so this works only after that lookup.
		if(titleId == -1) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(titleId);
		}
	}
}
