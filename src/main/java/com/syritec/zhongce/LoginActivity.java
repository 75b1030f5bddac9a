/*
 * Drives the merchant sign-in screen: it prefills the saved credentials and, on the login tap,
 * runs a two-step signed exchange before opening MainActivity. When UserSession has no oper key
 * yet, onClick builds a key request and starts the task. onDataLoaded then checks the returned key
 * against its MD5 sign, stores it, and at once builds and starts the real login request. When a
 * key already exists, onClick sends the login request directly. Each outgoing request is kept in
 * signedRequest, which createData sends, so it must be set before startTask, and a verified login
 * response is copied by saveLoginInfo into UserSession and the shared HomeData.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.model.ClearingItem;
import com.syritec.zhongce.model.BannerItem;
import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.BusinessItem;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.setting.SetPasswordActivity;
import com.syritec.zhongce.util.Logger;
import com.igexin.sdk.PushManager;

import java.util.Iterator;

import org.codehaus.jackson.node.ObjectNode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;

    private EditText passwordEdit;

    private ImageView keepPasswordIcon;

    private View keepPasswordView;

    private View forgetPasswordView;

    private View loginButton;

    private TextView registerView;

    /**
     * Holds the JSON text of the most recently built request; it stays null until the first login
     * tap and is overwritten before every startTask call in this class.
     */
    private String signedRequest = null;

    @Override
    protected void initContent() {
        useBaseLayout = false;
        setContentView(R.layout.activity_loging);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushManager.getInstance().initialize(this.getApplicationContext());

        setTitle(R.string.login);

        setSwipeEnabled(false);

        phoneEdit = (EditText) findViewById(R.id.loging_text_tel);
        passwordEdit = (EditText) findViewById(R.id.loging_text_pwd);

        keepPasswordView = findViewById(R.id.keep_password);
        keepPasswordView.setOnClickListener(this);

        keepPasswordIcon = (ImageView) findViewById(R.id.loging_img_select);

        forgetPasswordView = findViewById(R.id.loging_text_forget);
        forgetPasswordView.setOnClickListener(this);

        loginButton = findViewById(R.id.login_btn_ok);
        loginButton.setOnClickListener(this);

        registerView = (TextView) findViewById(R.id.register_tv);
        registerView.setOnClickListener(this);

        // Preferences are loaded before the fields are filled, so the phone, password and
        // auto-login state shown come from the last saved session; savePreferences is called in
        // this class only after a verified login.
        UserSession.getInstance().loadPreferences(this);
        phoneEdit.setText(UserSession.getInstance().getUsername());
        passwordEdit.setText(UserSession.getInstance().getPassword());

        boolean flag = UserSession.getInstance().isAutoLogin();
        // The checkbox image follows the autoLogin flag, glsp_icon_dg1 when set and glsp_icon_wdg
        // when not; onClick uses the same mapping when toggling.
        keepPasswordIcon.setBackgroundResource(flag ? R.drawable.glsp_icon_dg1 : R.drawable.glsp_icon_wdg);
    }

    /**
     * Sends whatever signedRequest currently holds; both branches make the same call, so the oper
     * key state changes nothing here and only the content built in onClick or onDataLoaded decides
     * what is sent.
     */
    @Override
    public Object createData() {
        if (UserSession.getInstance().getOperKey() == null) {
            return ChannelRequests.request(signedRequest, "", false);
        } else {
            return ChannelRequests.request(signedRequest, "", false);
        }
    }


    @Override
    public void refresh() {
    }

    /**
     * Copies a verified login body into UserSession and the shared HomeData: identity and shop
     * fields go to the session, merchant fields to loader and bank and ID fields to ticker, and
     * then the business, clearing and banner lists are rebuilt. Each value is read with getString,
     * so a key that is absent leaves null in its target field.
     */
    private void saveLoginInfo(JSONObject json) {
        HomeData appData = UserSession.getInstance().getHomeData();

        // 登录用户的基本信息

        String v_oper_id = json.getString("");
        UserSession.getInstance().setOperId(v_oper_id);
        String v_vip_shop_id = json.getString("vip_shop_id");
        UserSession.getInstance().setVipShopId(v_vip_shop_id);

        String v_push_cid = json.getString("pushcid");
        UserSession.getInstance().setPushCid(v_push_cid);

        String v_buyer_url = json.getString("buyer_url");

        String v_buyer_id = json.getString("buyer_id");
        System.out.println("" + v_buyer_id);
        UserSession.getInstance().setBuyerId(v_buyer_id);

        UserSession.getInstance().setBuyerUrl(v_buyer_url);

        String v_shop_id = json.getString("shop_id");
        UserSession.getInstance().setShopId(v_shop_id);

        String v_shop_logo_path = json.getString("shop_logo_path");
        UserSession.getInstance().setShopLogoPath(v_shop_logo_path);

        String v_shop_sign = json.getString("shop_sign");
        UserSession.getInstance().setShopSign(v_shop_sign);

        // 商户信息
        appData.loader.operId = v_oper_id;
        appData.loader.merMobile = json.getString("mer_mobile");
        appData.loader.merName = json.getString("");
        appData.loader.merLevel = json.getString("mer_level");
        appData.loader.merLevelName = json.getString("mer_level_name");
        appData.loader.isFiliale = json.getString("isfiliale");
        appData.loader.merType = json.getString("");
        appData.loader.merStatus = json.getString("mer_status");
        appData.loader.referrerMobile = json.getString("referrer_mobile");
        appData.loader.referrerMerName = json.getString("referrer_mer_name");
        appData.loader.reviewRemark = json.getString("review_remark");
        // A missing mer_status is stored as "0", so readers of merStatus never get null from this
        // path.
        if (appData.loader.merStatus == null) {
            appData.loader.merStatus = "0";
        }
        appData.loader.merShortUrl = json.getString("");
        appData.loader.merLongUrl = json.getString("mer_long_url");
        appData.loader.directNum = json.getString("direct_num");

        // 更新为身份信息
        appData.ticker.idCardNo = json.getString("Idcardno");
        appData.ticker.bankCardNo = json.getString("bankcardno");
        appData.ticker.bankArea = json.getString("bankarea");
        appData.ticker.bankCardPicUrl = json.getString("bank_card_pic_url");
        appData.ticker.bankBranch = json.getString("bankbranch");
        appData.ticker.bankCity = json.getString("bankcity");
        appData.ticker.bankCounty = json.getString("bankcounty");
        appData.ticker.bankName = json.getString("bankname");
        appData.ticker.idCardPicUrl = json.getString("id_card_pic_url");
        appData.ticker.selfPicUrl = json.getString("self_pic_url");
        appData.ticker.videoUrl = json.getString("video_url");

        // The udid value serves both as the HomeData title and as the session's app channel.
        appData.title = json.getString("udid");

        UserSession.getInstance().setAppChannel(appData.title);

        // bs_list 列表
        Object businessListJson = json.get("bs_list");
        // Only the literal text [] skips this block, and then the earlier items and count stay in
        // place; any other value is treated as an object that carries a count and a record entry.
        if ("[]".equals(String.valueOf(businessListJson)) == false) {
            Logger.log("" + businessListJson);
            appData.businessItems.clear();
            JSONObject businessListObj = (JSONObject) businessListJson;
            // The count decides the shape of record: above 1 it is read as an array and iterated,
            // so record_num "3" yields three items; at 1 or less it is read as a single object
            // that gives one item. A count that is missing or not numeric throws
            // NumberFormatException.
            int businessNum = Integer.valueOf(businessListObj.getString("record_num"));
            if (businessNum > 1) {
                JSONArray businessRecords = businessListObj.getJSONArray("record");
                for (Iterator<?> iterator = businessRecords.iterator(); iterator.hasNext(); ) {
                    JSONObject itemObj = (JSONObject) iterator.next();
                    BusinessItem item = new BusinessItem(appData);
                    item.name = itemObj.getString("bs_name");
                    item.clearCodes = itemObj.getString("");
                    item.iconUrl = itemObj.getString("");
                    appData.businessItems.add(item);
                    Logger.log(item.description + "");
                }

            } else {
                JSONObject itemObj = businessListObj.getJSONObject("record");
                BusinessItem item = new BusinessItem(appData);
                item.name = itemObj.getString("bs_name");
                item.clearCodes = itemObj.getString("");
                item.iconUrl = itemObj.getString("");
                appData.businessItems.add(item);

            }
            // businessCount is taken from the size of the rebuilt list, not from record_num, so it
            // matches what was actually added.
            appData.businessCount = appData.businessItems.size();

        }

        // bs_clear_list 列表
        Object clearingListJson = json.get("bs_clear_list");
        // Follows the same shape rule as bs_list, with clear_num as the count: above 1 the record
        // array is iterated, otherwise one object becomes one ClearingItem.
        if ("[]".equals(String.valueOf(clearingListJson)) == false) {
            appData.clearingItems.clear();
            JSONObject clearingListObj = (JSONObject) clearingListJson;
            int clearingNum = Integer.valueOf(clearingListObj.getString("clear_num"));
            if (clearingNum > 1) {
                JSONArray clearingRecords = clearingListObj.getJSONArray("record");
                for (Iterator<?> iterator = clearingRecords.iterator(); iterator.hasNext(); ) {
                    JSONObject itemObj = (JSONObject) iterator.next();
                    ClearingItem item = new ClearingItem(appData);
                    item.code = itemObj.getString("");
                    item.name = itemObj.getString("bs_clear_name");
                    item.rate = itemObj.getString("");
                    appData.clearingItems.add(item);
                }

            } else {
                JSONObject itemObj = clearingListObj.getJSONObject("record");
                ClearingItem item = new ClearingItem(appData);
                item.code = itemObj.getString("");
                item.name = itemObj.getString("bs_clear_name");
                item.rate = itemObj.getString("");
                appData.clearingItems.add(item);

            }
            // clearingCount follows the list size; when bs_clear_list is [] the list and the count
            // both keep their earlier values.
            appData.clearingCount = appData.clearingItems.size();

        }

        // 更新滚动条
        Object bannerJson = json.get("adspic_list");
        // Banner entries follow the same pattern with adspic_num as the count; adspic_path becomes
        // the image and adspic_url is stored as the item title.
        if ("[]".equals(String.valueOf(bannerJson)) == false) {
            appData.banners.clear();
            JSONObject bannerObj = (JSONObject) bannerJson;
            int bannerCount = Integer.valueOf(bannerObj.getString("adspic_num"));
            if (bannerCount > 1) {
                JSONArray banners = bannerObj.getJSONArray("record");
                for (Iterator<?> iterator = banners.iterator(); iterator.hasNext(); ) {
                    JSONObject itemObj = (JSONObject) iterator.next();
                    BannerItem item = new BannerItem(appData);
                    item.imageUrl = itemObj.getString("adspic_path");
                    item.title = itemObj.getString("adspic_url");
                    appData.banners.add(item);
                }

            } else {
                JSONObject itemObj = bannerObj.getJSONObject("record");
                BannerItem item = new BannerItem(appData);
                item.imageUrl = itemObj.getString("adspic_path");
                item.title = itemObj.getString("adspic_url");
                appData.banners.add(item);
            }
            // total is the number of banners after the rebuild.
            appData.total = appData.banners.size();
        }

    }

    @Override
    public void onClick(View v) {
        // Toggling flips only the in-memory autoLogin flag and the icon; the only savePreferences
        // call in this class comes after a verified login.
        if (v == keepPasswordView) {
            boolean keep = !UserSession.getInstance().isAutoLogin();
            UserSession.getInstance().setAutoLogin(keep);
            int resId = keep ? R.drawable.glsp_icon_dg1 : R.drawable.glsp_icon_wdg;
            keepPasswordIcon.setBackgroundResource(resId);
        } else if (v == forgetPasswordView) {
            Intent intent = new Intent(LoginActivity.this, SetPasswordActivity.class);
            // SetPasswordActivity receives setpwd_type 0; this screen passes no other value.
            intent.putExtra("setpwd_type", 0);
            startActivity(intent);
        } else if (v == loginButton) {
            // The phone is checked for emptiness first, then the password, and a request is built
            // only when both fields contain text; spaces alone count as text.
            if (phoneEdit.getText().toString().length() <= 0) {
                showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801!");
            } else if (passwordEdit.getText().toString().length() <= 0) {
                showToast("");
            } else {

                // A null oper key means none has been obtained yet, so this first request carries
                // only a head and a sign, with no body; the login itself is sent from onDataLoaded
                // once the key is verified.
                if (UserSession.getInstance().getOperKey() == null) {
                    // 尚无 oper_key，先请求获取
                    ObjectNode channelRequestObject = ChannelRequests.buildHeadNode();
                    ObjectNode signObject = ChannelRequests.newObjectNode();
                    signObject.put("signData",
                            Md5Util.md5Hex("" + UserSession.getInstance().getOperId() + ""));
                    channelRequestObject.put("sign", signObject);
                    ObjectNode rootNode = ChannelRequests.newObjectNode();
                    rootNode.put("channelRequest", channelRequestObject);
                    signedRequest = ChannelRequests.toJsonString(rootNode);
                    startTask();
                } else {
                    // With a key already stored, the login request is sent directly; its sign is
                    // the MD5 hex of operId, phone, password and oper key joined in that order,
                    // and any change to the order changes the hash.
                    String v_mer_mobile = phoneEdit.getText().toString();
                    String v_login_pwd = passwordEdit.getText().toString();

                    ObjectNode channelRequestObject = ChannelRequests.buildHeadNode();
                    ObjectNode bodyObject = ChannelRequests.newObjectNode();
                    bodyObject.put("mer_mobile", v_mer_mobile);
                    bodyObject.put("login_pwd", v_login_pwd);
                    channelRequestObject.put("body", bodyObject);
                    ObjectNode signObject = ChannelRequests.newObjectNode();
                    signObject.put("signData",
                            Md5Util.md5Hex(
                                    "" + UserSession.getInstance().getOperId() +
                                            v_mer_mobile + v_login_pwd + UserSession.getInstance().getOperKey()));
                    channelRequestObject.put("sign", signObject);
                    ObjectNode rootNode = ChannelRequests.newObjectNode();
                    rootNode.put("channelRequest", channelRequestObject);
                    // signedRequest is assigned before startTask so that createData picks up this
                    // login request.
                    signedRequest = ChannelRequests.toJsonString(rootNode);
                    startTask();
                }
            }
        } else if (v == registerView) {
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        }
    }

    @Override
    public void onDataLoaded(Object data) {
        // The response is cast to a JSONObject that holds body and sign objects; signFromService
        // is read once and compared in both branches.
        JSONObject jsProt = ((JSONObject) data);
        JSONObject jsBodyObj = jsProt.getJSONObject("body");
        String signFromService = jsProt.getJSONObject("sign").getString("signData");
        // The oper key tells which request this response answers: while it is still null, this is
        // the response to the key request from the first step.
        if (UserSession.getInstance().getOperKey() == null) {
            String v_oper_key = jsBodyObj.getString("oper_key");
            String signCheck = Md5Util.md5Hex(v_oper_key + "");
            if (signCheck.equals(signFromService)) {
                // The key is stored only after its hash matches, and before the login request is
                // built, because the sign of that request includes getOperKey().
                UserSession.getInstance().setOperKey(v_oper_key);
                String v_mer_mobile = phoneEdit.getText().toString();
                String v_login_pwd = passwordEdit.getText().toString();

                ObjectNode channelRequestObject = ChannelRequests.buildHeadNode();
                ObjectNode bodyObject = ChannelRequests.newObjectNode();
                bodyObject.put("mer_mobile", v_mer_mobile);
                bodyObject.put("login_pwd", v_login_pwd);
                channelRequestObject.put("body", bodyObject);
                ObjectNode signObject = ChannelRequests.newObjectNode();
                signObject.put("signData",
                        Md5Util.md5Hex(
                                "" + UserSession.getInstance().getOperId() +
                                        v_mer_mobile + v_login_pwd + UserSession.getInstance().getOperKey()));
                channelRequestObject.put("sign", signObject);
                ObjectNode rootNode = ChannelRequests.newObjectNode();
                rootNode.put("channelRequest", channelRequestObject);
                signedRequest = ChannelRequests.toJsonString(rootNode);
                // Starting the task from inside onDataLoaded chains the second request; its
                // response arrives here again and takes the else branch, because the key is now
                // set.
                startTask();
            } else {
                showToast("");
            }
        } else {
            // A login response is accepted when the MD5 hex of the stored oper key equals the
            // returned sign; only then are the typed phone and password kept.
            if (Md5Util.md5Hex(UserSession.getInstance().getOperKey()).equals(signFromService)) {
                UserSession.getInstance().setUsername(phoneEdit.getText().toString());
                UserSession.getInstance().setPassword(passwordEdit.getText().toString());
                // savePreferences runs before saveLoginInfo, so it runs before the values from the
                // login body are put into the session.
                UserSession.getInstance().savePreferences(this);
                saveLoginInfo(jsBodyObj);
                startActivity(new Intent(this, MainActivity.class));
                // finish removes the login screen from the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            } else {
                showToast("");
            }
        }
    }


}
