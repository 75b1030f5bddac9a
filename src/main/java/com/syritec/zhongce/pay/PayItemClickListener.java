/*
 * Fills the pay form from a saved card picked in the bank dialog. The row position indexes
 * cardList, that card's fields go into the matching inputs, and the dialog is dismissed.
 */
package com.syritec.zhongce.pay;

import android.view.View;
import android.widget.AdapterView;

import com.syritec.zhongce.model.BankItem;

class PayItemClickListener implements AdapterView.OnItemClickListener {
	final PayActivity activity;
	
	PayItemClickListener(PayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.selectedBankIndex = position;
		
		BankItem item = (BankItem) activity.cardList.get(position);
		activity.cardNoEt.setText(item.cardNo);
		activity.userNameEt.setText(item.holderName);
		activity.certNoEt.setText(item.certNo);
		activity.expireDateEt.setText(item.expireDate);
		activity.mobileEt.setText(item.mobile);
		activity.bankDialog.dismiss();
	}
}
