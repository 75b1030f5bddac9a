/*
 * Receives the user's answer from BindAccountDialog; exactly one method runs per button click,
 * before the dialog closes.
 */
package com.syritec.zhongce.widget;

public interface BindAccountListener {
    void onConfirm();

    void onCancel();
}
