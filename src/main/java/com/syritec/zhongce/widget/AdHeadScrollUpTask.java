/*
 * Slides a header's top margin up to head.initialMargin in steps of 60. The worker thread
 * publishes each intermediate margin with a 10 ms pause, and onPostExecute snaps to the exact
 * target and sets state 3.
 */
package com.syritec.zhongce.widget;

import android.os.AsyncTask;

class AdHeadScrollUpTask extends AsyncTask<Void, Integer, Integer>{
	
	final PullToRefreshAdHead head;
	
	AdHeadScrollUpTask(PullToRefreshAdHead head){
		super();
		this.head = head;
	}
	
	protected Integer animateUp(Void... params) {
		int margin = head.headerParams.topMargin;
		// Example: margin 200 with initialMargin -100 publishes 140, 80, 20 and -40. The value
		// -100 itself is applied only in onScrollDone.
		while ((margin -= 60) > head.initialMargin) {
			this.publishProgress(margin);
			head.pause(10); 
		}
		return head.initialMargin;
	}
	
	protected void onScrollDone(Integer result) {
		head.headerParams.topMargin = result;
		head.headerView.setLayoutParams(head.headerParams);
		head.state = 3;
	}
	
	protected void updateMargin(Integer... values) {
		head.headerParams.topMargin = values[0];
		head.headerView.setLayoutParams(head.headerParams);
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		return animateUp(params);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		onScrollDone(result);
	}

	protected void onProgressUpdate(Integer... values) {
		updateMargin(values);
	}
}
