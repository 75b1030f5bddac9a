/*
 * Screen for entering a receipt: the user picks a payment channel, goods name, amount, delivery
 * mode and optional buyer details, then submits. Both network loads share one task. The channel
 * list is requested in onCreate while requestMode is 0, and a submit sets requestMode to 1 before
 * startTask, so onDataLoaded routes each reply by that field. Each reply is checked against an MD5
 * signature built with the operator key. A valid submit reply either opens a web page or starts
 * the pay screen, whose RESULT_OK also closes this screen with RESULT_OK.
 */
package com.syritec.zhongce.pay;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.WebViewActivity;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.util.AppConfig;
import com.syritec.zhongce.util.PercentFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.math.NumberUtils;
import org.codehaus.jackson.node.ObjectNode;

public class ReceiveInfoActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {
	
	/**
	 * Labels for the delivery-mode popup; the chosen row index becomes expressType.
	 */
	private static final String channelNames[] = { "", "", };
	/**
	 * Labels for the goods-name popup, whose row clicks go to ReceiveInfoItemClickListener.
	 */
	static final String pinmingNames[] = { "", "", "", "", "", "", "", "", "",
			"", "" };

	private PopupWindow typePopup;
	PopupWindow pinmingPopup;
	/**
	 * popupWidth is the name field's width plus its choice button's width, measured just before
	 * the goods popup is built.
	 */
	private int nameWidth, popupWidth;

	private Drawable tabDrawable;
	private TextView typeView, infoView;
	private ImageView sevenImageView;
	private EditText buyerNameEdit,buyerTelEdit,buyerAddressEdit;

	/**
	 * Body of the next request; requestBsList or submitReceive writes it and createData sends it.
	 */
	private String requestData;
	EditText nameEdit;
	@SuppressWarnings("unused")
	private String randomKey;
	private EditText moneyEdit;

	private TextView componentNameView, bsNameView, nameChoiceView;
	private String bsType, bsName, payFactor;

	private String moneyText;
	/**
	 * Index of the chosen delivery mode, sent as express_type; the first mode is the default.
	 */
	private int expressType = 0;
	/**
	 * Flipped by the seven image and sent as 1 or 0.
	 */
	private boolean guaranteeFlag = false;
	private String goodsName, receiveMode;
	/**
	 * Stays 0 while the channel list loads and becomes 1 once a submit starts; nothing shown sets
	 * it back to 0.
	 */
	private int requestMode = 0;
	String buyerName,buyerTel,buyerAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Highlights this screen's icon in the tab bar.
		tabDrawable = getResources().getDrawable(R.drawable.guoyue_tabbar3_s);
		((ImageView) findViewById(R.id.gy_tabbar3))
				.setImageDrawable(tabDrawable);

		setTitleText("");
		setLeftVisibility(View.GONE);
		setRightText("", this);
		setLoadingCancelable(false);

		findViewById(R.id.pay_type_ll).setOnClickListener(this);

		Intent intent = getIntent();

		randomKey = randomString(17);

		nameEdit = (EditText) findViewById(R.id.yunpay_edit_name);
		nameEdit.setOnClickListener(this);
		nameChoiceView = (TextView) findViewById(R.id.yunpay_edit_name_choice);
		nameChoiceView.setOnClickListener(this);

		moneyEdit = (EditText) findViewById(R.id.yunpay_edit_money);
		buyerNameEdit =  (EditText)findViewById(R.id.receive_edit_buyername);
		buyerTelEdit =  (EditText)findViewById(R.id.receive_edit_tel);
		buyerAddressEdit =  (EditText)findViewById(R.id.receive_edit_address);
		componentNameView = (TextView) findViewById(R.id.component_name);
		bsNameView = (TextView) findViewById(R.id.bs_name);

		typeView = (TextView) findViewById(R.id.receive_text_type);
		typeView.setOnClickListener(this);

		infoView = (TextView) findViewById(R.id.receive_text_info);
		sevenImageView = (ImageView) findViewById(R.id.receive_img_seven);
		sevenImageView.setOnClickListener(this);
		((TextView) findViewById(R.id.tips)).setText(R.string.tips_1);

