/*
 * VideoView that drops the video's aspect ratio and fills whatever size its parent offers.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 全屏时的视频控件
 *
 */
public class VideoViewForFullScreen extends VideoView {
    public VideoViewForFullScreen(Context context) {
        super(context);
    }

    public VideoViewForFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewForFullScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the spec's size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
        // the size measured by super is replaced and the video stretches to the full box.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
