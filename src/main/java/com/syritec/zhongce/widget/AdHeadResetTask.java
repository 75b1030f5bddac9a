/*
 * Animates a header's top margin down to 0 in steps of 60 on a worker thread and applies each step
 * on the UI thread. It then sets state 2 and calls the refresh listener from that worker thread.
 */
package com.syritec.zhongce.widget;

import android.os.AsyncTask;

class AdHeadResetTask extends AsyncTask<Void, Integer, Void>{
	
	final PullToRefreshAdHead head;
	
	AdHeadResetTask(PullToRefreshAdHead head){
		super();
		this.head = head;
	}
	
	protected Void resetToTop(Void... params) {
		int margin = head.headerParams.topMargin;
		// Example: a margin of 150 publishes 90 and 30, then stops at -30. The final 0 is
		// published below.
		while ((margin -= 60) > 0) {
			this.publishProgress(margin);
			head.pause(10);
		}
		head.state = 2;
		this.publishProgress(0);
		if (head.listener != null) 
			head.listener.onRefresh();
		return null;
	}
	
	protected void updateMargin(Integer... values) {
		head.updateHeader();
		head.headerParams.topMargin = values[0];
		head.headerView.setLayoutParams(head.headerParams);
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return resetToTop(params);
	}

	protected void onProgressUpdate(Integer... values) {
		updateMargin(values);
	}
}
