/*
 * Draws a vertical picker wheel of strings and turns vertical drags into scrolling and selection.
 * setData wraps each string in a WheelItem placed at index × itemHeight, and touches move all
 * items together. On release, a quick long swipe goes to a fling thread while other drags go
 * through flingBy, then snapToItem pulls a cyclic wheel back when nothing is centred. The listener
 * hears onItemScrolled while dragging and onItemSelected when an item settles in the centre. The
 * items list is also used by the threads that animateTo and startScroll start.
 */
package com.syritec.zhongce.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syritec.zhongce.R;

import java.util.ArrayList;
import java.util.Iterator;

public class WheelView extends View {
    private Paint linePaint;
    private boolean dragging = false;
    /**
     * Raw list whose entries initItems casts to String, so any other element type throws
     * ClassCastException.
     */
    private ArrayList dataList;
    ArrayList<WheelItem> items;
    WheelSelectionListener listener;
    /**
     * A release counts as a fling when it comes less than clickTimeout ms after the press and the
     * drag exceeds touchSlop px; neither value is changed anywhere here.
     */
    private long pressTime = 0;
    private long clickTimeout = 200;
    private int downY;
    private int touchSlop = 100;
    private int lineColor = 0xff000000;
    private float lineWidth = 2f;
    float textSize = 14;
    private float selectedTextSize = 22;
    /**
     * This default holds only for the Context-only constructor, because readAttributes replaces it
     * with 32 when the attribute is absent.
     */
    int itemHeight = 50;
    private int visibleCount = 7;
    int textColor = 0xff000000;
    int selectedTextColor = 0xffff0000;
    private float gradientHeight = 48;
    private boolean enabled = true;
    private boolean cyclic = true;
    float viewWidth;
    /**
     * Set to visibleCount × itemHeight only in readAttributes, so it stays 0 with the Context-only
     * constructor; it places the indicator lines and gradient bands.
     */
    float contentHeight;
    private boolean initializing = false;
    /**
     * scrollItems, applyOffset and flingBy post what=1 here rather than calling invalidate
     * directly.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new WheelRedrawHandler(this);

    public WheelView(Context context) {
        super(context);
        items = new ArrayList<WheelItem>();
        dataList = new ArrayList();
        initItems();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new ArrayList<WheelItem>();
        dataList = new ArrayList();
        // Attributes are read before initItems so that item positions use the configured
        // itemHeight.
        readAttributes(context, attrs);
        initItems();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        items = new ArrayList<WheelItem>();
        dataList = new ArrayList();
        readAttributes(context, attrs);
        initItems();
    }

    void scrollItems(int offset) {
        // The loop body is empty: each item gets setOffset(offset) in the update clause.
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ((WheelItem) iterator
                .next()).setOffset(offset))
            ;
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    private void readAttributes(Context context, AttributeSet attributeset) {
        // Dimensions come back in pixels, and the TypedArray must not be read after recycle. With
        // the defaults, contentHeight is 7 × 32 = 224.
        TypedArray typedarray = context.obtainStyledAttributes(attributeset,
                R.styleable.WheelView);
        itemHeight = (int) typedarray.getDimension(R.styleable.WheelView_itemHeight, 32f);
        textSize = typedarray.getDimension(R.styleable.WheelView_normalTextSize, 14f);
        selectedTextSize = typedarray.getDimension(R.styleable.WheelView_selectedTextSize, 22f);
        visibleCount = typedarray.getInt(R.styleable.WheelView_visibleCount, 7);
        textColor = typedarray.getColor(R.styleable.WheelView_normalTextColor, 0xff000000);
        selectedTextColor = typedarray.getColor(R.styleable.WheelView_selectedTextColor, 0xffff0000);
        lineColor = typedarray.getColor(R.styleable.WheelView_lineColor, 0xff000000);
        lineWidth = typedarray.getDimension(R.styleable.WheelView_wheelLineWidth, 2f);
        gradientHeight = typedarray.getDimension(R.styleable.WheelView_gradientHeight, 48f);
        cyclic = typedarray.getBoolean(R.styleable.WheelView_cyclic, true);
        enabled = typedarray.getBoolean(R.styleable.WheelView_wheelEnabled, true);
        typedarray.recycle();
        contentHeight = visibleCount * itemHeight;
    }

    /* 添加数据 */
    public void setData(ArrayList arraylist) {
        // Keeps the caller's list itself and rebuilds all items at their rest positions, so
        // earlier scrolling is lost and later edits to the list show only after another setData.
        dataList = arraylist;
        initItems();
    }

