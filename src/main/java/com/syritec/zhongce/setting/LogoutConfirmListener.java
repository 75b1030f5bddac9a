/*
 * Runs when logout is confirmed on SettingActivity01. It turns auto-login off and saves that while
 * the shared UserSession still exists, then drops the session, opens LoginActivity and finishes
 * the settings screen.
 */
package com.syritec.zhongce.setting;

import android.content.Intent;

import com.syritec.zhongce.LoginActivity;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.widget.OnConfirmListener;

/**
 * Confirmed logout from the settings screen: forgets the saved password and the session, then
 * goes back to the login screen on a fresh task.
 */
class LogoutConfirmListener implements OnConfirmListener
{
    final SettingActivity01 activity;

    LogoutConfirmListener(SettingActivity01 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirm()
    {
        UserSession session = UserSession.getInstance();
        // Auto-login is switched off and written out before setInstance(null), because after that
        // line this listener no longer has the session to save from.
        session.setAutoLogin(false);
        session.savePreferences(activity);
        UserSession.setInstance(null);

        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity already in the task, so Back
        // from the login screen cannot return to the logged-out user's pages.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
