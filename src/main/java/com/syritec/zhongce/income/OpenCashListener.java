/*
 * Opens the cash screen for one sub-account after checking the session's merchant status, passing
 * the item's id, name and withdrawable amount together with the activity's current rate data.
 */
package com.syritec.zhongce.income;

import android.content.Intent;
import android.view.View;

import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.pay.CashActivity;

class OpenCashListener implements View.OnClickListener{
	final IncomeAdapter adapter;

	private final IncomeItem item;

	OpenCashListener(IncomeAdapter adapter, IncomeItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// cashing out requires a passed real-name check
		if (!UserSession.getInstance().getHomeData().userInfo.merStatus.equals("4")) {
			// Only the status value "4" passes; any other value stops here with a toast and opens
			// nothing.
			adapter.activity.showToast("您还未通过实名认证，暂不支持结算!");
			return;
		}

		Intent intent = new Intent(adapter.activity, CashActivity.class);
		intent.putExtra("subacc_bs_id", item.subaccId);
		intent.putExtra("subacc_bs_name", item.subaccName);
		intent.putExtra("", item.cashParam);
		intent.putExtra("tx_max", item.withdrawAmount);
		intent.putExtra("", adapter.activity.rateData);
		adapter.activity.startActivity(intent);
	}
}
