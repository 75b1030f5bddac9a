/*
 * Click handler that opens MainActivity from the College screen and then finishes College, so
 * pressing back does not return to it.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.view.View;

class CollegeHomeClickListener implements View.OnClickListener {
    final College college;

    CollegeHomeClickListener(College college) {
        this.college = college;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(college, MainActivity.class);
        college.startActivity(intent);
        college.finish();
    }
}
