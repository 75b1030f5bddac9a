/*
 * Handles the tap on the first screen. On the first launch it goes to SecondActivity, and
 * otherwise to LoginActivity. Either way it finishes FirstActivity and saves the incremented
 * launch count.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class FirstClickListener implements View.OnClickListener {
    final FirstActivity activity;

    FirstClickListener(FirstActivity firstActivity) {
        this.activity = firstActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.launchCount == 0) {
            Intent intent = new Intent(activity, SecondActivity.class);
            activity.startActivity(intent);
            activity.finished = true;
            activity.finish();
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finished = true;
            activity.finish();
        }
        // The count is incremented only after the choice is made; for example, launchCount 0 picks
        // SecondActivity and stores 1 under "count". commit() writes synchronously.
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putInt("count", ++activity.launchCount);
        editor.commit();
    }
}
