/*
 * Lets the user edit a shop's settings and send them to the server through one form screen.
 * Creation reads the shop from the launching intent, builds both popups and starts a load request.
 * The server reply fills the form. Child screens and the image popup return values through
 * onActivityResult, keyed by request codes 1 to 7 that are kept in pickTarget. The save button
 * builds a second request from whatever fields are set. The shared requestStep tells createData
 * and onDataLoaded which of the two requests is running: 0 for the load and 1 for the save.
 */
package com.syritec.zhongce.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.PicSelectActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.util.Logger;
import com.syritec.zhongce.widget.WheelView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Holds the edited values in fields until save. A field stays null, or keeps its loaded value,
 * until the server reply or a child screen fills it, and the save request only includes the fields
 * that are non-empty.
 */
public class BeautifyShopActivity extends BaseActivity implements View.OnClickListener {
	private String shopId;
	private EditText shopNameEt;
	private EditText wechatEt;
	private ImageView logoImageView;
	private PopupWindow imagePopup;
	private WheelView closeTimeWheel;
	/**
	 * These entries are copied into closeTimeList for the wheel. The wheel position i stands for a
	 * closing time of i + 1 hours, as computed in the confirm handler of onClick.
	 */
	private static final String[] hourOptions = {
		"",
		"",
		"",
		"",
		"",
	};
	/**
	 * This list is raw-typed and filled by initCloseTimePopup. Until then, the indexOf lookup in
	 * fillShopInfo finds nothing.
	 */
	private ArrayList closeTimeList = new ArrayList();
	private int closeTimeIndex = 0;
	private View shopBackgroundRl;
	private PopupWindow closeTimePopup;
	/**
	 * Holds the request code for the next startActivityForResult. The image popup sets it to 1 or
	 * 2, and the gallery branch rewrites it to 3 or 4.
	 */
	private int pickTarget = 1;
	/**
	 * The camera writes its full image here. For request code 1, onActivityResult compresses it
	 * into logoPath.
	 */
	String tempImagePath;
	String logoPath;
	String backgroundPath;
	private String contactName;
	private String contactPhone;
	private String province;
	private String city;
	private String county;
	private String address;
	private String shopSign;
	private String requestParams;
	/**
	 * 0 means the next task loads the shop, and 1 means it saves the edits.
	 */
	private int requestStep = 0;
	private String closeTime;
	private String agreeFlag;
	
	/**
	 * Returns null and launches nothing when getSdcardPath gives null. Otherwise it points the
	 * camera at temp.png and returns the sdcard path plus subPath, where the compressed copy is
	 * meant to go.
	 */
	private String takePhoto(int requestCode, String subPath) {
		String sdcardPath = getSdcardPath();
		Intent pic = null;
		String imgPath = null;
		if (sdcardPath != null) {
			pic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			tempImagePath = sdcardPath + "/zhongceshangwu/goods/temp.png";
			imgPath = sdcardPath + subPath;
			Uri uri = Uri.fromFile(new File(tempImagePath));
			pic.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(pic, requestCode);
		}
		return imgPath;
	}
	
