/*
 * Click listener tied to the pay activity that dispatches on the clicked view's id.
 */
package com.syritec.zhongce.pay;

import android.view.View;

class PayClickListener implements android.view.View.OnClickListener {

	final PayActivity activity;
	
	PayClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
