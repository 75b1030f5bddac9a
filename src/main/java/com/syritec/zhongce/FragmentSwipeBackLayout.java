/*
 * Moves an activity's whole content view sideways with the finger, so the content can be dragged
 * off to the right to close the screen. attach must run first: it lifts the decor view's first
 * child into this layout, puts the layout in its place, and sets the screen width, edge size and
 * slop size in pixels. dispatchTouchEvent decides when a swipe starts and sets swiping. From then
 * on, onInterceptTouchEvent keeps the events from the children, and onTouchEvent drags the content
 * and, on release, chooses an animation from the speed and position. The contentX property that
 * ObjectAnimator drives is the content view's x, and drawChild paints a shadow just to its left.
 */
package com.syritec.zhongce;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Activity左滑动退出效果的实现类
 */
class FragmentSwipeBackLayout extends FrameLayout {
    /**
     * The owning screen: its swipe settings are read from it, and it is told to skip its exit
     * animation.
     */
    final SwipeFragmentActivity swipeActivity;
    /**
     * Set by attach; the activity whose content this layout moves.
     */
    Activity activity;

    //内容界面对象
    View contentView;

    //滑动速度追踪器
    VelocityTracker velocityTracker;

    //记录按下手指时的位置
    float downX;
    float downY;

    //记录手指滑动距离
    float curX;
    float curY;
    /**
     * The x of the previous move, so each move shifts the content only by its own new distance.
     */
    float lastX;

    /**
     * swiping is set when a swipe starts and cleared on release. ignoreTouch blocks detection for
     * the rest of a mostly vertical gesture and is cleared on up or cancel.
     */
    boolean swiping = false;
    boolean ignoreTouch = false;

    //判断是否滑动
    boolean dragging;
    /**
     * Animation time in milliseconds for a full-width run. Shorter distances scale it down, with a
     * floor of 100 ms.
     */
    private final int animDuration;
    ObjectAnimator animator;
    private Drawable shadow;
    /**
     * Defaults used before attach. attach recomputes edgePx and touchSlopPx from the display
     * density and screenWidth from the screen.
     */
    int edgeDp = 16;
    int edgePx = 72;
    int screenWidth = 1080;
    int touchSlopDp = 20;
    int touchSlopPx = touchSlopDp * 3;

    public FragmentSwipeBackLayout(SwipeFragmentActivity swipeActivity, Context context) {
        super(context);
        this.swipeActivity = swipeActivity;
        animDuration = 200;
    }

    /**
     * Chooses by the fling's direction and by where the content would be after one animation
     * length at that speed. Example with screenWidth 1080, where a third is 360: a rightward fling
     * at 4000 px/s from x 100 projects to 100 + 4000*200/1000 = 900, past 360, so the screen
     * closes. A leftward fling at -4000 from x 500 projects to -300, below 360, so the content
     * returns.
     */
    private void handleFling(float velocityX) {
        if (velocityX > 0) {
            if (getContentX() < screenWidth / 3&&velocityX *animDuration/1000+getContentX() < screenWidth / 3) {
                animateToOrigin(false);
            } else {
                animateClose(true);
            }
        } else {
            if (getContentX() > screenWidth / 3&&velocityX *animDuration/1000+getContentX() > screenWidth / 3) {
                animateClose(false);
            } else {
                animateToOrigin(true);
            }
        }
    }

