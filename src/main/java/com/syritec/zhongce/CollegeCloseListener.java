/*
 * Click handler that finishes the College activity it was built with, so the screen beneath it
 * comes back.
 */
package com.syritec.zhongce;

import android.view.View;

class CollegeCloseListener implements View.OnClickListener {
    final College college;

    CollegeCloseListener(College college) {
        this.college = college;
    }

    @Override
    public void onClick(View v) {
        college.finish();
    }
}
