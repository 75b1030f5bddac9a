/*
 * Row for one customer that shows nickname, phone, order number and total, and lets the user call
 * or text the phone number. setData fills the text views from a CoverItem. It attaches this view
 * as the click listener of both icons only when a number is present. onClick then starts the call
 * or SMS intent for the stored number.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.CoverItem;

public class CustomerLayout extends RelativeLayout implements View.OnClickListener {
	TextView nicknameView, phoneView, totalView, orderNumberView;
	ImageView phoneIcon, messageIcon;
	String phoneNumber;

	public CustomerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CustomerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public CustomerLayout(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.my_customer_item, this, true);
		nicknameView = (TextView) findViewById(R.id.nickname_tv);
		phoneView = (TextView) findViewById(R.id.phone_tv);
		totalView = (TextView) findViewById(R.id.total_tv);
		orderNumberView = (TextView) findViewById(R.id.order_number_tv);
		phoneIcon = (ImageView) findViewById(R.id.phone_iv);
		messageIcon = (ImageView) findViewById(R.id.message_iv);

	}

	public String formatAmount(String amountStr) {
		if (amountStr == null) {
			return "";
		}
		// Hundredths become units, e.g. "5000" gives 50.0.
		double d = Double.valueOf(amountStr);
		return String.valueOf(d / 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_iv:
			// ACTION_CALL places the call directly, which Android allows only with the CALL_PHONE
			// permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(""
					+ phoneNumber));
			getContext().startActivity(intent);
			break;
		case R.id.message_iv:
			// smsto: opens a messaging app addressed to the number.
			Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ phoneNumber));
			getContext().startActivity(it);
			break;
		}
	}

	public void setData(CoverItem tag) {
		if (tag.cover != null)
			nicknameView.setText("" + tag.cover);
		else
			nicknameView.setText("");
		if (tag.name != null) {
			// The number is kept for onClick. When name is null the listeners are removed, so a
			// number from an earlier item is never dialed.
			phoneNumber=tag.name;
			phoneView.setText("" + tag.name);
			phoneIcon.setOnClickListener(this);
			messageIcon.setOnClickListener(this);
		} else {
			phoneView.setText("");
			phoneIcon.setOnClickListener(null);
			messageIcon.setOnClickListener(null);
		}
		if (tag.desc != null && !"".equals(tag.desc))
			orderNumberView.setText("" + tag.desc + "");
		else
			orderNumberView.setText("");
		// date holds the amount here and is shown through formatAmount. Empty values are caught
		// before they reach formatAmount, which would throw on them.
		if (tag.date != null && !"".equals(tag.date))
			totalView.setText("" + formatAmount(tag.date));
		else
			totalView.setText("");

	}

}
