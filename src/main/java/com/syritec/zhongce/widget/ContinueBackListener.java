/*
 * Callbacks for ContinueBackDialog's two buttons, called once per click just before the dialog
 * closes.
 */
package com.syritec.zhongce.widget;

public interface ContinueBackListener {
    void onContinue();

    void onBack();
}
