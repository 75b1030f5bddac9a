/*
 * Works as a small state machine. onClick validates the form and calls send with the wanted step.
 * send builds a signed channelRequest into pendingRequest and calls startTask. onDataLoaded, going
 * by step, either stores the oper_key and resends nextStep, starts the countdown, or finishes. The
 * fields step, nextStep and pendingRequest are shared between these calls, so a second click
 * before a reply arrives overwrites them. Every signature is an MD5 of the oper id, the step's
 * fields and the oper_key, joined in a fixed order.
 */
package com.syritec.zhongce.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.util.AppConfig;
import com.syritec.zhongce.util.InputValidator;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Sets a new login password with a verification code sent to the phone. The "setpwd_type" extra
 * says who opens it: 0 from login (forgotten password), 1 from the settings (change password,
 * the phone is the logged-in user's). Without an oper_key in the session it asks for one first,
 * as login and registration do.
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These are the values of step and nextStep. nextStep is only ever set from send's argument,
	 * which comes from onClick as STEP_CODE or STEP_SUBMIT, so it is never STEP_KEY.
	 */
	static final int STEP_KEY = 0;
	static final int STEP_CODE = 1;
	static final int STEP_SUBMIT = 2;

	EditText phoneInput;
	EditText codeInput;
	EditText passwordInput;
	EditText passwordConfirmInput;
	TextView codeButton;
	View submitButton;

	/**
	 * Holds 0 or 1 from the setpwd_type extra, and 0 when the extra is missing. Type 1 also locks
	 * the phone field and, after a submit reply, stores the new password in the session.
	 */
	int setPasswordType;
	/** The request that startTask sends, and the step it belongs to. */
	String pendingRequest;
	int step;
	/** The step to take once the oper_key has come. */
	int nextStep;
	/**
	 * Counts the seconds before codeButton works again. It is set from AppConfig.codeCountdown
	 * when the code reply comes and is decremented by SetPasswordCountdownHandler.
	 */
	int countdown;
	/**
	 * Created while the activity is constructed on the UI thread, so its ticks run there and may
	 * change codeButton.
	 */
	Handler handler = new SetPasswordCountdownHandler(this);

	@Override
	protected void initContent() {
		useBaseLayout = true;
		setContentView(R.layout.set_password);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPasswordType = getIntent().getIntExtra("setpwd_type", 0);
		setTitleText(setPasswordType == 0 ? "找回密码" : "重设密码");

		phoneInput = (EditText) findViewById(R.id.username_et);
		codeInput = (EditText) findViewById(R.id.confirmation_et);
		passwordInput = (EditText) findViewById(R.id.password_et);
		passwordConfirmInput = (EditText) findViewById(R.id.password_et2);
		codeButton = (TextView) findViewById(R.id.confirmation_code_tv);
		codeButton.setOnClickListener(this);
		submitButton = findViewById(R.id.next_bt);
		submitButton.setOnClickListener(this);
		if (setPasswordType == 1) {
			phoneInput.setText(UserSession.getInstance().getUsername());
			phoneInput.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		String mobile = phoneInput.getText().toString();
		// The phone number is checked for both buttons, so not even a code request is sent with an
		// invalid number.
		if (!InputValidator.validatePhone(mobile, this)) {
			return;
		}
		if (v == submitButton) {
			if (!InputValidator.validateSmsCode(codeInput.getText().toString(), this)
					|| !InputValidator.validatePasswordConfirm(passwordInput.getText().toString(),
							passwordConfirmInput.getText().toString(), this)) {
				return;
			}
			send(STEP_SUBMIT);
		} else if (v == codeButton) {
			send(STEP_CODE);
		}
	}

	/** Sends the step's request, or first the oper_key request when the session has none. */
	void send(int wanted) {
		String mobile = phoneInput.getText().toString();
		ObjectNode head = ChannelRequests.buildHeadNode();
		ObjectNode sign = ChannelRequests.newObjectNode();
		String operId = UserSession.getInstance().getOperId();
		if (UserSession.getInstance().getOperKey() == null) {
			nextStep = wanted;
			step = STEP_KEY;
			// Without a key, only the oper id is signed and no body is sent. The + "" turns a null
			// id into the text null.
			sign.put("signData", Md5Util.md5Hex(operId + ""));
		} else {
			step = wanted;
			ObjectNode body = ChannelRequests.newObjectNode();
			body.put("mer_mobile", mobile);
			// The signed text is oper id, mobile, then for a submit the code and password, and
			// last the oper_key. For example id 7, mobile 13800000000, code 1234, password ab12
			// and key k sign md5Hex of 7138000000001234ab12k.
			String signData = operId + mobile;
			if (wanted == STEP_SUBMIT) {
				String code = codeInput.getText().toString();
				String password = passwordInput.getText().toString();
				body.put("verify_code", code);
				body.put("login_pwd", password);
				signData += code + password;
			}
			head.put("body", body);
			sign.put("signData", Md5Util.md5Hex(signData + UserSession.getInstance().getOperKey()));
		}
		head.put("sign", sign);
		ObjectNode request = ChannelRequests.newObjectNode();
		request.put("channelRequest", head);
		pendingRequest = ChannelRequests.toJsonString(request);
		(step == STEP_SUBMIT ? submitButton : codeButton).setEnabled(false);
		startTask();
	}

	@Override
	public Object createData() {
		// Sends the text that send stored last, so startTask must only be reached through send.
		return ChannelRequests.request(pendingRequest, "", false);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onDataLoaded(Object data) {
		JSONObject response = (JSONObject) data;
		JSONObject head = response.getJSONObject("head");
		JSONObject body = response.getJSONObject("body");
		// RspMsg is the server text that every branch may toast. It is null when the reply has no
		// head.
		String message = head == null ? null : head.getString("RspMsg");
		if (step == STEP_KEY) {
			codeButton.setEnabled(true);
			submitButton.setEnabled(true);
			// The key is accepted only if the reply's signData equals md5Hex of the key itself.
			// Otherwise nothing is stored, the message is toasted, and the wanted step is not
			// retried.
			String operKey = body == null ? null : body.getString("oper_key");
			String sign = response.getJSONObject("sign") == null ? null
					: response.getJSONObject("sign").getString("signData");
			if (operKey != null && Md5Util.md5Hex(operKey + "").equals(sign)) {
				UserSession.getInstance().setOperKey(operKey);
				// Resends the step the user asked for, which now takes send's keyed branch, so one
				// click can cause two requests.
				send(nextStep);
			} else {
				showToast(message);
			}
		} else if (step == STEP_CODE) {
			showToast(message);
			// Any reply to the code request starts the countdown, and codeButton stays disabled
			// meanwhile. The message goes out at once, so with codeCountdown 60 the button shows
			// 59 immediately.
			countdown = AppConfig.codeCountdown;
			handler.sendEmptyMessage(0);
		} else {
			// Any reply to the submit closes the screen. For type 1 the typed password is also put
			// into the session and persisted first.
			submitButton.setEnabled(true);
			showToast(message);
			if (setPasswordType == 1) {
				UserSession.getInstance().setPassword(passwordInput.getText().toString());
				UserSession.getInstance().savePreferences(this);
			}
			finish();
		}
	}
}