	/**
	 * Copies the server's shop data into the form and into the fields that a later save sends
	 * back.
	 */
	private void fillShopInfo(JSONObject shopInfo) {
		agreeFlag = shopInfo.getString("agree");
		// A missing "agree" key makes getString return null, and this call then throws.
		if(agreeFlag.equals("0")){
			TextView agreement = ((TextView) findViewById(R.id.agreement_tv));
			agreement.setText("");
		}else{
			TextView agreement = ((TextView) findViewById(R.id.agreement_tv));
			agreement.setText("");
		}
		shopId = shopInfo.getString("shop_id");
		String logo = shopInfo.getString("shop_logo");
		Picasso.with(getApplicationContext())
				.load(logo)
				.placeholder(R.drawable.wdsz_icon_tx)
				.error(R.drawable.wdsz_icon_tx)
				.into(logoImageView);
		shopSign = shopInfo.getString("shop_sign");
		if (!TextUtils.isEmpty(shopSign)) {
			TextView background = (TextView) findViewById(R.id.background_hint_tv);
			background.setText("");
		}
		shopNameEt.setText(shopInfo.getString("shop_name"));
		wechatEt.setText(shopInfo.getString("wechat_id"));
		contactPhone = shopInfo.getString("contact_mobile");
		contactName = shopInfo.getString("contact_name");
		TextView notic = ((TextView) findViewById(R.id.gaongao_et));
		notic.setText(shopInfo.getString("affiche"));
		// This local variable shadows the address field and only builds the display text. For
		// example, province "A", an empty city, county "C" and address "D" give "ACD".
		String address = "";
		province = shopInfo.getString("province");
		if (!TextUtils.isEmpty(province)) {
			address = province;
		}
		city = shopInfo.getString("city");
		if (!TextUtils.isEmpty(city)) {
			address += city;
		}
		county = shopInfo.getString("county");
		if (!TextUtils.isEmpty(county)) {
			address += county;
		}
		this.address = shopInfo.getString("address");
		if (!TextUtils.isEmpty(this.address)) {
			address += this.address;
		}
		if (!TextUtils.isEmpty(address)) {
			TextView addressHintTv = (TextView) findViewById(R.id.address_hint_tv);
			addressHintTv.setText(address);
		}
		// close_time is in milliseconds and is shown as whole hours. For example, "7200000"
		// becomes hour 2 and the label "2". indexOf returns -1 when "2" is not an entry of
		// closeTimeList.
		String closeTimeMillis = shopInfo.getString("close_time");
		if (!TextUtils.isEmpty(closeTimeMillis)) {
			long time = Long.valueOf(closeTimeMillis);
			long hour = time / 3600000;
			String show = hour + "";
			TextView textView = (TextView) findViewById(R.id.close_tv);
			textView.setText(show);
			closeTimeIndex = closeTimeList.indexOf(show);
			closeTime = closeTimeMillis;
		}
		// total_brok is passed through centsToYuan before display.
		String totalBrokerage = shopInfo.getString("total_brok");
		TextView commissionHintTv = (TextView) findViewById(R.id.commission_hint_tv);
		commissionHintTv.setText(centsToYuan(totalBrokerage) + "");
	}
	
