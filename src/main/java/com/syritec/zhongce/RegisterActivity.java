/*
 * Drives a two-step sign-up screen: one button obtains an SMS verification code, the other submits
 * the full registration. Each click validates the form, builds a channelRequest JSON of head, body
 * and an MD5 sign, stores it in pendingRequest and calls startTask. createData sends that string,
 * and onDataLoaded parses the reply. isCodeStep, set by whichever button was pressed last, tells
 * onDataLoaded which kind of reply it is reading. When the session has no operKey yet, the code
 * step takes two round trips: the first reply supplies the key and the code request is then sent
 * automatically.
 */
package com.syritec.zhongce;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.util.AppConfig;
import com.syritec.zhongce.util.InputValidator;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.node.ObjectNode;

public class RegisterActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * 手机号码
     */
    private EditText usernameInput;
    /**
     * 验证码
     */
    private EditText confirmationInput;
    /**
     * 登录密码
     */
    private EditText passwordInput;
    /**
     * 重复输入登录密码
     */
    private EditText passwordConfirmInput;
    /**
     * 姓名
     */
    private EditText trueNameInput;
    /**
     * 身份证号码
     */
    private EditText idCardInput;
    /**
     * 邀请人手机号码
     */
    private EditText inviteMobileInput;
    /**
     * 获取验证码按钮
     */
    TextView confirmationCodeButton;
    /**
     * Rows holding the true-name and ID-card inputs; onCreate forces both visible.
     */
    LinearLayout trueNameLayout;
    LinearLayout idCardLayout;
    /**
     * 姓名判断一行
     */
    private TextView trueNameLine;
    /**
     * 身份证号判断一行
     */
    private TextView idCardLabel;
    
    /**
     * 是否已经获取过验证码
     */
    int codeSent = 0;

    /**
     * 下一步 按钮
     */
    private View nextButton;
    /**
     * 当前界面是否为注册第一步。注册第一步需要输入邀请人手机号码以及密码参数
     */
    private boolean isCodeStep = true;
    /**
     * JSON text of the next request, written by onClick or by onDataLoaded just before each
     * startTask call and read by createData; it is null until the first button press, and each new
     * request overwrites the previous one.
     */
    private String pendingRequest = null;

    
    /**
     * Hook that supplies the content view; it turns off the inherited useBaseLayout flag and sets
     * the register layout itself.
     */
    @Override
    protected void initContent() {
        useBaseLayout = false;
        setContentView(R.layout.register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.register);

        
        // The true-name and ID-card rows and their labels are made visible here, so those fields
        // show whatever visibility the layout XML gives them.
        trueNameLayout = ( LinearLayout ) findViewById(R.id.true_name_ll);
        trueNameLayout.setVisibility(View.VISIBLE);
        idCardLayout = ( LinearLayout ) findViewById(R.id.id_card_ll);
        idCardLayout.setVisibility(View.VISIBLE);
        trueNameLine = ( TextView ) findViewById(R.id.true_name_tv_line);
        trueNameLine.setVisibility(View.VISIBLE);
        idCardLabel = ( TextView ) findViewById(R.id.id_card_tv);
        idCardLabel.setVisibility(View.VISIBLE);
        
        usernameInput = ( EditText ) findViewById(R.id.username_et);
        confirmationInput = ( EditText ) findViewById(R.id.confirmation_et);
        passwordInput = ( EditText ) findViewById(R.id.password_et);
        passwordConfirmInput = ( EditText ) findViewById(R.id.password_et2);
        inviteMobileInput = ( EditText ) findViewById(R.id.edit_share_tel);        
        trueNameInput = ( EditText ) findViewById(R.id.true_name_et2);
        idCardInput = ( EditText ) findViewById(R.id.id_card_et2);
        
        
        // Both buttons share this activity as click listener; onClick tells them apart by
        // comparing the view reference.
        confirmationCodeButton = ( TextView ) findViewById(R.id.confirmation_code_tv);
        confirmationCodeButton.setOnClickListener(this);

        nextButton = findViewById(R.id.next_bt);
        nextButton.setOnClickListener(this);
    }


	/**
	 * Returns ChannelRequests.request applied to pendingRequest, so pendingRequest must already
	 * hold the JSON built by the last click or chained step; onDataLoaded casts its data argument
	 * to a fastjson JSONObject.
	 */
	@Override
    public Object createData() {
        if (isCodeStep)
        {// step1: 获取验证码
            if(UserSession.getInstance().getOperKey() == null)
                return ( ChannelRequests.request(pendingRequest, "", false) );
            else
                return ( ChannelRequests.request(pendingRequest, "", false) );
        }
        else             // step2: 注册
        {
            return ( ChannelRequests.request(pendingRequest, "", false) );
        }
    }

    @Override
    public void refresh()
    {
    }


    /**
     * 计数器
     */
    int countdownSeconds = 0;

    /**
     * Reads a reply made of head, body and sign parts; sign is the signData string of the sign
     * object, or null when that object is absent, in which case each MD5 comparison below is false
     * and the else branch's toast is shown.
     */
    @Override
    public void onDataLoaded(Object data)
    {    
        JSONObject oJsonobject = ( JSONObject ) data;
        JSONObject oJsonBody = oJsonobject.getJSONObject("body");
        String sign = oJsonobject.getJSONObject("sign") == null ? null
                : oJsonobject.getJSONObject("sign").getString("signData");
        JSONObject oJsonHead = oJsonobject.getJSONObject("head");
        
        // isCodeStep was set by the button that started this request, so it selects how the reply
        // is read.
        if (isCodeStep) {
            // Re-enabled first so an error reply leaves the button usable; on success it is
            // disabled again below.
            confirmationCodeButton.setEnabled(true);

            if(oJsonHead == null){
                showToast("\u64cd\u4f5c\u7ed3\u679c:\u6570\u636e\u5934\u9519\u8bef");
                return ;
            }

            String strResultCode = oJsonHead.getString("");            
            // Only a result code equal to 00000, ignoring case, counts as success; a missing code
            // is compared as an empty string and so fails.
            if( !StringUtils.equalsIgnoreCase("00000", strResultCode == null ? "" : strResultCode ) )
            {
                showToast(oJsonHead.getString(""));
            }
            else
            {
                confirmationCodeButton.setEnabled(false);
                // With no operKey in the session, this reply answers the key request sent from
                // onClick and the key is taken from the body; otherwise it answers the SMS-code
                // request.
                if( UserSession.getInstance().getOperKey() == null )
                {
                    String operKey = oJsonBody.getString("oper_key");                    
                    UserSession.getInstance();
                    // The key is accepted only when its MD5 matches the reply's signData; it is
                    // stored in UserSession before the follow-up request is signed with it.
                    if (Md5Util.md5Hex(operKey + "").equals(sign))
	                {
	                    UserSession.getInstance().setOperKey(operKey);    
	                    
	                    //获取注册验证码
	                    String strMerMobile = usernameInput.getText().toString();
	                    String strInviteMobile = inviteMobileInput.getText().toString();
	                    // Chains the SMS-code request at once, so one click can cause two round
	                    // trips; this body carries only the two mobile numbers, whereas the one
	                    // built in onClick also carries the true name and ID card.
	                    ObjectNode requestHead = ChannelRequests.buildHeadNode();
	                    ObjectNode requestBody = ChannelRequests.newObjectNode();                            
	                    
	                    requestBody.put("mer_mobile", strMerMobile);
	                    requestBody.put("invite_mobile", strInviteMobile); 
	                    requestHead.put("body", requestBody);
	                    
	                    ObjectNode requestSign = ChannelRequests.newObjectNode();
	                    // Sign is the MD5 of operId, mobile, invite mobile and operKey,
	                    // concatenated in that order.
	                    requestSign.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperId() + 
	                                         strMerMobile +
	                                         strInviteMobile + 
	                                         UserSession.getInstance().getOperKey()));
	                    requestHead.put("sign", requestSign);                            
	                    
	                    ObjectNode request = ChannelRequests.newObjectNode();
	                    request.put("channelRequest", requestHead);
	                    pendingRequest = ChannelRequests.toJsonString(request);
	                    startTask();
	                }
	                else
	                {
	                    showToast("");
	                }
                }
                else
                {
                    showToast("");
                    // Code request accepted: countdownSeconds is loaded from
                    // AppConfig.codeCountdown before message 0 goes to handler, codeSent lets the
                    // next button proceed, the code field is cleared and the code button stays
                    // disabled.
                    countdownSeconds = AppConfig.codeCountdown;
                    handler.sendEmptyMessage(0);
                    codeSent = 1;
                    confirmationInput.setText("");
                    confirmationCodeButton.setEnabled(false);
                }
            }
        }
        else {//注册
            // Re-enabled on any reply, undoing the disable done after the register request was
            // started.
            nextButton.setEnabled(true);
            
            if( oJsonHead == null ){
                showToast("\u64cd\u4f5c\u7ed3\u679c:\u6570\u636e\u5934\u9519\u8bef");
                return;
            }

            String strResultCode = oJsonHead.getString("");

            if( !StringUtils.equalsIgnoreCase("00000", strResultCode == null ? "" : strResultCode ) )
            {
                showToast(oJsonHead.getString(""));
            }
            else
            {
                String strOperId = oJsonBody.getString("");
                String strMobile = oJsonBody.getString("mer_mobile");
                
                // The body's operator id and mobile must satisfy MD5(operId + mobile + operKey)
                // equal to signData; only then are they written to UserSession and to HomeData's
                // loader and the screen closed.
                if (Md5Util.md5Hex(strOperId + strMobile + UserSession.getInstance().getOperKey()).equals(sign))
                {
                    UserSession.getInstance().setOperId(strOperId);
                    
                    HomeData homeData = UserSession.getInstance().getHomeData();    
                    homeData.loader.operId = strOperId;
                    homeData.loader.merMobile = strMobile;
                    showToast("");
                    RegisterActivity.this.finish();
                }
                else
                {
                    showToast("");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Register: a code must have been obtained first; fields are then checked in screen order,
        // stopping at the first failure, which a validator or a toast reports.
        if (nextButton == v) // 下一步按钮
        {    
            if (codeSent == 0)  {
                showToast("");
                return;
            }
            
            String strMerMobile = usernameInput.getText().toString(); //手机号码
            if (!InputValidator.validatePhone(strMerMobile, RegisterActivity.this)) {
                return;
            }

            String strVerifyCode = confirmationInput.getText().toString(); //验证码
            if (!InputValidator.validateSmsCode(strVerifyCode, RegisterActivity.this)) {
                return;
            }

            String strLoginPwd = passwordInput.getText().toString(); //登录密码
            if (!InputValidator.validatePassword(strLoginPwd, RegisterActivity.this)) {
                return;
            }
            String strConfirmPwd = passwordConfirmInput.getText().toString(); //确认密码
            if (!InputValidator.validatePasswordConfirm(strLoginPwd, strConfirmPwd, RegisterActivity.this)) {
                return;
            }
            
            //真实姓名
            String strTrueName = trueNameInput.getText().toString();
            if (StringUtils.isBlank(strTrueName))
            {
                showToast("");
                return;
            }

            //身份证号码
            String strIdCardNo = idCardInput.getText().toString(); 
			// A blank ID card is allowed; a non-blank one shorter than 18 characters is rejected,
			// so 17 characters fail while 18 or more pass with no further check.
			if (!StringUtils.isBlank(strIdCardNo) && strIdCardNo.length() < 18) {
                showToast("\u60a8\u8f93\u5165\u7684\u8eab\u4efd\u8bc1\u53f7\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                return;
            }
          
            
            String strInviteMobile = inviteMobileInput.getText().toString(); //邀请人手机号码
			// The invite mobile is required and must also pass isPhoneNumber.
			if (strInviteMobile.length() <= 0) {
				showToast("\u8bf7\u91cd\u65b0\u8f93\u5165\u9080\u8bf7\u4eba\u624b\u673a\u53f7\u7801!");
				return;
			}

			if (!isPhoneNumber(strInviteMobile)) {
				showToast("\u9080\u8bf7\u4eba\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
				return;
			}


            // Set before startTask so onDataLoaded treats the reply as a registration result.
            isCodeStep = false;
            setShowLoadingDialog(true);

            ObjectNode requestHead = ChannelRequests.buildHeadNode();
            ObjectNode requestBody = ChannelRequests.newObjectNode();

            requestBody.put("mer_mobile", strMerMobile);
            requestBody.put("verify_code", strVerifyCode);
            requestBody.put("login_pwd", strLoginPwd);
            requestBody.put("", strTrueName);
            // The ID card number is sent only when filled in.
            if (!StringUtils.isBlank(strIdCardNo)) {
                requestBody.put("Idcardno", strIdCardNo);
            }
            requestBody.put("invite_mobile", strInviteMobile);
            requestHead.put("body", requestBody);

            ObjectNode requestSign = ChannelRequests.newObjectNode();
            // The sign covers operId, mobile, code, password, invite mobile and operKey in that
            // order; true name and ID card are left out of it.
            String signData = Md5Util.md5Hex(UserSession.getInstance().getOperId()
                                             + strMerMobile + strVerifyCode + strLoginPwd + strInviteMobile + UserSession.getInstance().getOperKey());
            requestSign.put("signData", signData);
            requestHead.put("sign", requestSign);

            ObjectNode request = ChannelRequests.newObjectNode();
            request.put("channelRequest", requestHead);
            pendingRequest = ChannelRequests.toJsonString(request);
            startTask();
            // Disabled after the task starts, blocking repeat submissions until onDataLoaded
            // re-enables it.
            nextButton.setEnabled(false);
        } 
        else if (this.confirmationCodeButton == v) {// 获取验证码
            String strMerMobile = usernameInput.getText().toString(); 
            if (!InputValidator.validatePhone(strMerMobile, RegisterActivity.this))
                return;
            
            String strLoginPwd = passwordInput.getText().toString(); 
            if (!InputValidator.validatePassword(strLoginPwd, RegisterActivity.this))
                return;
            
            String strConfirmPwd = passwordConfirmInput.getText().toString(); 
            if (!InputValidator.validatePasswordConfirm(strLoginPwd, strConfirmPwd, RegisterActivity.this))
                return;
            
            //真实姓名
            String strTrueName = trueNameInput.getText().toString();
            if (StringUtils.isBlank(strTrueName))
            {
                showToast("");
                return;
            }
            
            //身份证号码
            String strIdCardNo = idCardInput.getText().toString(); 
            if (!StringUtils.isBlank(strIdCardNo) && strIdCardNo.length() < 18) {
                showToast("\u60a8\u8f93\u5165\u7684\u8eab\u4efd\u8bc1\u53f7\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                return;
            }
          

            String strInviteMobile = inviteMobileInput.getText().toString(); 
            if (strInviteMobile.length() <= 0) {
				showToast("\u9080\u8bf7\u4eba\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}

            if (!isPhoneNumber(strInviteMobile))
            {
				showToast("\u9080\u8bf7\u4eba\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
				return;
			}            
            
            // Marks the coming reply as a code-step reply.
            isCodeStep = true;
            setShowLoadingDialog(true);
            // Without an operKey the session first asks for one: this request has only a head and
            // a sign, no body, and onDataLoaded sends the code request once the key is verified.
            if(UserSession.getInstance().getOperKey() == null){
                ObjectNode requestHead = ChannelRequests.buildHeadNode();
                ObjectNode requestSign = ChannelRequests.newObjectNode();
                String strOperId = UserSession.getInstance().getOperId();
                UserSession.getInstance();
                requestSign.put("signData", Md5Util.md5Hex(strOperId + ""));
                requestHead.put("sign", requestSign);
                ObjectNode request = ChannelRequests.newObjectNode();
                request.put("channelRequest", requestHead);
                pendingRequest = ChannelRequests.toJsonString(request);
                startTask();
            }
            else {
                //获取注册验证码
                ObjectNode requestHead = ChannelRequests.buildHeadNode();
                ObjectNode requestBody = ChannelRequests.newObjectNode();                            
                
                requestBody.put("mer_mobile", strMerMobile);
                requestBody.put("invite_mobile", strInviteMobile); 
                requestBody.put("", strTrueName);
				if (!StringUtils.isBlank(strIdCardNo)) { // 身份证号可以不用填写
					requestBody.put("Idcardno", strIdCardNo);
				}
                
                requestHead.put("body", requestBody);
                
                ObjectNode requestSign = ChannelRequests.newObjectNode();
                requestSign.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperId() + 
                		strMerMobile +
                		strInviteMobile +
                                     UserSession.getInstance().getOperKey()));
                requestHead.put("sign", requestSign);                            
                
                ObjectNode request = ChannelRequests.newObjectNode();
                request.put("channelRequest", requestHead);
                pendingRequest = ChannelRequests.toJsonString(request);
                startTask();
            }
        }
    }

    /**
     * Created with this activity at construction; onDataLoaded posts message 0 to it when the code
     * countdown starts.
     */
    Handler handler = new CountdownHandler(this);

}
