/*
 * A one-shot layout listener: it waits until the button has a usable inner width, then lowers the
 * text size one pixel at a time.
 */
package com.syritec.zhongce;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.Button;

/**
 * Once the button is laid out, shrinks its text size until the given text fits its width, then
 * sets the text and stops listening.
 */
class ButtonTextFitListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final Button button;
	final String text;

	ButtonTextFitListener(Button button, String text) {
		this.button = button;
		this.text = text;
	}

	@Override
	public void onGlobalLayout() {
		int width = button.getWidth() - button.getPaddingLeft() - button.getPaddingRight();
		// Before layout the width is zero or less; returning here keeps the listener registered,
		// so a later layout pass tries again.
		if (width <= 0) {
			return;
		}
		button.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		// Measuring is done on a copy of the button's paint, so the button's own size changes only
		// once, to the final value.
		Paint paint = new Paint(button.getPaint());
		float size = button.getTextSize();
		paint.setTextSize(size);
		// Example: at 40 px, if the text is too wide at 40 and 39 but fits at 38, the loop ends at
		// 38. The size never drops below 1.
		while (size > 1 && paint.measureText(text) > width) {
			size--;
			paint.setTextSize(size);
		}
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		button.setText(text);
	}
}