    /**
     * Animates contentX from its current value to screenWidth and hands the end of the animation
     * to SwipeFinishListener. With horizontal set, the time scales with the distance left: from x
     * 540 of 1080 it is 200 * 540 / 1080 = 100 ms. Otherwise it is the full 200 ms.
     */
    private void animateClose(boolean horizontal) {
        // Any running animation is stopped first, without its listeners, so only the new one acts.
        cancelAnimation();
        animator = ObjectAnimator.ofFloat(this, "contentX", getContentX(), screenWidth);
        int duration;
        if (horizontal) {
            duration = (int) (animDuration * (screenWidth - getContentX()) / screenWidth);
        } else {
            duration = animDuration;
        }
        // Floor of 100 ms: a computed 20 ms near the edge becomes 100.
        if (duration < 100) {
            duration = 100;
        }
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new SwipeFinishListener(this));
        animator.start();
    }

    /**
     * Slides the content back to x 0. It adds no end listener, so the screen stays open. With
     * horizontal set, the time is proportional to the distance: from x 270 of 1080 it is 50 ms,
     * which is raised to 100.
     */
    private void animateToOrigin(boolean horizontal) {
        cancelAnimation();
        animator = ObjectAnimator.ofFloat(this, "contentX", getContentX(), 0);
        int duration;
        if (horizontal) {
            duration = (int) (animDuration * getContentX() / screenWidth);
        } else {
            duration = animDuration;
        }
        if (duration < 100) {
            duration = 100;
        }
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Listeners are removed before cancelling because cancel also delivers an end callback.
     * Without this, a replaced close animation's SwipeFinishListener would still run.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * Setter for the "contentX" property that ObjectAnimator finds by reflection. The value is cut
     * to whole pixels, and invalidate redraws the shadow at the new position.
     */
    public void setContentX(float contentX) {
        contentView.setX((int) contentX);
        invalidate();
    }

    /**
     * Call this after the activity's content is in place, because it takes the decor view's first
     * child as the content.
     */
    public void attach(Activity activity) {
        shadow = activity.getResources().getDrawable(R.drawable.left_shadow);
        touchSlopPx = (int) (touchSlopDp*activity.getResources().getDisplayMetrics().density);
        edgePx = (int) (edgeDp*activity.getResources().getDisplayMetrics().density);
        this.activity = activity;
        screenWidth = SwipeFragmentActivity.getScreenWidth(activity);
        // Being clickable makes super.onTouchEvent return true, so this layout keeps receiving the
        // rest of a gesture once a swipe has started.
        setClickable(true);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        contentView = decorView.getChildAt(0);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        ViewGroup.LayoutParams swipeLP = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The content is removed from the decor view before it is added here, because a view can
        // have only one parent. This layout then takes over the content's old layout params in the
        // decor view.
        decorView.removeView(contentView);
        addView(contentView, swipeLP);
        decorView.addView(this, layoutParams);
    }

    /** Whether the owning screen allows swiping back; SwipeBackLayout answers for a SwipeActivity. */
    boolean isSwipeEnabled() {
        return swipeActivity.swipeEnabled;
    }

    boolean isSwipeOnlyFromEdge() {
        return swipeActivity.swipeOnlyFromEdge;
    }

    /** Makes the owning screen's finish skip its exit animation (the swipe already moved it out). */
    void skipExitAnimation() {
        swipeActivity.skipExitAnimation = true;
    }

    /**
     * Reads the content view's x, the same value setContentX writes. ObjectAnimator uses it as the
     * property getter, and the release logic also reads it.
     */
    public float getContentX() {
        return contentView.getX();
    }

    /**
     * Runs before the children see the event, so it can claim a gesture they would otherwise
     * handle. Returning true for the event that starts a swipe keeps that event from the children.
     * Later events go through super, where onInterceptTouchEvent and onTouchEvent take over.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        if (isSwipeEnabled() && !swiping && !ignoreTouch) {
            // With swipeOnlyFromEdge set, a swipe starts from any mostly horizontal move anywhere
            // on the screen. Otherwise it needs a press within edgePx of the left side.
            if (isSwipeOnlyFromEdge()) {
                switch (ev.getAction()) {
                    //手指按下
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getX();
                        downY = ev.getY();
                        curX = downX;
                        curY = downY;
                        lastX = downX;
                        break;
                    //手指移动
                    case MotionEvent.ACTION_MOVE:
                        // The offset from the press is squared and compared with the squared slop.
                        // Example with a 60 px slop: a move of 50 across and 40 down gives 2500 +
                        // 1600 = 4100 > 3600, so it counts, and 50/40 > 1 makes it horizontal.
                        float motionX = ev.getX() - downX;
                        float motionY = ev.getY() - downY;
                        //判断是否触发了左滑事件
                        if (motionX * motionX + motionY * motionY > touchSlopPx * touchSlopPx) {
                            // A move wider than it is tall starts the swipe. A taller move sets
                            // ignoreTouch, so this gesture is not tested again.
                            if (motionY == 0 || Math.abs(motionX / motionY) > 1) {
                                // The start point is reset to where the slop was crossed, so the
                                // content does not jump by the slop distance.
                                downX = ev.getX();
                                downY = ev.getY();
                                curX = downX;
                                curY = downY;
                                lastX = downX;
                                swiping = true;
                                velocityTracker = VelocityTracker.obtain();
                                intercept = true;
                            } else {
                                ignoreTouch = true;
                            }
                        }
                        break;
                }
            } else {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    if (ev.getX() < edgePx) {
                        swiping = true;
                        velocityTracker = VelocityTracker.obtain();
                        intercept = true;
                    }
                }
            }
        }
        // Cleared at the end of every gesture, so the next press is tested afresh.
        if(ev.getAction()==MotionEvent.ACTION_UP||ev.getAction()==MotionEvent.ACTION_CANCEL){
            ignoreTouch = false;
        }
        boolean value;
        if (intercept) {
            value = true;
        } else {
            value = super.dispatchTouchEvent(ev);
        }
        return value;
    }

    /**
     * Draws the shadow right after the child, in a strip as wide as the shadow image that ends at
     * the content's left edge. Example: a 20 px shadow with the content at x 300 spans 280 to 300.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean value = super.drawChild(canvas, child, drawingTime);

        int shadowWidth = shadow.getIntrinsicWidth();
        int left = (int) getContentX() - shadowWidth;
        int right = left + shadowWidth;
        //设置阴影图片显示区域
        shadow.setBounds(left, child.getTop(), right, child.getBottom());
        shadow.draw(canvas);
        return value;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // While swiping, every event is kept from the children, so they see none of the drag.
        if (swiping) {
            intercept = true;
        } else {
            intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swiping) {
            // Every event of the swipe goes to the tracker, so the release can measure the fling
            // speed.
            velocityTracker.addMovement(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    curX = downX;
                    curY = downY;
                    lastX = downX;
                    break;

                case MotionEvent.ACTION_MOVE:
                    curX = event.getX();
                    curY = event.getY();
                    float dx = curX - lastX;
                    if (dx != 0) {
                        if (!dragging) {
                            dragging = true;
                            dx = dx / dx;
                        }
                    }
                    // The content is clamped at 0, so dragging left past the start never moves it
                    // off the left side.
                    if (getContentX() + dx < 0) {
                        setContentX(0);
                    } else {
                        setContentX(getContentX() + dx);
                    }
                    // Advancing lastX makes the next move add only its own distance.
                    lastX = curX;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    velocityTracker.computeCurrentVelocity(10000);
                    velocityTracker.computeCurrentVelocity(1000, 20000);
                    // The flags are cleared before any animation starts, so the next press goes
                    // through detection again.
                    swiping = false;
                    dragging = false;
                    // A release faster than three screen widths per second counts as a fling; at
                    // 1080 px wide that is 3240 px/s. Otherwise the content closes if it is past a
                    // third of the width and returns if it is not.
                    if (Math.abs(velocityTracker.getXVelocity()) > screenWidth*3) {
                        handleFling(velocityTracker.getXVelocity());
                    } else if (getContentX() > screenWidth / 3) {
                        animateClose(false);
                    } else {
                        animateToOrigin(false);
                    }
                    // Recycled here; a new tracker is obtained when the next swipe starts.
                    velocityTracker.recycle();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
