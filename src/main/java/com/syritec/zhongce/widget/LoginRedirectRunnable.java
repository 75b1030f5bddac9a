/*
 * Sends the user to LoginActivity using the context of the view held by a BroProfitLoadTask, then
 * finishes the current activity.
 */
package com.syritec.zhongce.widget;

import android.app.Activity;
import android.content.Intent;

import com.syritec.zhongce.LoginActivity;

class LoginRedirectRunnable implements Runnable {
    final BroProfitLoadTask task;

    LoginRedirectRunnable(BroProfitLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Intent intent = new Intent(task.view.getContext(), LoginActivity.class);
        // NEW_TASK with CLEAR_TASK starts login in a fresh task and clears the existing back
        // stack. The cast below requires the view's context to be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        task.view.getContext().startActivity(intent);
        Activity activity = (Activity) task.view.getContext();
        activity.finish();
    }
}
