/*
 * Stores the recount in selectedCount and then builds the label from it and
 * SelectionConfig.maxCount, so the label and the stored count agree after every change.
 */
package com.syritec.zhongce;

import org.fireking.app.imagelib.util.SelectionConfig;

/**
 * Recounts the ticked images and shows the count in the submit label, e.g. "提交 2/8".
 */
class SelectionCountUpdater implements SelectionListener {
	final PicSelectActivity activity;

	SelectionCountUpdater(PicSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged() {
		activity.selectedCount = activity.countSelected();
		activity.completeButton.setText("提交 " + activity.selectedCount + "/" + SelectionConfig.maxCount);
	}
}
