/*
 * Callbacks for the two choices in AddGoodsDialog; each one runs before the dialog dismisses
 * itself.
 */
package com.syritec.zhongce.widget;

public interface AddGoodsDialogListener {
    void onSupplierSelected();

    void onSelfGoodsSelected();
}
