/*
 * Runnable that shares the saved QR image at qrImagePath, using a fixed title and the activity's
 * shareText.
 */
package com.syritec.zhongce.shop;

class ShareQrcodeTask implements Runnable {
    final GoodsQrcodeActivity activity;

    ShareQrcodeTask(GoodsQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shareImage("分享精选商品火热畅销中！", activity.qrImagePath, activity.shareText);
    }
}
