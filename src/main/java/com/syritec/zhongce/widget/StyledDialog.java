/*
 * Plain Dialog subclass whose only addition is a constructor taking a theme resource, as
 * DialogBuilder uses.
 */
package com.syritec.zhongce.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;

@SuppressLint("InflateParams")
public class StyledDialog extends Dialog {

    public StyledDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

}
