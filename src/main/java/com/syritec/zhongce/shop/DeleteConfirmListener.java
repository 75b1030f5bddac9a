/*
 * Dialog button handler that deletes the selected image from the add-goods screen and redraws its
 * photo grid.
 */
package com.syritec.zhongce.shop;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final AddGoodActivity activity;

	DeleteConfirmListener(AddGoodActivity addGoodActivity) {
		activity = addGoodActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Path and type lists are indexed in parallel, so both drop the same imageIndex to stay
		// aligned.
		activity.imagePaths.remove(activity.imageIndex);
		activity.imageTypes.remove(activity.imageIndex);
		activity.imageAdapter.notifyDataSetChanged();
	}
}