	/**
	 * Builds the photo/gallery/cancel popup, with this activity as the listener for each button.
	 * It ends by starting the shop load, so shopId must already hold the intent value.
	 */
	private void initImagePopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popup = inflater.inflate(R.layout.select_image, null, true);
		popup.findViewById(R.id.registertakephoto).setOnClickListener(this);
		popup.findViewById(R.id.registerfromphone).setOnClickListener(this);
		popup.findViewById(R.id.cancle_tv).setOnClickListener(this);
		imagePopup = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		imagePopup.setBackgroundDrawable(new BitmapDrawable());
		imagePopup.setAnimationStyle(R.style.PopupAnimation);
		imagePopup.setFocusable(true);
		imagePopup.setOutsideTouchable(true);
		loadShopInfo();
	}

	/**
	 * Fills closeTimeList from hourOptions and hands it to the wheel. Each call appends the
	 * entries again, so the method is called once, from onCreate.
	 */
	private void initCloseTimePopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popup = inflater.inflate(R.layout.close_time, null, true);
		popup.findViewById(R.id.confirm).setOnClickListener(this);
		closeTimeWheel = (WheelView) popup.findViewById(R.id.close_time);
		Collections.addAll(closeTimeList, hourOptions);
		closeTimeWheel.setData(closeTimeList);
		closeTimePopup = new PopupWindow(popup, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		closeTimePopup.setBackgroundDrawable(new BitmapDrawable());
		closeTimePopup.setAnimationStyle(R.style.PopupAnimation);
		closeTimePopup.setFocusable(true);
		closeTimePopup.setOutsideTouchable(true);
	}
	
	/**
	 * Sends shop_id, with signData set to the MD5 hex of the session's oper key. requestStep is
	 * set to 0 so that the reply goes to fillShopInfo.
	 */
	private void loadShopInfo() {
		ObjectNode body = ChannelRequests.newObjectNode();
		body.put("shop_id", shopId);
		ObjectNode authToken=ChannelRequests.newObjectNode();
		authToken.put("signData", Md5Util.md5Hex(UserSession.getInstance()
				.getOperKey()));
		requestParams = ChannelRequests.buildRequest(body, authToken);
		requestStep = 0;
		startTask();
	}

	/**
	 * Creates the goods folder that takePhoto and the compressed images use. Without an sdcard
	 * path, it only shows a toast.
	 */
	private void ensureImageDir() {
		String sdcardPath = getSdcardPath();
		if (sdcardPath == null) {
			showToast("");
			return;
		}
		File dir = new File(sdcardPath + "/zhongceshangwu/goods/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
	
	/**
	 * Step 0 fills the form from the reply's "body" object. Any other step is the save reply,
	 * which returns RESULT_OK and closes the screen.
	 */
	@Override
	public void onDataLoaded(Object obj) {
		if(requestStep == 0){
			fillShopInfo(((JSONObject)obj).getJSONObject("body"));
		}else{
			showToast("店铺美化成功!");
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	protected void initContent() {
		setContentView(R.layout.shop_set_activity);
	}

	/**
	 * Steps 0 and 1 make the same call, and the two differ only in requestParams. Any other step
	 * yields null.
	 */
	@Override
	public Object createData() {
		if(requestStep == 1){
			return ChannelRequests.request(requestParams, "", false);
		}else if(requestStep == 0){
			return ChannelRequests.request(requestParams, "", false);
		}
		return null;
	}

	/**
	 * The request codes are 1 for a logo photo, 2 for the background screen, 3 for a logo from the
	 * gallery, 4 for a background from the gallery, 5 for the address, 6 for the contact and 7 for
	 * the agreement.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("onActivityResult:" + requestCode);
		// A cancelled child screen changes nothing here.
		if (resultCode != RESULT_OK) return;
		if (requestCode == 1) {
			// The photo is compressed first, and the result is only kept when isFileUsable accepts
			// it. Otherwise logoPath is cleared, so save sends no logo.
			compressImage(tempImagePath, logoPath);
			if (!isFileUsable(logoPath)){
				logoPath = null;
				showToast("图片大小超过1MB，不适合上传，请重新拍摄");
				return;
			}else{
				Picasso.with(getApplicationContext())
				.load(new File(logoPath))
				.memoryPolicy(MemoryPolicy.NO_CACHE)
				.placeholder(R.drawable.wdsz_icon_tx)
				.error(R.drawable.wdsz_icon_tx)
				.fit()
				.into(logoImageView);
			}
		} else if (requestCode == 2) {
			// The background screen returns the chosen path, which is sent as shop_sign on save.
			backgroundPath = data.getStringExtra("url_background");
			if (!TextUtils.isEmpty(backgroundPath)) {
				TextView background = (TextView) findViewById(R.id.background_hint_tv);
				background.setText("");
			}
		} else if (requestCode == 3) {
			ArrayList<String> images = data.getStringArrayListExtra("images");
			// PicSelectActivity is started with nums 1, so only the first entry is used.
			logoPath = images.get(0);
			if (!isFileUsable(logoPath)){
				logoPath = null;
				showToast("图片大小超过1MB，不适合上传，请重新拍摄");
				return;
			}else{
				Picasso.with(getApplicationContext())
				.load(new File(logoPath))
				.memoryPolicy(MemoryPolicy.NO_CACHE)
				.placeholder(R.drawable.wdsz_icon_tx)
				.error(R.drawable.wdsz_icon_tx)
				.fit()
				.into(logoImageView);
			}
		} else if (requestCode == 4) {
			ArrayList<String> images = data.getStringArrayListExtra("images");
			backgroundPath = images.get(0);
		} else if (requestCode == 5) {
			// These replace the loaded location. Save sends each of the four values only if it is
			// non-empty.
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			county = data.getStringExtra("county");
			address = data.getStringExtra("address");
			TextView addressTv = (TextView) findViewById(R.id.address_hint_tv);
			addressTv.setText("");
		} else if (requestCode == 6) {
			contactPhone = data.getStringExtra("contact_phone");
			contactName = data.getStringExtra("contact_name");
			TextView contactTv = (TextView) findViewById(R.id.contact_tv);
			contactTv.setText("");
		}else if(requestCode == 7){
			agreeFlag = data.getStringExtra("agree");
			TextView agreeText = (TextView)findViewById(R.id.agreement_tv);
			agreeText.setText("");
		}
	}

	/**
	 * Handles the form rows, both popups and the save button.
	 */
	@Override
	public void onClick(View v) {
		String logoSubPath = "/zhongceshangwu/goods/logo.png";
		String backgroundSubPath = "/zhongceshangwu/goods/bg.png";
		switch (v.getId()) {
		case R.id.confirm:
			closeTimeIndex = closeTimeWheel.getSelected();
			String text = (String) closeTimeList.get(closeTimeIndex);
			TextView closeTv = (TextView) findViewById(R.id.close_tv);
			closeTv.setText(text);
			// The hour count is the wheel index plus one, in milliseconds. For example, index 2
			// gives 3600000 × 3 = 10800000.
			closeTime = String.valueOf(3600000 * (closeTimeIndex + 1));
			closeTimePopup.dismiss();
			break;

		case R.id.cancle_tv:
			imagePopup.dismiss();
			break;
		case R.id.registertakephoto:
			imagePopup.dismiss();
			// pickTarget is 1 when the popup was opened from the logo row, so the result returns
			// as request code 1.
			String imgPath = takePhoto(pickTarget, pickTarget == 1 ? logoSubPath
					: backgroundSubPath);
			if (pickTarget == 1) {
				logoPath = imgPath;
			} else {
				backgroundPath = imgPath;
			}
			break;

		case R.id.registerfromphone:
			imagePopup.dismiss();
			// gallery picks use request code 3 for the logo and 4 for the background
			if (pickTarget == 1) {
				pickTarget = 3;
			}else if (pickTarget == 2){
				pickTarget = 4;
			}
			Intent i = new Intent(this, PicSelectActivity.class);
			i.putExtra("nums", 1);
			startActivityForResult(i, pickTarget);
			break;

		case R.id.right_tv:
			// The shop name is the only field that is required. The other fields are added only
			// when they are non-empty.
			try{
				String shopName = shopNameEt.getText().toString();
				if(shopName.length()<=0){
					showToast("店铺名称不能为空！");
					break;
				}
				ObjectNode body = ChannelRequests.newObjectNode();
				body.put("shop_id", shopId);
				if (!TextUtils.isEmpty(logoPath)) {
					// Images are sent as the string that encodeFileToBase64 returns for the local
					// file.
					body.put("shop_logo", encodeFileToBase64(logoPath));
				}
				body.put("shop_name", shopName);
				String wechat = wechatEt.getText().toString();
				if (!TextUtils.isEmpty(wechat)) {
					body.put("wechat_id", wechat);
				}
				String notic = ((TextView) findViewById(R.id.gaongao_et))
						.getText().toString();
				if (!TextUtils.isEmpty(notic)) {
					body.put("affiche", notic);
				}
				if (!TextUtils.isEmpty(backgroundPath)) {
					body.put("shop_sign", encodeFileToBase64(backgroundPath));
				}
				if (!TextUtils.isEmpty(closeTime)) {
					body.put("close_time", closeTime);
				}
				if (!TextUtils.isEmpty(province)) {
					body.put("province", province);
				}
				if (!TextUtils.isEmpty(city)) {
					body.put("city", city);
				}
				if (!TextUtils.isEmpty(county)) {
					body.put("county", county);
				}
				if (!TextUtils.isEmpty(address)) {
					body.put("address", address);
				}
				// The save request is only sent when agreeFlag is "0". Any other value shows a
				// toast and sends nothing.
				if(agreeFlag.equals("0")){
					body.put("agree", agreeFlag);
					ObjectNode authToken = ChannelRequests.newObjectNode();
					authToken.put("signData", Md5Util.md5Hex(UserSession
							.getInstance().getOperKey()));
					requestParams = ChannelRequests.buildRequest(body, authToken);
					requestStep = 1;
					startTask();
				}else{
					showToast("");
					break;
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.address_rl:
			pickTarget = 5;
			Intent in = new Intent(this, DeliveryActivity.class);
			in.putExtra("province", province);
			in.putExtra("city", city);
			in.putExtra("county", county);
			in.putExtra("address", address);
			startActivityForResult(in, pickTarget);
			break;

		case R.id.shop_background_rl:
			pickTarget = 2;
			Intent inb = new Intent(this, ShopBackgroundActivity.class);
			// The child screen gets the locally chosen background if one exists, else the
			// shop_sign that came from the intent or the server.
			inb.putExtra("url_background", backgroundPath == null ? shopSign
					: backgroundPath);
			startActivityForResult(inb, pickTarget);
			break;
			
		case R.id.connact_rl:
			pickTarget = 6;
			Intent inc = new Intent(this, WeiXinContact.class);
			inc.putExtra("contactName", contactName);
			inc.putExtra("contactPhone", contactPhone);
			startActivityForResult(inc, pickTarget);
			break;
		case R.id.agreement_rl:
			pickTarget = 7;
			Intent ina = new Intent(this, SaleAgreement.class);
			ina.putExtra("agree", agreeFlag);
			startActivityForResult(ina, pickTarget);
			break;
		case R.id.close_rl:
			// The wheel is preset to the last confirmed or loaded index before it is shown.
			closeTimeWheel.setDefault(closeTimeIndex);
			closeTimePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			closeTimePopup.update();
			break;

		case R.id.warrant_rl:
			startActivity(new Intent(this, WarrantActivity.class));
			break;

		case R.id.linear_gotoshop:
			// Resetting to 1 makes the next choice in the popup apply to the logo.
			pickTarget = 1;
			imagePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			imagePopup.update();
			break;
		}
	}

	/**
	 * Reads shop_id, shop_name and shop_sign from the intent, wires the rows to onClick, then
	 * builds the popups and the image folder.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("");
		setRightText("", this);
		Intent i = getIntent();
		shopId = i.getStringExtra("shop_id");
		String shopName = i.getStringExtra("shop_name");
		shopSign = i.getStringExtra("shop_sign");
		// finish() only schedules closing, so the setup below still runs.
		if (shopId.length() <= 0) {
			showToast("店铺不存在！");
			finish();
		}
		
		shopNameEt = (EditText) findViewById(R.id.shop_name_et);
		shopNameEt.setText(shopName);
		wechatEt = (EditText) findViewById(R.id.weixin_et);
		logoImageView = (ImageView) findViewById(R.id.logo_iv);
		shopBackgroundRl = findViewById(R.id.shop_background_rl);
		shopBackgroundRl.setOnClickListener(this);
		
		findViewById(R.id.linear_gotoshop).setOnClickListener(this);
		findViewById(R.id.address_rl).setOnClickListener(this);
		findViewById(R.id.close_rl).setOnClickListener(this);
		findViewById(R.id.warrant_rl).setOnClickListener(this);
		findViewById(R.id.connact_rl).setOnClickListener(this);
		findViewById(R.id.agreement_rl).setOnClickListener(this);
		
		// initImagePopup also starts the load, while closeTimeList is only filled by the next
		// call.
		initImagePopup();
		initCloseTimePopup();
		ensureImageDir();
	}
}
