/*
 * Click handler that closes the cash result screen by finishing its activity.
 */
package com.syritec.zhongce.pay;

import android.view.View;

class CashResultCloseListener implements View.OnClickListener {
	final CashResultActivity activity;
	
	CashResultCloseListener(CashResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
