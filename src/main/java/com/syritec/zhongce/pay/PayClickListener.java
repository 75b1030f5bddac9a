package com.syritec.zhongce.pay;

import android.view.View;

class PayClickListener implements android.view.View.OnClickListener {

	final PayActivity activity;
	
	PayClickListener(PayActivity activiyt) {
		this.activity = activiyt;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		}
	}
}
