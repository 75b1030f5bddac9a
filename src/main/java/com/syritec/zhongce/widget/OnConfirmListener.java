/*
 * Callback that ConfirmDialog runs when its confirm button is pressed.
 */
package com.syritec.zhongce.widget;

public interface OnConfirmListener{

    void onConfirm();

}
