/*
 * Dialog button handler that recomputes the cash screen's fees, sends its signing request and then
 * redraws the rate list, whichever button was pressed.
 */
package com.syritec.zhongce.pay;

import android.content.DialogInterface;

class CashConfirmListener implements DialogInterface.OnClickListener {
	final CashActivity activity;
	
	CashConfirmListener(CashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.refreshFees();
		activity.sendSignRequest();
		activity.cashAdapter.notifyDataSetChanged();
	}
}
