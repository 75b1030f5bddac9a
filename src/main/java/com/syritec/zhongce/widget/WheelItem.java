/*
 * One text row of WheelView, holding its index, its text and its resting x and y, plus a temporary
 * offset added on top of y. draw uses the selected color when the row overlaps the center slot and
 * centers the text in the row. shift folds a move into y and resets the offset.
 */
package com.syritec.zhongce.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class WheelItem {

    final WheelView wheel;

    public int index;

    public String text;

    public int x;

    public int y;

    public int offset;

    private Paint paint;

    private Rect bounds;

    public WheelItem(WheelView wheel) {
        this.wheel = wheel;
        index = 0;
        text = "";
        x = y = 0;
        offset = 0;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void draw(Canvas canvas) {
        // Paint and bounds are created on the first draw. isVisible reads bounds, so it must not
        // run before draw.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        if (bounds == null) {
            bounds = new Rect();
        }

        if (isInCenter()) {
            paint.setColor(wheel.selectedTextColor);
            float off = getCenterOffset();
            if (!(off > 0)) {
                float p = off * -1;
            }
            paint.setTextSize(wheel.textSize);
        } else {
            paint.setColor(wheel.textColor);
            paint.setTextSize(wheel.textSize);
        }

        paint.getTextBounds(text, 0, text.length(), bounds);

        if (isVisible()) {
            // x centers the text within viewWidth. The baseline is the row top plus half a row
            // plus half the text height; for example, y+offset 40, itemHeight 30 and text height
            // 10 give 60.
            canvas.drawText(text, x + wheel.viewWidth / 2.0f - bounds.width()
                    / 2, y + offset + wheel.itemHeight / 2 + bounds.height()
                    / 2, paint);
        }
    }

    public boolean isVisible() {
        // The row is hidden once its top passes contentHeight, or once its computed baseline is
        // above 0.
        if (y + offset > wheel.contentHeight) {
            return false;
        }
        if (y + offset + wheel.itemHeight / 2 + bounds.height() / 2 < 0) {
            return false;
        }
        return true;
    }

    public void shift(int offset) {
        // The new position is y plus the shift; any pending offset is dropped rather than added.
        this.offset = 0;
        y += offset;
    }

    // true when the item overlaps the center slot of the wheel
    public boolean isInCenter() {
        // The slot is centered at contentHeight/2, with a 2-unit margin inside each edge. The row
        // counts if its top is in the slot, its bottom is in it, or it spans it. For example,
        // contentHeight 200 and itemHeight 40 give a slot of 82 to 118, so a row at 60 with bottom
        // 100 matches through the second case.
        if ((y + offset >= wheel.contentHeight / 2.0f - wheel.itemHeight / 2 + 2 && y
                + offset <= wheel.contentHeight / 2.0f + wheel.itemHeight / 2 - 2)
                || (y + offset + wheel.itemHeight >= wheel.contentHeight / 2.0f
                        - wheel.itemHeight / 2 + 2 && y + offset + wheel.itemHeight <= wheel.contentHeight / 2.0f
                        + wheel.itemHeight / 2 - 2)
                || y
                        + offset <= wheel.contentHeight / 2.0f - wheel.itemHeight / 2 + 2
                && y + offset + wheel.itemHeight >= wheel.contentHeight / 2.0f
                        + wheel.itemHeight / 2 - 2) {
            return true;
        }
        return false;
    }

    public float getCenterOffset() {
        // The result is positive when the row top sits above where a centered row would start. For
        // example, contentHeight 200, itemHeight 40 and y+offset 70 give 100 - 20 - 70 = 10.
        return wheel.contentHeight / 2.0f - wheel.itemHeight / 2 - (y + offset);
    }
}
