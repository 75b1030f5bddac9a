/*
 * Merchant settings screen: onCreate fills name, level name and mobile from the session's home
 * data, makes this activity the click listener of every tile, then calls requestSettings.
 * requestSettings stores a signed paging request in settingRequest before startTask, createData
 * sends that stored string, and onDataLoaded reads logo_path from the JSON reply and loads it into
 * the round photo view. onClick opens one screen per tile, setting a buyer cookie before the order
 * and buyer-center web pages. Both level tiles launch with request code 2, and a RESULT_OK from
 * them makes this screen return RESULT_OK and close.
 */
package com.syritec.zhongce.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.WebViewActivity;
import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.message.MessageActivity;
import com.syritec.zhongce.my.MyCollectionActivity;
import com.syritec.zhongce.my.MyCustomerActivity2;
import com.syritec.zhongce.my.MyLevelActivity;
import com.syritec.zhongce.my.MyQrcodeActivity;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.util.AppConfig;
import com.syritec.zhongce.widget.ConfirmDialog;
import com.syritec.zhongce.widget.RoundImageView;
import com.squareup.picasso.Picasso;

import org.codehaus.jackson.node.ObjectNode;

public class SettingActivity01 extends BaseActivity implements View.OnClickListener
{
    private LinearLayout exitLayout;
    private ImageView buyerCenterIcon;
    private ImageView collectIcon;
    private ImageView identifyIcon;
    private LinearLayout contactLayout;
    private LinearLayout customersLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout forbidLayout;
    private ImageView levelIcon;
    private LinearLayout manualLayout;
    private LinearLayout orderLayout;
    private LinearLayout passwordLayout;
    private ImageView qrcodeIcon;
    private LinearLayout registerRightLayout;
    private ImageView upgradeIcon;
    private LinearLayout versionLayout;
    private TextView levelView;
    private ImageView messageIcon;
    private TextView phoneView;
    private RoundImageView photoView;
    private TextView nameView;
    private Drawable tabDrawable = null;
    /**
     * Paging values for the settings request; pageSize is also sent as a string, so 15 goes out as
     * "15".
     */
    private String pageNumber = "1";
    private int pageSize = 15;
    /**
     * Filled by requestSettings and read by createData; it stays null until requestSettings has
     * run.
     */
    private String settingRequest;
    private String logoPath;

    /**
     * Builds the request in two parts, a body with page size and page number and a sign part,
     * stores the result and only then starts the task, so createData finds the finished string.
     */
    private void requestSettings()
    {
        ObjectNode dataRoot = ChannelRequests.newObjectNode();
        dataRoot.put("num_per_page", String.valueOf(pageSize));
        dataRoot.put("pageNum", pageNumber);
        ObjectNode dataSign = ChannelRequests.newObjectNode();
        // signData is the MD5 hex of the operator key alone, not of the body, so it is the same
        // for every page number.
        dataSign.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
        settingRequest = ChannelRequests.buildRequest(dataRoot, dataSign);
        startTask();
    }

    @Override
    public void onDataLoaded(Object paramObject)
    {
        // Expects a fastjson object whose body holds logo_path; an absent logo_path gives null and
        // the picture load is skipped.
        logoPath = ((JSONObject)paramObject).getJSONObject("body").getString("logo_path");

        if (logoPath != null)
        {
            // Resizes to the photo view's current width and height; dian_00 shows while loading
            // and when loading fails.
            Picasso.with(getApplicationContext()).load(logoPath).placeholder(R.drawable.dian_00).error(R.drawable.dian_00).resize(photoView.getWidth(), photoView.getHeight()).into(photoView);
        }
    }

    @Override
    public void refresh()
    {
        // 空实现
    }

    @Override
    protected void initContent()
    {
        useBaseLayout = true;
        setContentView(R.layout.setting_activity01);
    }

    /**
     * Sends the string stored by requestSettings, so that method must have run before the task.
     */
    @Override
    public Object createData()
    {
        return ChannelRequests.request(settingRequest, "", false);
    }

