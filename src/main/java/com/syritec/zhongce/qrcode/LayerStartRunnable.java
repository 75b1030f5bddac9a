package com.syritec.zhongce.qrcode;

import android.view.View;

class LayerStartRunnable implements Runnable {
	final GlobalScreenshot owner;
	
	LayerStartRunnable(GlobalScreenshot owner) {
		this.owner = owner;
	}

	public void run() {
		// A hardware layer, so the animated view is drawn from a prebuilt layer.
		owner.screenshotView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		owner.screenshotView.buildLayer();
		owner.animatorSet.start();
	}
}
