/*
 * Animation listener for FragmentSwipeBackLayout that finishes the host activity when the
 * swipe-back animation ends; start, cancel and repeat events are ignored.
 */
package com.syritec.zhongce;

import android.animation.Animator;

class SwipeFinishListener implements Animator.AnimatorListener {
    final FragmentSwipeBackLayout swipeBack;

    SwipeFinishListener(FragmentSwipeBackLayout swipeBack) {
        this.swipeBack = swipeBack;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The isFinishing check stops a second end event, or a finish already started elsewhere,
        // from calling finish() again.
        if (!swipeBack.activity.isFinishing()) {
            swipeBack.skipExitAnimation();
            swipeBack.activity.finish();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