    /**
     * Request code 2 comes only from the upgrade and level tiles.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Both conditions must hold: a canceled level screen, or any other request code, leaves
        // this screen open.
        if ((requestCode == 2) && (resultCode == RESULT_OK))
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View paramView)
    {
        // Dispatches on the tapped view's id; ids without a case do nothing.
        switch (paramView.getId())
        {
            case R.id.img_setting_message://消息
            {
                Intent intent = new Intent(this, MessageActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.img_setting_identify://身份证信息
            {
                Intent intent = new Intent(this, PersonInfoActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.img_setting_collect://收藏
            {
                Intent intent = new Intent(this, MyCollectionActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.img_setting_erweima://二维码
            {
                Intent intent = new Intent(this, MyQrcodeActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.ll_setting_mycustomers://我的客户
            {
                Intent intent = new Intent(this, MyCustomerActivity2.class);
                startActivity(intent);
            }
                break;

            case R.id.ll_setting_allorder://订单
            {
                // An empty title and num 1 are the extras every WebViewActivity launch in this
                // method passes.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("num", 1);

                // With a buyer URL, a BUYER cookie holding the buyer id is set for that URL before
                // the web view opens, so its requests there carry it; without one the cookie step
                // is skipped, but the null URL is still passed as the url extra.
                if (UserSession.getInstance().getBuyerUrl() != null)
                {
                    // createInstance must come before CookieSyncManager.getInstance, which throws
                    // otherwise; the second sync pushes the newly set cookie to storage.
                    CookieSyncManager.createInstance(getApplicationContext()).sync();
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setCookie(UserSession.getInstance().getBuyerUrl(), "BUYER=" + UserSession.getInstance().getBuyerId());
                    CookieSyncManager.getInstance().sync();
                }

                intent.putExtra("url", UserSession.getInstance().getBuyerUrl());
                // Global flag raised by both buyer web launches, and not by the contact page.
                AppConfig.settingWebFlag = true;
                startActivity(intent);
            }
                break;
            case R.id.img_setting_upgrade://升级
            {
                Intent intent = new Intent(this, MyLevelActivity.class);
                intent.putExtra("baocun", "1");
                // Request code 2 ties this launch to onActivityResult, where a RESULT_OK from the
                // level screen closes this screen too.
                startActivityForResult(intent, 2);
            }
                break;
            case R.id.img_setting_buyercenter://买家中心
            {
                // Same cookie setup, extras and flag as the order case.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("num", 1);

                if (UserSession.getInstance().getBuyerUrl() != null)
                {
                    CookieSyncManager.createInstance(getApplicationContext()).sync();
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setCookie(UserSession.getInstance().getBuyerUrl(), "BUYER=" + UserSession.getInstance().getBuyerId());
                    CookieSyncManager.getInstance().sync();
                }

                intent.putExtra("url", UserSession.getInstance().getBuyerUrl());
                AppConfig.settingWebFlag = true;
                startActivity(intent);
            }
                break;
            case R.id.img_setting_mylevel://我的等级
            {
                Intent intent = new Intent(this, MyLevelActivity.class);

                // Differs from the upgrade case only by the parameter extra of 1.
                intent.putExtra("parameter", 1);
                intent.putExtra("baocun", "1");
                startActivityForResult(intent, 2);
            }
                break;
            case R.id.ll_setting_response://问题与建议
            {
                Intent intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.ll_setting_recorrectpassword://重设密码
            {
                Intent intent = new Intent(this, SetPasswordActivity.class);
                intent.putExtra("setpwd_type", 1);
                startActivity(intent);
            }
                break;
            case R.id.ll_setting_contactus://联系我们
            {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("num", 1);

                // A fixed page appended to AppConfig.baseUrl; no buyer cookie is set for it.
                intent.putExtra("url", AppConfig.baseUrl + "715804.html");
                startActivity(intent);
            }
                break;
            case R.id.ll_setting_manual://使用手册
            {
                Intent intent = new Intent(this, InfomationActivity.class);
                // type selects what InfomationActivity shows: 0 here, 1 and 2 in the next two
                // cases; with type 2 its chrome client keeps page titles out of the title bar.
                intent.putExtra("type", 0);
                startActivity(intent);

            }
                break;
            case R.id.ll_setting_forbbid://禁售清单
            {
                Intent intent = new Intent(this, InfomationActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
                break;
            case R.id.ll_setting_registerright://用户注册协议
            {
                Intent intent = new Intent(this, InfomationActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
                break;

            case R.id.ll_setting_exitcount://退出帐号
            {
                // Logout goes through a confirmation dialog whose listener receives this activity;
                // title and message are set after show().
                ConfirmDialog dialog = new ConfirmDialog(this, new LogoutConfirmListener(this), true);
                dialog.show();
                dialog.setTitle("");
                dialog.setMessage("确定退出吗？");
            }
            break;

        }
    }

    /**
     * Reads merchant name, level name and mobile from the session's home data, so that data and
     * its loader must be non-null by now; then binds each tile to onClick and starts the settings
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTitle(R.string.setting);
        HomeData home = UserSession.getInstance().getHomeData();
        nameView = (TextView) findViewById(R.id.tv_setting_name);
        nameView.setText(home.loader.merName);
        levelView = (TextView) findViewById(R.id.tv_setting_name_level);
        levelView.setText(home.loader.merLevelName);
        phoneView = (TextView) findViewById(R.id.tv_setting_phonenumber);
        phoneView.setText(home.loader.merMobile);
        // Shows the fourth tab-bar icon with the guoyue_tabbar4_s drawable on this screen.
        tabDrawable = getResources().getDrawable(R.drawable.guoyue_tabbar4_s);
        ((ImageView) findViewById(R.id.gy_tabbar4)).setImageDrawable(tabDrawable);
        messageIcon = (ImageView) findViewById(R.id.img_setting_message);
        messageIcon.setOnClickListener(this);
        // photoView must be bound before the settings reply arrives, since onDataLoaded loads the
        // logo into it and reads its size.
        photoView = (RoundImageView) findViewById(R.id.img_setting_photo);
        phoneView = (TextView) findViewById(R.id.tv_setting_phonenumber);
        identifyIcon = (ImageView) findViewById(R.id.img_setting_identify);
        identifyIcon.setOnClickListener(this);
        collectIcon = (ImageView) findViewById(R.id.img_setting_collect);
        collectIcon.setOnClickListener(this);
        qrcodeIcon = (ImageView) findViewById(R.id.img_setting_erweima);
        qrcodeIcon.setOnClickListener(this);

        customersLayout = (LinearLayout) findViewById(R.id.ll_setting_mycustomers);
        customersLayout.setOnClickListener(this);

        orderLayout = (LinearLayout) findViewById(R.id.ll_setting_allorder);
        orderLayout.setOnClickListener(this);

        upgradeIcon = (ImageView) findViewById(R.id.img_setting_upgrade);
        upgradeIcon.setOnClickListener(this);
        buyerCenterIcon = (ImageView) findViewById(R.id.img_setting_buyercenter);
        buyerCenterIcon.setOnClickListener(this);
        levelIcon = (ImageView) findViewById(R.id.img_setting_mylevel);
        levelIcon.setOnClickListener(this);
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_setting_response);
        feedbackLayout.setOnClickListener(this);

        passwordLayout = (LinearLayout) findViewById(R.id.ll_setting_recorrectpassword);
        passwordLayout.setOnClickListener(this);

        contactLayout = (LinearLayout) findViewById(R.id.ll_setting_contactus);
        contactLayout.setOnClickListener(this);

        manualLayout = (LinearLayout) findViewById(R.id.ll_setting_manual);
        manualLayout.setOnClickListener(this);

        forbidLayout = (LinearLayout) findViewById(R.id.ll_setting_forbbid);
        forbidLayout.setOnClickListener(this);

        registerRightLayout = (LinearLayout) findViewById(R.id.ll_setting_registerright);
        registerRightLayout.setOnClickListener(this);

        versionLayout = (LinearLayout) findViewById(R.id.ll_setting_version);
        versionLayout.setOnClickListener(this);

        exitLayout = (LinearLayout) findViewById(R.id.ll_setting_exitcount);
        exitLayout.setOnClickListener(this);
        // Runs last, after every view the reply handling touches is bound.
        requestSettings();
    }

}
