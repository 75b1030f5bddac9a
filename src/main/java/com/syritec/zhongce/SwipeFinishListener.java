package com.syritec.zhongce;

import android.animation.Animator;

class SwipeFinishListener implements Animator.AnimatorListener {
    final SwipeBackLayout2 swipeBack;

    SwipeFinishListener(SwipeBackLayout2 swipeBackLayout2) {
        this.swipeBack = swipeBackLayout2;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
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
