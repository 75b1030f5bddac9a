/*
 * Hosts the order list screen: a tab indicator over a ViewPager with one OrderListFragment per
 * tab, where type selects one of two tab sets. type and the starting tab come from the intent;
 * after a restart, type and the user session come from saved state instead, which
 * onSaveInstanceState writes. initFragments must run before the pager adapter is created, and
 * fragments keeps pager order so activity results can be routed to the visible fragment.
 */
package com.syritec.zhongce.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syritec.zhongce.MainActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.SwipeFragmentActivity;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.my.MyLevelActivity;
import com.syritec.zhongce.pay.ReceiveInfoActivity;
import com.syritec.zhongce.setting.SettingActivity;
import com.syritec.zhongce.util.Logger;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 订单管理模块
 */
public class OrderManagerActivity extends SwipeFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Each row holds the tab labels for one order type; its length sets how many fragments are
     * built.
     */
    static final String[][] tabLabels = {{"", "", "", "", ""},
            {"", "", "", "", "", "", ""}};
    // the first tab of each type has no status code
    private static final String[][] tabStatusCodes = {{null, "0", "1", "2", "7"}, {null, "0", "2", "3", "4", "1", "7"}};

    ViewPager pager;
    /**
     * Index into tabLabels and tabStatusCodes, so it must be 0 or 1; any other value throws
     * ArrayIndexOutOfBoundsException in initFragments.
     */
    int type = 0;

    private void initFragments() {
        for (int i = 0; i < tabLabels[type].length; i++) {
            Logger.log("OrderManagerActivity initFragment:mType" + type + "" + i);
            // Each fragment gets its tab position, the type and the code from the same column of
            // tabStatusCodes, e.g. type 1 tab 2 gets "2" and tab 5 gets "1".
            OrderListFragment fragment = new OrderListFragment(i, type, tabStatusCodes[type][i]);
            fragments.add(fragment);
        }
    }

    /**
     * Filled in pager order by initFragments; onActivityResult relies on position i holding tab
     * i's fragment.
     */
    ArrayList fragments = new ArrayList();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to the fragment on the current page after normal handling; pager
        // is set in onCreate, so this assumes onCreate has finished.
        Logger.log("OrderManagerActivity :onActivityResult:pager:" + pager.getCurrentItem());
        super.onActivityResult(requestCode, resultCode, data);
        ((OrderListFragment) fragments.get(pager.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    Drawable headerIcon = null;
    Drawable headerIconAlt = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.left:
                Intent main = new Intent(this, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity forward and clears activities above
                // it, and this screen also finishes itself.
                main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(main);
                finish();
                break;
            case R.id.right:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.center:
                intent = new Intent(this, ReceiveInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.right_left:
                intent = new Intent(this, MyLevelActivity.class);
                startActivity(intent);
                break;
            case R.id.edit_search:
                intent = new Intent(this, OrderSearchActivity.class);
                // type is passed so the search uses this screen's order type.
                intent.putExtra("type", type);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmentactivity_order);
        int index = 0;
        if (savedInstanceState != null) {
            Logger.logTagged("OrderManagerActivity", "restore instatnce");
            // The session is restored from the bundle written in onSaveInstanceState; the start
            // tab is not saved, so index stays 0 on restore.
            UserSession.setInstance((UserSession) savedInstanceState.getSerializable("userinfo"));

            type = savedInstanceState.getInt("type", 0);
        } else {
            type = getIntent().getIntExtra("type", 0);
            index = getIntent().getIntExtra("index", 0);
        }

        // Only type 1 keeps swiping and the back image.
        if (type != 1) {
            setSwipeEnabled(false);
            findViewById(R.id.head_img_left).setVisibility(View.GONE);
        }

        // 订单搜索框
        findViewById(R.id.edit_search).setOnClickListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);

        initFragments();
        OrderPagerAdapter adapter = new OrderPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.mViewPager);
        pager.setAdapter(adapter);

        TabPageIndicator indi = (TabPageIndicator) findViewById(R.id.indicator);
        indi.setViewPager(pager);
        indi.setOnPageChangeListener(this);
        // For type 0, any non-zero index opens tab 1, e.g. index 3 still lands on tab 1; type 1
        // always starts at tab 0.
        if (type == 0 && index != 0)
            indi.setCurrentItem(1);
        else
            indi.setCurrentItem(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.logTagged("OrderManagerActivity", "onSaveInstanceState");
        // Saves the session and type so onCreate can restore both.
        outState.putSerializable("userinfo", UserSession.getInstance());
        outState.putInt("type", type);
        super.onSaveInstanceState(outState);
    }

}
