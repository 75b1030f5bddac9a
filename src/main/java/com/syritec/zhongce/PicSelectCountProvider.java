package com.syritec.zhongce;

/**
 * Reports PicSelectActivity's pendingCount as the selected count.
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
		return activity.pendingCount;
	}
}