		// The delivery popup is built once here, while the goods popup is rebuilt on each open
		// because its width depends on measured views.
		initTypePopup();
		// Starts the first load with requestMode still 0, so its reply goes to handleBsList.
		requestBsList();

	}


	/**
	 * Parses the channel-list reply. The signature must equal the MD5 of a body message code
	 * followed by the operator key; if it does not, a toast is shown and the screen closes.
	 * bs_list may be "[]", a single object holding record_num and record, or an array. Each entry
	 * becomes a BankInfo, with bs_name stored as accountNumber and bs_type as bankName.
	 */
	private void handleBsList(Object data) {
		JSONObject object = (JSONObject) data;
		JSONObject body = object.getJSONObject("body");
		String signData = object.getJSONObject("sign").getString("signData");

		String messageCode = body.getString("");

		String userSignText = messageCode + UserSession.getInstance().getOperKey();
		String localSign = Md5Util.md5Hex(userSignText);

		if (localSign.equals(signData)) {
			// Refills the list shared with FacetoPayActivity when it exists; otherwise a new local
			// list is used.
			List<BankInfo> subAccounts = FacetoPayActivity.subAccounts;
			if (subAccounts == null) {
				subAccounts = new ArrayList<BankInfo>();
			}
			subAccounts.clear();
			Object bsName1 = body.get("bs_list");

			if (!"[]".equals(String.valueOf(bsName1))) {
				if (String.valueOf(bsName1).startsWith("{")) {
					JSONObject bsList = (JSONObject) bsName1;
					String str = bsList.getString("record_num");
					// A missing record_num counts as one. Example: "3" makes record be read as an
					// array, while "1" or no value makes it a single object. Non-numeric text
					// makes Integer.valueOf throw.
					int recordSumStr = str == null ? 1 : Integer.valueOf(str);
					if (recordSumStr > 1) {
						JSONArray records = bsList.getJSONArray("record");
						for (int i = 0; i < records.size(); i++) {
							JSONObject record = records.getJSONObject(i);
							BankInfo bankInfo = new BankInfo();
							bankInfo.accountNumber = record.getString("bs_name");
							bankInfo.bankName = record.getString("bs_type");
							bankInfo.branchName = record.getString("");
							subAccounts.add(bankInfo);
						}
					} else {
						JSONObject record = bsList.getJSONObject("record");
						BankInfo bankInfo = new BankInfo();
						bankInfo.accountNumber = record.getString("bs_name");
						bankInfo.bankName = record.getString("bs_type");
						bankInfo.branchName = record.getString("");
						subAccounts.add(bankInfo);
					}
				} else if (String.valueOf(bsName1).startsWith("[")) {
					JSONArray bankinfos = (JSONArray) bsName1;
					for (int i = 0; i < bankinfos.size(); i++) {
						JSONObject bankinfo1 = bankinfos.getJSONObject(i);
						BankInfo bankInfo = new BankInfo();
						bankInfo.accountNumber = bankinfo1.getString("bs_name");
						bankInfo.bankName = bankinfo1.getString("bs_type");
						bankInfo.branchName = bankinfo1.getString("");
						subAccounts.add(bankInfo);
					}
				}
			}
			// The first entry becomes the default channel, so a channel is set even if the picker
			// is never opened.
			if (subAccounts.size() > 0) {
				BankInfo bankInfo2 = subAccounts.get(0);
				bsType = bankInfo2.bankName;
				bsName = bankInfo2.accountNumber;
				payFactor = bankInfo2.branchName;
				bsNameView.setText(bsName);
			}

		} else {
			showToast("");
			finish();
		}
	}

	/**
	 * Checks the form in order and stops at the first problem with a toast. Once every check
	 * passes, it builds the signed submit request.
	 */
	private void submitReceive() {
		// bsType is set only by handleBsList or by the channel picker's result.
		if (bsType == null) {
			showToast("未选择支付通道！");
			return;
		} else if (bsType.length() <= 0) {
			showToast("请选择支付通道！");
			return;
		}

		goodsName = nameEdit.getText().toString();
		if (goodsName.length() <= 0) {
			showToast("");
			nameEdit.requestFocus();
			return;
		}

		moneyText = moneyEdit.getText().toString();
		if (moneyText.length() <= 0) {
			showToast("");
			moneyEdit.requestFocus();
			return;
		}

		// NumberUtils.toFloat returns 0 for text it cannot parse, so "abc" and "1.5" both fail
		// here, while "2" passes.
		if (NumberUtils.toFloat(moneyText)<2) {
			showToast("请输入金额必须大于2");
			return;
		}
		
		// The check needs non-empty label text; onItemClick sets the label when a delivery mode is
		// picked.
		receiveMode = typeView.getText().toString();
		if (receiveMode.length() <= 0) {
			showToast("请选择收货方式！");
			return;
		}

		ObjectNode param = ChannelRequests.newObjectNode();
		param.put("bs_type", bsType);
		param.put("", payFactor);
		param.put("",
				PercentFormatter.toPercent(moneyText));

		param.put("goods_name",goodsName);
		
		// Each buyer field goes into the body only when it is non-empty, but all three are kept
		// for the pay screen intent.
		buyerName = buyerNameEdit.getText().toString();
		if(!TextUtils.isEmpty(buyerName)){
			param.put("buyer_name",buyerName);
		}
		buyerTel = buyerTelEdit.getText().toString();
		if(!TextUtils.isEmpty(buyerTel)){
			param.put("buyer_mobile",buyerTel);
		}
		buyerAddress = buyerAddressEdit.getText().toString();
		if(!TextUtils.isEmpty(buyerAddress)){
			param.put("buyer_address",buyerAddress);
		}
		
		param.put("express_type",expressType);
		param.put("guarantee_flag",guaranteeFlag?1:0);
		
		ObjectNode signNode = ChannelRequests.newObjectNode();
		String text = UserSession.getInstance().getOperKey();
		String md5Text = Md5Util.md5Hex(text);
		signNode.put("signData", md5Text);

		requestData = ChannelRequests.buildRequest(param,signNode);
		// requestMode must change before startTask so that the reply goes to the submit branch of
		// onDataLoaded.
		requestMode = 1;
		startTask();
	}

	/**
	 * Builds the delivery-mode popup: a list of channelNames whose clicks come back to
	 * onItemClick. The popup is full width, 300 px tall, focusable and closes on outside touches.
	 */
	private void initTypePopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.category_listview, null, true);

		ListView typeList;
		typeList = (ListView) layout.findViewById(R.id.listview);

		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.spinner_tv, channelNames);
		typeList.setAdapter(typeAdapter);
		typeList.setOnItemClickListener(this);

		typePopup = new PopupWindow(layout, LayoutParams.MATCH_PARENT, 300,
				true);
		// A background drawable lets outside touches dismiss the popup on older platform versions.
		typePopup.setBackgroundDrawable(new BitmapDrawable());
		typePopup.setAnimationStyle(R.style.PopupAnimation2);
		typePopup.setFocusable(true);
		typePopup.setOutsideTouchable(true);
	}

	/**
	 * Builds the goods-name popup at popupWidth, which onClick measures first, and 650 px tall.
	 */
	private void initPinmingPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.category_listview_pinming,
				null, true);
		ListView typeList;
		typeList = (ListView) layout.findViewById(R.id.listView_pinming);

		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.spinner_tv, pinmingNames);
		typeList.setAdapter(typeAdapter);
		typeList.setOnItemClickListener(new ReceiveInfoItemClickListener(this));
		pinmingPopup = new PopupWindow(layout, popupWidth, 650, true);
		pinmingPopup.setAnimationStyle(R.style.PopupAnimation2);
		pinmingPopup.setFocusable(true);
		pinmingPopup.setBackgroundDrawable(new BitmapDrawable());
		pinmingPopup.setOutsideTouchable(true);
	}

	/**
	 * Sends a request with no body; its only signature is the MD5 of the operator key.
	 */
	private void requestBsList() {
		ObjectNode tmpObjectNode = ChannelRequests.newObjectNode();
		tmpObjectNode.put("signData", Md5Util.md5Hex(UserSession.getInstance()
				.getOperKey()));

		requestData = ChannelRequests.buildRequest(null, tmpObjectNode);
		startTask();
	}

	/**
	 * Routes replies by requestMode. In a submit reply, the value read into orderNo must equal the
	 * amount converted by toPercent. The signature must equal the MD5 of operator id, message
	 * code, that value, bs_type and operator key. pay_mode "2" opens the web page and closes this
	 * screen; any other mode starts PayActivity with request code 1 and the form values.
	 */
	@SuppressWarnings("unused")
	@Override
	public void onDataLoaded(Object data) {
		if (requestMode == 0) {
			handleBsList(data);
		} else {
			JSONObject object = (JSONObject) data;
			JSONObject body = object.getJSONObject("body");
			String signData = object.getJSONObject("sign")
					.getString("signData");

			String messageCode = body.getString("");
			String orderNo = body.getString("");
			String bsType = body.getString("bs_type");
			String payMode = body.getString("pay_mode");
			String paramText = PercentFormatter.toPercent(moneyText);
			if (!paramText.equalsIgnoreCase(orderNo)) {
				showToast("");
				return;
			}
			String userSignText = UserSession.getInstance().getOperId()
					+ messageCode + orderNo + bsType
					+ UserSession.getInstance().getOperKey();
			String localSign = Md5Util.md5Hex(userSignText);

			if (localSign.equals(signData)) {
				if ("2".equals(payMode)) {
					AppConfig.webPayEnabled = true;
					Intent it = new Intent(this, WebViewActivity.class);
					it.putExtra("title", bsName);
					it.putExtra("url", body.getString("webPayUrl"));
					// Request content and method are passed only when the reply carries them.
					if (body.getString("webreq_content") != null) {
						it.putExtra("data", body.getString("webreq_content"));
					}
					if (body.getString("webreq_type") != null) {
						it.putExtra("webReqMethod", body.getString("webreq_type"));
					}
					startActivity(it);
					setResult(RESULT_OK);
					finish();
				} else {
					Intent it = new Intent(this, PayActivity.class);
					it.putExtra("title", bsName);
					it.putExtra("goods_name", goodsName);
					it.putExtra("", messageCode);
					it.putExtra("", orderNo);
					it.putExtra("buyer_name", buyerName);
					it.putExtra("buyer_mobile", buyerTel);
					it.putExtra("buyer_address", buyerAddress);
					it.putExtra("express_type", expressType);
					it.putExtra("guarantee_flag", guaranteeFlag);
					it.putExtra("bs_type", body.getString("bs_type"));
					it.putExtra("str_name", body.getString("str_name"));
					it.putExtra("pay_factor", body.getString("pay_factor"));
					startActivityForResult(it, 1);
				}
			} else {
				showToast("");
			}
		}
	}

	/**
	 * Request code 1 is the pay screen, and its RESULT_OK closes this screen too. Code 11 is the
	 * channel picker, whose type, name and pay_factor extras replace the current channel.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (arg0 == 1) {
			if (arg1 == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		} else if (arg0 == 11) { // 付款通道选择
			if (arg1 == RESULT_OK) {
				bsType = arg2.getStringExtra("type");
				bsName = arg2.getStringExtra("name");
				payFactor = arg2.getStringExtra("pay_factor");
				bsNameView.setText(bsName);
			}
		}
	}

	/**
	 * One handler serves all clickable views on this screen, told apart by id.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.right_tv:
			submitReceive();
			break;
		case R.id.pay_type_ll:
			startActivityForResult(new Intent(this, FacetoPayActivity.class),
					11);
			break;
		case R.id.receive_text_type:
			// The delivery popup takes the label's width and appears 3 px below it.
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			typePopup.setWidth(view.getWidth());
			typePopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
					location[1] + view.getHeight() + 3);
			typePopup.update();
			break;
		case R.id.yunpay_edit_name_choice:
			// The choice button toggles the goods popup. If the popup is showing, it is closed.
			// Otherwise it is rebuilt at the combined width and opened under the name field.
			if (pinmingPopup != null && pinmingPopup.isShowing()) {
				pinmingPopup.dismiss();
				return;
			}
			nameWidth = nameEdit.getWidth();
			popupWidth = nameWidth + nameChoiceView.getWidth();
			initPinmingPopup();
			int[] location3 = new int[2];
			nameEdit.getLocationOnScreen(location3);
			pinmingPopup.showAtLocation(view, Gravity.NO_GRAVITY,
					location3[0], location3[1] + view.getHeight() + 3);
			pinmingPopup.update();
			break;
		case R.id.yunpay_edit_name:
			// Tapping the name field only closes an open goods popup.
			if (pinmingPopup != null && pinmingPopup.isShowing()) {
				pinmingPopup.dismiss();
				return;
			}
			break;
		case R.id.receive_img_seven:
			// Each tap flips the guarantee flag, swaps the icon and shows or hides the info text.
			guaranteeFlag = !guaranteeFlag;
			sevenImageView.setImageResource(guaranteeFlag ? R.drawable.dot_yun09: R.drawable.dot_yun10);
			infoView.setVisibility(guaranteeFlag?View.VISIBLE:View.GONE);

			break;
		}
	}

	/**
	 * Handles clicks in the delivery popup; the row position is both the index of the label text
	 * and the expressType sent on submit.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		typeView.setText(channelNames[position]);
		expressType = position;

		typePopup.dismiss();
	}

	/**
	 * Sends requestData through ChannelRequests.request, whichever requestMode is set.
	 */
	@Override
	public Object createData() {
		return requestMode == 0 ? ChannelRequests.request(requestData, "",
				true) : ChannelRequests.request(requestData, "", true);
	}

	/**
	 * Builds a string of the given length from letters and digits using java.util.Random; a length
	 * of 0 gives an empty string.
	 */
	public String randomString(int length) {
		String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(str.length());
			sb.append(str.charAt(number));
		}
		return sb.toString();
	}

	@Override
	public void refresh() {
	}

	/**
	 * RequestTask builds its loading dialog non-cancelable, so this screen's loads (the channel list
	 * and the submit) can't be cancelled with the back key; there is nothing more to set.
	 */
	void setLoadingCancelable(boolean cancelable) {
	}

	/**
	 * Turns on the base layout and sets this screen's content layout.
	 */
	@Override
	protected void initContent() {
		useBaseLayout = true;
		setContentView(R.layout.activity_receiveinfo);
	}
}
