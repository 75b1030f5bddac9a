/*
 * Moves a list header's top margin up to listView.initialMargin in steps of 20, pausing 10 ms
 * between published steps. onPostExecute applies the exact target and sets state 3 on the UI
 * thread.
 */
package com.syritec.zhongce.widget;

import android.os.AsyncTask;

class ListScrollUpTask extends AsyncTask<Void, Integer, Integer>{
	
	final PullToRefreshListView listView;
	
	ListScrollUpTask(PullToRefreshListView listView){
		super();
		this.listView = listView;
	}
	
	protected Integer animateUp(Void... params) {
		int margin = listView.headerParams.topMargin;
		// Example: margin 30 with initialMargin -40 publishes 10, -10 and -30. The next step, -50,
		// would pass the target, so -40 is set in onScrollDone.
		while ((margin -= 20) > listView.initialMargin) {
			this.publishProgress(margin);
			listView.pause(10); 
		}
		return listView.initialMargin;
	}
	
	protected void onScrollDone(Integer result) {
		listView.headerParams.topMargin = result;
		listView.headerView.setLayoutParams(listView.headerParams);
		listView.state = 3;
	}
	
	protected void updateMargin(Integer... values) {
		listView.headerParams.topMargin = values[0];
		listView.headerView.setLayoutParams(listView.headerParams);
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
