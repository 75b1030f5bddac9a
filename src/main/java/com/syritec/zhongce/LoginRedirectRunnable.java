/*
 * RequestTask posts this with a two-second delay after certain error codes. It opens LoginActivity
 * with CLEAR_TASK and NEW_TASK, which empties the whole task so back cannot return, then finishes
 * the requesting activity.
 */
package com.syritec.zhongce;

import android.content.Intent;

class LoginRedirectRunnable implements Runnable {
    final RequestTask task;

    LoginRedirectRunnable(RequestTask requestTask) {
        this.task = requestTask;
    }

    @Override
    public void run() {
        Intent intent = new Intent(task.activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        task.activity.startActivity(intent);
        task.activity.finish();
    }
}
