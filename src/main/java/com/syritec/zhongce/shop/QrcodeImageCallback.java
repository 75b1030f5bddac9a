/*
 * Builds the goods QR code once Picasso finishes loading the goods picture. The code is sized at
 * 200 times the screen density, so at density 2.0 it is 400 by 400 pixels. On success the picture
 * is taken from goodsImageView's drawing cache and passed to QrCodeUtils.encode together with
 * goodsDetail. If loading fails, or the cache comes back null, createQrBitmap makes the code from
 * goodsDetail alone.
 */
package com.syritec.zhongce.shop;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.syritec.zhongce.qrcode.QrCodeUtils;
import com.squareup.picasso.Callback;

class QrcodeImageCallback implements Callback {
    final GoodsQrcodeActivity activity;
    private final DisplayMetrics metrics;

    QrcodeImageCallback(GoodsQrcodeActivity activity, DisplayMetrics metrics) {
        this.activity = activity;
        this.metrics = metrics;
    }

    @Override
    public void onError() {
        this.activity.qrImageView.setImageBitmap(this.activity.createQrBitmap(this.activity.goodsDetail, (int) (200.0F * this.metrics.density), (int) (200.0F * this.metrics.density)));
    }

    @Override
    public void onSuccess() {
        // The drawing cache has to be enabled before getDrawingCache can return the rendered
        // picture.
        this.activity.goodsImageView.setDrawingCacheEnabled(true);
        Bitmap drawingCache = this.activity.goodsImageView.getDrawingCache();
        if (drawingCache != null) {
            // The loaded goods picture is passed to encode along with goodsDetail.
            this.activity.qrImageView.setImageBitmap(QrCodeUtils.encode(this.activity.goodsDetail, (int) (200.0F * this.metrics.density), (int) (200.0F * this.metrics.density), drawingCache));
            return;
        }

        this.activity.qrImageView.setImageBitmap(this.activity.createQrBitmap(this.activity.goodsDetail, (int) (200.0F * this.metrics.density), (int) (200.0F * this.metrics.density)));
    }
}
