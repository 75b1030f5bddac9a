/*
 * Renders text as a QR code bitmap with ZXing, using UTF-8 and the highest error-correction level
 * so a centre icon can cover part of the code. encode turns the bit matrix into a black and white
 * pixel array. When an icon is given, encode passes the bitmap to overlay, which draws the icon
 * centred at a quarter of the code's width. Null or empty content, or a ZXing encoding failure,
 * yields null.
 */
package com.syritec.zhongce.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 
 *         二维码生成工具类
 */

public class QrCodeUtils {

    /**
     * Returns null for a null or zero-sized code bitmap, or when drawing throws. Returns the code
     * unchanged when the icon is null or zero-sized. Otherwise returns a new bitmap with the icon
     * on top.
     */
    private static Bitmap overlay(Bitmap qrBitmap, Bitmap iconBitmap) {
        Bitmap bitmap = null;

        if (qrBitmap != null) {
            if (iconBitmap == null) {
                bitmap = qrBitmap;
            } else {
                // 二维码图片的宽高
                int qrWidth = qrBitmap.getWidth();
                int qrHeight = qrBitmap.getHeight();

                // 图标的宽高
                int iconWidth = iconBitmap.getWidth();
                int iconHeight = iconBitmap.getHeight();

                if (qrWidth != 0 && qrHeight != 0) {
                    if (iconWidth != 0 && iconHeight != 0) {
                        // 计算图标缩放比例
                        float iconTargetWidth = qrWidth * 1.0F / 4.0F;
                        float iconScale = iconTargetWidth / iconWidth;

                        // 创建背景图
                        bitmap = Bitmap
                                .createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
                        try {
                            Canvas canvas = new Canvas(bitmap);
                            // 在x和y坐标上，将底图画在canvas上。
                            canvas.drawBitmap(qrBitmap, 0.0F, 0.0F, null);

                            // 默认以系统坐标画画，而我们想以底图集中打印，所以需要将图片变换到底图中心开始。
                            canvas.scale(iconScale, iconScale, qrWidth / 2, qrHeight / 2);
                            canvas.drawBitmap(iconBitmap,
                                    (qrWidth - iconWidth) / 2,
                                    (qrHeight - iconHeight) / 2, null);
                            canvas.save(Canvas.ALL_SAVE_FLAG);
                            canvas.restore();
                        } catch (Exception e) {
                            e.getStackTrace();
                            bitmap = null;
                        }
                    } else {
                        bitmap = qrBitmap;
                    }
                }
            }
        }

        return bitmap;
    }

    public static Bitmap encode(String content, int width, int height,
            Bitmap iconBitmap) {
        Bitmap scan_code = null;

        try {
            if (content != null && !"".equals(content)) {
                Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,
                        width, height, hints);
                // Row-major layout: pixel (x, y) is at y * width + x, matching the stride passed
                // to setPixels.
                int[] pixels = new int[width * height];

                for (int y = 0; y < height; ++y) {
                    for (int x = 0; x < width; ++x) {
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = Color.BLACK;
                        } else {
                            pixels[y * width + x] = Color.WHITE;
                        }
                    }
                }

                scan_code = Bitmap
                        .createBitmap(width, height, Bitmap.Config.ARGB_8888);
                scan_code.setPixels(pixels, 0, width, 0, 0, width, height);
                if (iconBitmap != null) {
                    scan_code = overlay(scan_code, iconBitmap);
                }
                return scan_code;
            } else {
                return scan_code;
            }
        } catch (WriterException e) {
            e.printStackTrace();
            return scan_code;
        }
    }
}
