/*
 * Runs the same reset animation as AdHeadResetTask for a PullToRefreshListView, but in steps of
 * 20. Margins are published from the worker thread, followed by state 2, margin 0 and the
 * listener's onConfirm, which also runs on that worker thread.
 */
package com.syritec.zhongce.widget;

import android.os.AsyncTask;

class ListResetTask extends AsyncTask<Void, Integer, Void>{
	
	final PullToRefreshListView listView;
	
	ListResetTask(PullToRefreshListView listView){
		super();
		this.listView = listView;
	}
	
	protected Void resetToTop(Void... params) {
		int margin = listView.headerParams.topMargin;
		// Example: a margin of 50 publishes 30 and 10, then 0 is published below.
		while ((margin -= 20) > 0) {
			this.publishProgress(margin);
			listView.pause(10);
		}
		listView.state = 2;
		this.publishProgress(0);
		if (listView.listener != null) 
			listView.listener.onConfirm();
		return null;
	}
	
	protected void updateMargin(Integer... values) {
		listView.updateHeader();
		listView.headerParams.topMargin = values[0];
		listView.headerView.setLayoutParams(listView.headerParams);
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return resetToTop(params);
	}

	protected void onProgressUpdate(Integer... values) {
		updateMargin(values);
	}
}
