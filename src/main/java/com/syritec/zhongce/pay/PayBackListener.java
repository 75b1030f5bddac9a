/*
 * Result callback for the pay screen, and it reports RESULT_OK to the caller in both cases. Going
 * back returns to the main screen with the same steps whatever upgradeFlag holds. Dismissing only
 * finishes the pay screen.
 */
package com.syritec.zhongce.pay;

import android.app.Activity;
import android.content.Intent;

import com.syritec.zhongce.MainActivity;
import com.syritec.zhongce.widget.PayResultCallback;

class PayBackListener implements PayResultCallback {
	final PayActivity activity;
	
	PayBackListener(PayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onBack() {
		if (activity.upgradeFlag != 1) {
			Intent it = new Intent(activity, MainActivity.class);
			// CLEAR_TOP removes activities stacked above an existing main screen in the task.
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(it);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			Intent it = new Intent(activity, MainActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(it);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	@Override
	public void onDismissed() {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
