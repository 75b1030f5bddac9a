/*
 * A tap starts LoginActivity and then finishes the guide screen, so going back from login does not
 * return to the guide.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.view.View;

/**
 * The guide's last page leads on to the login screen.
 */
class PointsGroupClickListener implements View.OnClickListener {
	final SecondActivity activity;

	PointsGroupClickListener(SecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}
}
