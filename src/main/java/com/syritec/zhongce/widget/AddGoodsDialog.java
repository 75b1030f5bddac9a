/*
 * Shows a dialog in the DialogTransparent style that offers two choices, supplier goods or
 * self-owned goods. It reports the pick through the listener given to the constructor and then
 * closes itself.
 */
package com.syritec.zhongce.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syritec.zhongce.R;

public class AddGoodsDialog extends Dialog implements View.OnClickListener {

    AddGoodsDialogListener listener;

    public AddGoodsDialog(Context context, AddGoodsDialogListener listener) {
        super(context, R.style.DialogTransparent);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each branch calls the listener before the dialog is dismissed. The dismiss_iv view has
        // no case, so clicking it only closes the dialog.
        switch (v.getId()) {
            case R.id.supplier_ll:
                listener.onSupplierSelected();
                break;
            case R.id.self_good_ll:
                listener.onSelfGoodsSelected();
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addgoods_dialog);
        // All three views route to the same onClick, which tells them apart by id.
        findViewById(R.id.dismiss_iv).setOnClickListener(this);
        findViewById(R.id.supplier_ll).setOnClickListener(this);
        findViewById(R.id.self_good_ll).setOnClickListener(this);
    }

}
