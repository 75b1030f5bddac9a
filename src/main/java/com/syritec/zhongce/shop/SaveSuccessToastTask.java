/*
 * Runnable that shows the saved-to-album toast through the activity when run.
 */
package com.syritec.zhongce.shop;

class SaveSuccessToastTask implements Runnable {
    final GoodsQrcodeActivity activity;

    SaveSuccessToastTask(GoodsQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showToast("保存成功，请到相册中查看");
    }
}
