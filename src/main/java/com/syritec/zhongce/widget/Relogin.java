/*
 * Runnable that opens LoginActivity in a cleared task, dropping the existing back stack, and then
 * finishes the list view's activity. The list view's context must be an Activity for the final
 * cast to succeed.
 */
package com.syritec.zhongce.widget;

import android.app.Activity;
import android.content.Intent;

import com.syritec.zhongce.LoginActivity;

class Relogin implements Runnable {

	final ProfitLoadTask task;
	
	Relogin(ProfitLoadTask task){
		this.task = task;
	}
	
	@Override
	public void run() {
		final Intent intent = new Intent(task.listView.getContext(), LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		task.listView.getContext().startActivity(intent);
		((Activity)task.listView.getContext()).finish();
	}

}
