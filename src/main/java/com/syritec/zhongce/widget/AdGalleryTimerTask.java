/*
 * On each timer tick, sends message 1 to the gallery's handler, leaving the reaction to that
 * handler's thread.
 */
package com.syritec.zhongce.widget;

import java.util.TimerTask;

class AdGalleryTimerTask extends TimerTask {
    final AdGallery gallery;

    AdGalleryTimerTask(AdGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.handler.sendEmptyMessage(1);
    }
}
