/*
 * Opens the account manager screen when the income screen's right title text is tapped, as wired
 * in IncomeActivity.onCreate.
 */
package com.syritec.zhongce.income;

import android.content.Intent;
import android.view.View;

import com.syritec.zhongce.account.AccountManagerActivity;

class OpenAccountManagerListener implements View.OnClickListener {
	final IncomeActivity activity;

	OpenAccountManagerListener(IncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AccountManagerActivity.class));
	}
}
