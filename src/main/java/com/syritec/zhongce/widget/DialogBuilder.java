/*
 * Creates bottom-anchored StyledDialogs with the Dialog theme and the dialog_animation_new window
 * animations, sized from the width and height stored on the builder. Call setWidth and setHeight
 * before createDialog, otherwise both stay 0.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.syritec.zhongce.R;

public class DialogBuilder {
	private Context context;
	private LayoutInflater inflater;
	private int width = 0; //窗口宽
	private int height = 0; //窗口的高
	public DialogBuilder(Context context){
		this.context = context;
		if(inflater == null){
			this.inflater = LayoutInflater.from(this.context);
		}
	}
	public StyledDialog createDialog(View dialogView){
		final StyledDialog dialog = new StyledDialog(this.context,R.style.Dialog);
		dialog.addContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialog_animation_new);//动画
		int dialogWidth = width;
		// The dialog takes half the stored height, e.g. a height of 1920 gives 960, while the
		// width is used as given.
		int dialogHeight = height/2;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(dialogWidth, dialogHeight);
		dialog.setContentView(dialogView);
		// Back presses do not dismiss it, so the caller must dismiss it.
		dialog.setCancelable(false);
		return dialog;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
}
