package com.syritec.zhongce.qrcode;

class LayerStartRunnable implements Runnable {
	final GlobalScreenshot owner;
	
	LayerStartRunnable(GlobalScreenshot owner) {
		this.owner = owner;
	}

	public void run() {
		// Layer type 2 is LAYER_TYPE_HARDWARE, so the animated view is drawn from a prebuilt
		// layer.
		owner.screenshotView.setLayerType(2, null);
		owner.screenshotView.buildLayer();
		owner.animatorSet.start();
	}
}
