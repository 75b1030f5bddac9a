/*
 * Starts the login screen and then finishes ShowActivity, so pressing back from login does not
 * lead to the guide again.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.view.View;

/**
 * The last guide page's enter button: opens LoginActivity and closes the guide.
 */
class ShowLoginClickListener implements View.OnClickListener {
	final ShowActivity activity;

	ShowLoginClickListener(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}
}