    private synchronized void drawItems(Canvas canvas) {
        // Skips drawing while initItems is rebuilding; synchronized keeps two draws from
        // overlapping but does not lock out initItems, which is not synchronized.
        if (initializing){
            return;
        }
        try {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                ((WheelItem) iterator.next()).draw(canvas);
            }
        } catch (Exception e) {
        }
    }

    private void initItems() {
        // The flag brackets the rebuild so that drawItems skips frames in between. Item i starts
        // at y = i × itemHeight, e.g. with itemHeight 32 the third item sits at 64.
        initializing = true;
        items.clear();
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            WheelItem wheelItem = new WheelItem(this);
            wheelItem.index = i;
            wheelItem.text = (String) dataList.get(i);
            wheelItem.x = 0;
            wheelItem.y = i * itemHeight;
            items.add(wheelItem);
        }
        initializing = false;
    }

    private void offsetItems(int offset) {
        // Unlike scrollItems, this invalidates directly, since it runs from onTouchEvent. The
        // offset is the total drag since the press, not a per-move delta.
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ((WheelItem) iterator
                .next()).setOffset(offset))
            ;
        invalidate();
    }

    private void drawIndicatorLines(Canvas canvas) {
        // The paint is built once, so lineColor and lineWidth are read only on the first draw.
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(lineWidth);
        }
        // The two lines sit itemHeight/2 − 2 px on either side of the middle, using integer
        // halving: contentHeight 224 and itemHeight 32 give y = 98 and y = 126.
        canvas.drawLine(0f, contentHeight / 2f
                - itemHeight / 2 + 2, viewWidth, contentHeight / 2f
                - itemHeight / 2 + 2, linePaint);
        canvas.drawLine(0f, contentHeight / 2f + itemHeight
                / 2 - 2, viewWidth, contentHeight / 2f
                + itemHeight / 2 - 2, linePaint);
    }

    private void notifyListener() {
        if (listener != null) {
            // Every item reporting isInCenter is passed on, because the loop does not stop at the
            // first one.
            Iterator iterator = items.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                WheelItem wheelItem = (WheelItem) iterator.next();
                if (wheelItem.isInCenter()) {
                    listener.onItemScrolled(wheelItem.index, wheelItem.text);
                }
            } while (true);
        }
    }

    private void drawGradients(Canvas canvas) {
        // Both bands are gradientHeight tall, at the top and bottom of the content area, e.g. 0–48
        // and 176–224 for contentHeight 224; they are built anew each frame.
        LinearGradient linearGradient = new LinearGradient(0.0F, 0.0F, 0.0F, gradientHeight, 0xf2f2f2, 0xf2f2f2,
                Shader.TileMode.MIRROR);
        Paint paint = new Paint();
        paint.setShader(linearGradient);
        canvas.drawRect(0.0F, 0.0F, viewWidth, gradientHeight, paint);
        LinearGradient linearGradient2 = new LinearGradient(0.0F, contentHeight
                - gradientHeight, 0.0F, contentHeight, 0xf2f2f2, 0xf2f2f2,
                Shader.TileMode.MIRROR);
        Paint paint2 = new Paint();
        paint2.setShader(linearGradient2);
        canvas.drawRect(0.0F, contentHeight - gradientHeight, viewWidth,
                contentHeight, paint2);
    }

    /**
     * distance is the drag (up minus down). A positive distance scans from the first item,
     * otherwise from the last, so the direction decides which centred item wins. With no centred
     * item centerOffset stays 0.
     */
    final void flingBy(int distance) {
        int centerOffset = 0;
        // k counts from one end or the other. The first centred item found sets centerOffset,
        // truncated to int, so onItemSelected fires at most once per call.
        int k = 0;
        do {
            if (k >= items.size()) {
                break;
            }
            if (distance > 0) {
                if (items.get(k).isInCenter()) {
                    centerOffset = (int) items.get(k)
                            .getCenterOffset();
                    if (listener != null) {
                        listener.onItemSelected(
                                items.get(k).index,
                                items.get(k).text);
                    }
                    break;
                }
            } else {
                if (items.get(items.size() - k - 1)
                        .isInCenter()) {
                    centerOffset = (int) items.get(items.size() - k
                            - 1).getCenterOffset();
                    if (listener != null) {
                        listener.onItemSelected(
                                items.get(items.size() - k
                                        - 1).index,
                                items.get(items.size() - k
                                        - 1).text);
                    }
                    break;
                }
            }
            k++;
        } while (true);
        // The loop body is empty: each item is shifted by distance in the update clause.
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ((WheelItem) iterator
                .next()).shift(0 + distance))
            ;
        // Items are shifted by distance first; the animation then receives the chosen item's centre
        // offset.
        animateTo(centerOffset);
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    private synchronized void animateTo(int offset) {
        // Each call starts a new thread; synchronized only orders the thread starts, not the
        // scrolling the runnable does.
        new Thread(new WheelSmoothScrollRunnable(this, offset))
                .start();
    }

    private void applyOffset(int offset) {
        // shift runs synchronously on every item and only the redraw goes through handler, so
        // callers see the moved positions at once.
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ((WheelItem) iterator
                .next()).shift(offset))
            ;
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    public int getIndexOf(String itemText) {
        // Matches case-insensitively and returns the first match. Null, empty and unmatched text
        // all return 0, the same result as a match on the first item.
        if (itemText == null || itemText.equalsIgnoreCase("")) {
            return 0;
        }
        if (items != null) {
            for (Iterator iterator = items.iterator(); iterator
                    .hasNext();) {
                WheelItem wheelItem = (WheelItem) iterator
                        .next();
                if (itemText.equalsIgnoreCase(wheelItem.text)) {
                    return wheelItem.index;
                }
            }
        } else {
            return 0;
        }
        return 0;
    }

    public int getListSize() {
        return items == null ? 0 : items.size();
    }

    public int getSelected() {
        // Returns the first centred item's index, or -1 when none is centred, unlike getIndexOf,
        // which falls back to 0.
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            WheelItem wheelItem = (WheelItem) iterator.next();
            if (wheelItem.isInCenter()) {
                return wheelItem.index;
            }
        }
        return -1;
    }

    public String getSelectedText() {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            WheelItem wheelItem = (WheelItem) iterator.next();
            if (wheelItem.isInCenter()) {
                return wheelItem.text;
            }
        }
        return "";
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the gradients are drawn last, over the lines and items.
        drawIndicatorLines(canvas);
        drawItems(canvas);
        drawGradients(canvas);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth is the width from the last layout, so the first pass sees 0 and keeps super's
        // size. After that, the height is forced to visibleCount × itemHeight, e.g. 7 × 32 = 224.
        viewWidth = getWidth();
        if (viewWidth != 0) {
            setMeasuredDimension(getWidth(), visibleCount * itemHeight);
            viewWidth = getWidth();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel still consumes every touch, since true is returned below.
        if (enabled) {
            int y = (int) event.getY();
            // Secondary-pointer actions carry other values and are ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    downY = (int) event.getY();
                    pressTime = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_UP:
                    // A release less than 200 ms after the press with more than 100 px of travel
                    // counts as a fling: 150 px in 120 ms calls startScroll(150), while the same
                    // drag over 400 ms calls flingBy(150).
                    int distance = Math.abs(y - downY);
                    if (System.currentTimeMillis() - pressTime < clickTimeout
                            && distance > touchSlop) {
                        startScroll(y - downY);
                    } else {
                        flingBy(y - downY);
                    }
                    // snapToItem runs at once, while a fling started above may still be moving
                    // items on its own thread.
                    snapToItem();
                    dragging = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Offsets the items by the total drag since DOWN, then reports the centred
                    // items to the listener.
                    offsetItems(y - downY);
                    notifyListener();
                    break;
            }
        }

        return true;
    }

    private synchronized void startScroll(int distance) {
        new Thread(new WheelFlingRunnable(this, distance)).start();
    }

    /* 没有条目停在中间时，把列表拉回边界并通知选中项 */
    final void snapToItem() {
        WheelItem wheelItem;
        // Only runs in cyclic mode, on a wheel that has items.
        if (!cyclic || items.isEmpty()) {
            return;
        }
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            if (((WheelItem) iterator.next()).isInCenter()) {
                return;
            }
        }
        // With nothing centred, the first item's centre offset decides: a negative value is
        // applied as it is, otherwise the last item's offset is applied.
        int offset = (int) items.get(0).getCenterOffset();
        if (offset < 0) {
            applyOffset(offset);
        } else {
            applyOffset((int) items.get(items
                    .size() - 1).getCenterOffset());
        }
        // applyOffset has already moved the items, so this scan sees the new positions and reports
        // the first centred one.
        for (Iterator iterator1 = items.iterator(); iterator1
                .hasNext();) {
            wheelItem = (WheelItem) iterator1.next();
            if (wheelItem.isInCenter()) {
                if (listener != null) {
                    listener.onItemSelected(wheelItem.index,
                            wheelItem.text);
                }
                return;
            }
        }

    }
    public void setDefault(int index) {
        // An index past the end is ignored, but a negative one reaches items.get and throws. The
        // items must already exist from setData, and no listener is called.
        if(index <= items.size()-1) {
            applyOffset((int) items.get(index).getCenterOffset());
        }

    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnSelectListener(
            WheelSelectionListener wheelselectionlistener) {
        // Only one listener is kept, and setting null stops the callbacks.
        listener = wheelselectionlistener;
    }

}
