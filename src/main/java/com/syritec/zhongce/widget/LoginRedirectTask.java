/*
 * A Runnable that sends the user to LoginActivity as a fresh task and then finishes the current
 * page. OrderListLoadTask posts it with a two-second delay after it receives a result code that
 * requires a new login.
 */
package com.syritec.zhongce.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syritec.zhongce.LoginActivity;

/**
 * 当用户登陆过期后先跳转至{@link LoginActivity}页面。
 * 
 * 
 */
class LoginRedirectTask implements Runnable {

    /**
     * Has to be an Activity, because run casts it in order to finish it.
     */
    final Context context;

    /**
     * 构造一个<code>LoginRedirectTask</code>对象。
     * 
     * @param context
     *            当前任务所在的页面。
     */
    LoginRedirectTask(Context context) {
        this.context = context;
    }

    /**
     * 跳转至{@link LoginActivity}页面。
     */
    @Override
    public void run() {
        /* 将页面重定向至登录页面，并结束当前页面 */
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every activity from the back stack, so
        // pressing back on the login page does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
