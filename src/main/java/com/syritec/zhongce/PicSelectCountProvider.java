/*
 * Reads the activity's field afresh on every call, so callers always get the current count without
 * any notification step.
 */
package com.syritec.zhongce;

/**
 * Reports PicSelectActivity's selectedCount.
 */
class PicSelectCountProvider implements CountProvider
{
	final PicSelectActivity activity;

	PicSelectCountProvider(PicSelectActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public int getSelectedCount()
	{
		return activity.selectedCount;
	}
}
