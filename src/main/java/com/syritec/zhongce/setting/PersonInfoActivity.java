/*
 * Shows and submits a merchant's certification details: phone number, real name, ID number, bank
 * card and ID photos and video. onCreate fills the form from the HomeData held by UserSession, and
 * locks it when the status is 4. Tapping the bank card row or the ID row opens a child activity,
 * and its result comes back through onActivityResult into bankInfo or idPhotoInfo. The submit
 * button validates the form, builds a signed request into signedRequest and starts the base task,
 * whose createData sends it. onDataLoaded then writes the server's reply back into the shared
 * session data and closes the screen.
 */
package com.syritec.zhongce.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.util.Logger;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.node.ObjectNode;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView accountText;
    private HomeData userInfo;


    String identifyNumber;
    private TextView bankCardText;
    private TextView identifyText;
    private TextView payEditInfo;
    private TextView payEditStu;
    private TextView payEditTel;
    private RelativeLayout payRelaTel;
    private EditText accountEdit;
    private EditText usernameEdit;
    private EditText identifyEdit;
    private Button submitButton;
    private String signedRequest;
    /**
     * Starts sized 18, but each submit replaces it with the pieces split from the typed ID number,
     * so its length follows the input.
     */
    private String[] identifyNumberChars = new String[18];
    // 银行卡字段
    private PersonInfoFields bankInfo = new PersonInfoFields(this);
    // 证件照片信息
    private PersonInfoHolder idPhotoInfo = new PersonInfoHolder(this);
    /**
     * Numeric form of merchant.merStatus, parsed in onCreate and again from each server reply. It
     * picks the label in statusLabels, locks the form when it is 4 and shows the review remark row
     * when it is 3.
     */
    private int certStatus;
    private ImageView callUserView;

    @Override
    public Object createData() {
        // Sends whatever signedRequest holds, so the submit handler must build it before
        // startTask.
        return ChannelRequests.request(signedRequest, "", false);
    }

    @Override
    public void refresh() {
    }

    @Override
    protected void initContent() {
        useBaseLayout = false;
        setContentView(R.layout.personal_information_activity);

    }

    /**
     * Re-reads HomeData from the session first, so it sees the merStatus that onDataLoaded has
     * just stored. Only a positive certStatus touches the two row texts.
     */
    private void refreshStatusViews(){
        userInfo = UserSession.getInstance().getHomeData();
        if(certStatus==4 || StringUtils.isNotBlank(userInfo.merchant.reviewRemark)){

        }
        if(certStatus>0 ){

            if(certStatus==4){
               bankCardText.setText("");
               identifyText.setText("");

                    }else if(StringUtils.equalsIgnoreCase("1",UserSession.getInstance().getHomeData().merchant.merStatus)&&!StringUtils.equalsIgnoreCase("2",UserSession.getInstance().getHomeData().merchant.merStatus)&&!StringUtils.equalsIgnoreCase("3",UserSession.getInstance().getHomeData().merchant.merStatus)&&!StringUtils.equalsIgnoreCase("5",UserSession.getInstance().getHomeData().merchant.merStatus))

                    {
                        bankCardText.setText("");
                        identifyText.setText("");

                    }else{
                        bankCardText.setText("");
                        identifyText.setText("");

                    }



        }
    }


    @Override
    public void onDataLoaded(Object data) {
        // Casts the task result to a fastjson object; every field below is read from its body
        // member.
        JSONObject userInfoData = (JSONObject) data;
        JSONObject body = userInfoData.getJSONObject("body");
        String status = body.getString("mer_status");
        // The session status is written before refreshStatusViews runs, because that method reads
        // merStatus back from the session.
        UserSession.getInstance().getHomeData().merchant.merStatus=status;
        // mer_status must be an integer string; Integer.valueOf parses it here, before any other
        // field is copied.
        certStatus=Integer.valueOf(status);
        refreshStatusViews();
        UserSession.getInstance().getHomeData().merchant.realName=body.getString("");
        // These assignments update the shared HomeData in place, so later reads through
        // UserSession, including the next onCreate here, see the new certification data.
        UserSession.getInstance().getHomeData().certInfo.idCardNo=body.getString("Idcardno");
        UserSession.getInstance().getHomeData().certInfo.bankCardNo=body.getString("bankcardno");
        UserSession.getInstance().getHomeData().certInfo.bankArea=body.getString("bankarea");
        UserSession.getInstance().getHomeData().certInfo.bankBranch=body.getString("bankbranch");
        UserSession.getInstance().getHomeData().certInfo.bankCity=body.getString("bankcity");
        UserSession.getInstance().getHomeData().certInfo.bankCounty=body.getString("bankcounty");
        UserSession.getInstance().getHomeData().certInfo.bankName=body.getString("bankname");
        UserSession.getInstance().getHomeData().certInfo.bankCardPicUrl=body.getString("bank_card_pic_url");
        UserSession.getInstance().getHomeData().certInfo.idCardPicUrl=body.getString("id_card_pic_url");
        UserSession.getInstance().getHomeData().certInfo.selfPicUrl=body.getString("self_pic_url");
        UserSession.getInstance().getHomeData().certInfo.videoUrl=body.getString("video_url");
        showToast("");
        // The label is chosen by the new certStatus; for example, a reply with mer_status "3"
        // shows statusLabels[3]. finish then closes the screen.
        showToast(statusLabels[certStatus]);
        finish();
    }

    /**
     * Called when a child activity's intent returned its result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child leaves bankInfo and idPhotoInfo as they were, so earlier choices
        // survive.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            // Request code 1 is the bank card screen started from the bank_card_rl row.
            case 1: {
                Bundle bundle = data.getExtras();
                bankInfo.bankCardNo = bundle.getString("bankcardno");               // 卡号
                bankInfo.bankName = bundle.getString("bankname");                   // 银行名称
                bankInfo.bankBranch = bundle.getString("bankbranch");               // 银行支行
                bankInfo.bankArea = bundle.getString("bankarea");                   // 区
                bankInfo.bankCity = bundle.getString("bankcity");                   // 市
                // The child exchange uses the key "bankcountry", while the server uses
                // "bankcounty"; both map to bankInfo.bankCounty.
                bankInfo.bankCounty = bundle.getString("bankcountry");              // 国
                bankCardText.setText("");
                break;
            }
            // Request code 2 is the ID screen started from identify_rl. Each value stored here is
            // later passed to encodeFileToBase64 on submit.
            case 2: {
                Bundle bundle = data.getExtras();
                idPhotoInfo.frontPhoto = bundle.getString("url_front");
                idPhotoInfo.handlePhoto = bundle.getString("url_handle");
                idPhotoInfo.halfPhoto = bundle.getString("url_half");
                idPhotoInfo.video = bundle.getString("url_video");
                identifyText.setText("");
                break;
            }
        }
    }

    /**
     * Indexed directly by certStatus in onCreate and onDataLoaded, and it covers status codes 0 to
     * 6.
     */
    private String[] statusLabels={"","","","","","","",};
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_call_user:{
                // Builds a call intent from the referrer's mobile number, taken from userInfo as
                // last loaded from the session.
                Intent intent = new Intent("android.intent.action.CALL",
                        Uri.parse(""+userInfo.merchant.referrerMobile));
                startActivity(intent);
                break;
            }
            case R.id.submit_certification_btn: {
                String account = accountEdit.getText().toString();
                // Checks run in a fixed order and stop at the first failure, so the user sees one
                // toast at a time. The order is phone, name, ID number, its pieces, the six bank
                // fields, then the four ID files.
                if (account.length() <= 0) {
                    showToast("\u8bf7\u586b\u5199\u60a8\u7684\u624b\u673a\u53f7\u7801\uff01");
                    return;
                }
                String username = usernameEdit.getText().toString();
                if (username.length() <= 0) {
                    showToast("\u8bf7\u586b\u5199\u60a8\u7684\u59d3\u540d\uff01");
                    return;
                }
                identifyNumber = identifyEdit.getText().toString();
                if (identifyNumber.length() <= 0) {
                    showToast("");
                    return;
                }
                // Splits the ID number and rejects the entry if any piece equals the tested
                // string.
                identifyNumberChars = identifyNumber.split("");
                for (int i = 0; i < identifyNumberChars.length; i++) {
                    if (identifyNumberChars[i].equals("")) {
                        showToast("");
                        return;
                    }
                }
                // All six bank fields must be non-blank. StringUtils.isBlank treats null, empty
                // and whitespace-only values alike, so a cancelled or partial bank pick stops
                // here.
                if (StringUtils.isBlank(bankInfo.bankCardNo) || StringUtils.isBlank(bankInfo.bankName) || StringUtils.isBlank(bankInfo.bankBranch)
                        || StringUtils.isBlank(bankInfo.bankArea) || StringUtils.isBlank(bankInfo.bankCity) || StringUtils.isBlank(bankInfo.bankCounty) ) {
                    showToast("\u8bf7\u586b\u5199\u60a8\u7684\u94f6\u884c\u5361\u4fe1\u606f\uff01");
                    return;
                }
                if (StringUtils.isBlank(idPhotoInfo.frontPhoto) || StringUtils.isBlank(idPhotoInfo.handlePhoto) || StringUtils.isBlank(idPhotoInfo.halfPhoto) || StringUtils.isBlank(idPhotoInfo.video)) {
                    showToast("\u8bf7\u4e0a\u4f20\u60a8\u7684\u8bc1\u4ef6\u8ba4\u8bc1\uff01");
                    return;
                }

                try {
                    ObjectNode body = ChannelRequests.newObjectNode();
                    body.put("mobile", account);
                    body.put("", username);
                    body.put("Idcardno", identifyNumber);
                    body.put("bankcardno", bankInfo.bankCardNo);
                    body.put("bankname", bankInfo.bankName);
                    body.put("bankbranch", bankInfo.bankBranch);
                    body.put("bankarea", bankInfo.bankArea);
                    body.put("bankcity", bankInfo.bankCity);
                    body.put("bankcounty", bankInfo.bankCounty);
                    // The photo and video entries carry encoded content from encodeFileToBase64,
                    // not the stored values, and they are left out of the signature below.
                    body.put("", encodeFileToBase64(idPhotoInfo.frontPhoto));
                    body.put("bank_card_pic", encodeFileToBase64(idPhotoInfo.handlePhoto));
                    body.put("", encodeFileToBase64(idPhotoInfo.halfPhoto));
                    body.put("video", encodeFileToBase64(idPhotoInfo.video));
                    ObjectNode header = ChannelRequests.newObjectNode();
                    // signData is the MD5 hex of operId, phone, name, ID number and the six bank
                    // fields, then operKey, joined with no separators in exactly this order. For
                    // example, operId "7" and phone "139" start the input as "7139". Reordering or
                    // adding a field changes the digest.
                    header.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperId() + account + username
                                    + identifyNumber + bankInfo.bankCardNo + bankInfo.bankName + bankInfo.bankBranch + bankInfo.bankArea
                                    + bankInfo.bankCity + bankInfo.bankCounty + UserSession.getInstance().getOperKey()));
                    // signedRequest must be set before startTask, because createData reads it.
                    signedRequest = ChannelRequests.buildRequest(body, header);
                    setShowLoadingDialog(true);
                    startTask();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            }
            case R.id.bank_card_rl: {
                Intent intent = new Intent(this, BindBankCardActivity.class);
                intent.putExtra("bankcardno", bankInfo.bankCardNo);
                intent.putExtra("bankname", bankInfo.bankName);
                intent.putExtra("bankbranch", bankInfo.bankBranch);
                // Area, city and county are defaulted when null, unlike the first three extras.
                intent.putExtra("bankarea", (bankInfo.bankArea == null) ? "" : bankInfo.bankArea);
                intent.putExtra("bankcity", (bankInfo.bankCity == null) ? "" : bankInfo.bankCity);
                intent.putExtra("bankcountry", (bankInfo.bankCounty == null) ? "" : bankInfo.bankCounty);

                startActivityForResult(intent, 1);
                Logger.debug("PersonInfoActivity", "");
                break;
            }
            case R.id.identify_rl:
                // Sends the current ID values so the child can show earlier picks; its result
                // returns under request code 2.
                Intent intent = new Intent(this, RealNameActivity.class);
                intent.putExtra("url_front", idPhotoInfo.frontPhoto);
                intent.putExtra("url_handle", idPhotoInfo.handlePhoto);
                intent.putExtra("url_half", idPhotoInfo.halfPhoto);
                intent.putExtra("url_video", idPhotoInfo.video);
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitleText("");

         userInfo = UserSession.getInstance().getHomeData();
        // merStatus must be an integer string; it is parsed once here and is replaced only in
        // onDataLoaded.
        this.certStatus = Integer.valueOf(userInfo.merchant.merStatus);
        bankCardText = (TextView) findViewById(R.id.bank_card_tv);

        identifyText = (TextView) findViewById(R.id.identify_tv);
        payEditInfo = (TextView) findViewById(R.id.pay_edit_info_rl);
        payEditInfo.setText(statusLabels[certStatus]);
        payEditStu = (TextView) findViewById(R.id.pay_edit_tel_info);
        payRelaTel = (RelativeLayout) findViewById(R.id.pay_rela_tel_info);
        // Status 3 shows the row with the review remark; every other status hides it.
        if (certStatus == 3) {
            payRelaTel.setVisibility(View.VISIBLE);
            payEditStu.setText(userInfo.merchant.reviewRemark);
        }
        else {
            payRelaTel.setVisibility(View.GONE);
        }
        payEditTel = (TextView) findViewById(R.id.pay_edit_stu_rl);
        payEditTel.setText(userInfo.merchant.referrerMerName);
        accountText = (TextView) findViewById(R.id.pay_edit_tel_tv1);
        accountText.setText(userInfo.merchant.referrerMobile);
        callUserView = (ImageView) findViewById(R.id.play_call_user);
        callUserView.setOnClickListener(this);

        accountEdit = (EditText) findViewById(R.id.account_et);
        // The phone number is filled from the session and is never editable. Name, ID number and
        // both picker rows stay editable unless certStatus is 4.
        accountEdit.setEnabled(false);
        accountEdit.setText(userInfo.merchant.merMobile);
        usernameEdit = (EditText) findViewById(R.id.username_et);
        usernameEdit.setText(userInfo.merchant.realName);
        usernameEdit.setEnabled(certStatus != 4);
        identifyEdit = (EditText) findViewById(R.id.identify_et);
        identifyEdit.setText(userInfo.certInfo.idCardNo);
        identifyEdit.setEnabled(certStatus != 4);
        findViewById(R.id.bank_card_rl).setOnClickListener(this);

        bankCardText.setEnabled(certStatus != 4);
        findViewById(R.id.identify_rl).setOnClickListener(this);
        identifyText.setEnabled(certStatus != 4);

        submitButton = (Button) findViewById(R.id.submit_certification_btn);
        submitButton.setOnClickListener(this);
        // Status 4 removes the submit button, so no new request can be started from a locked form.
        if(certStatus == 4)
        {
            submitButton.setVisibility(View.GONE);
        }
        // Runs last because it writes to bankCardText and identifyText, which must already be
        // found.
        refreshStatusViews();
    }

}
