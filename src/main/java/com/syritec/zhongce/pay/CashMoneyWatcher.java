/*
 * Keeps the cash screen's amount field in a money format while the user types, and copies the
 * final text into the activity's amount as a converted value. onTextChanged trims and rewrites the
 * field, and that rewrite fires the watcher again on the corrected text. afterTextChanged then
 * stores the text, converts it with PercentFormatter.toPercent and refreshes the fees.
 */
package com.syritec.zhongce.pay;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.syritec.zhongce.R;
import com.syritec.zhongce.util.PercentFormatter;

class CashMoneyWatcher implements TextWatcher {
	final CashActivity activity;
	
	CashMoneyWatcher(CashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.amount = s.toString();
		// Empty text counts as zero, so the conversion always gets a parseable value.
		if (TextUtils.isEmpty(activity.amount))
			activity.amount = "0.00";
		
		try {
			activity.amount = PercentFormatter.toPercent(activity.amount);
			activity.refreshFees();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		EditText et = (EditText) activity.findViewById(R.id.cash_money);
		if (s.toString().contains(".")) {
			// Example: "12.345" has three digits after the dot, so it is cut to "12.34" and the
			// cursor goes to the end.
			if (s.length() - 1 - s.toString().indexOf(".") > 2) {
				s = s.toString().subSequence(0,
						s.toString().indexOf(".") + 3);
				et.setText(s);
				et.setSelection(s.length());
			}
		}
		// A lone "." becomes "0." with the cursor after it.
		if (s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			et.setText(s);
			et.setSelection(2);
		}

		// A leading zero followed by anything but a dot, as in "05", is cut back to "0".
		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1) {
			if (!s.toString().substring(1, 2).equals(".")) {
				et.setText(s.subSequence(0, 1));
				et.setSelection(1);
				return;
			}
		}
	}
}
