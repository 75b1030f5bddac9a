/*
 * Lets the user edit a four-part address and return it to the caller under the extras province,
 * city, county and address. The fields open prefilled from the same extras, with absent values
 * shown as empty. Tapping the province, city or area field opens a CitySelectDialog that is seeded
 * with the current values. Its OK button copies the dialog's selection into the three fields. The
 * right-hand button checks that each field is non-empty, then finishes with RESULT_OK and the four
 * values.
 */
package com.syritec.zhongce.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.widget.CitySelectDialog;

public class DeliveryActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * These are set in onCreate and used by the picker's OK case. The right_tv case looks the
	 * views up again into locals of the same names.
	 */
	EditText provinceEt,cityEt,areaEt;
	private CitySelectDialog areaPicker;
	
	@Override
	public void onDataLoaded(Object obj) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.delivery_address);
	}

	@Override
	public Object createData() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Fields are checked in order: province, city, area, then street address. The first empty
		// one shows its hint as a toast, takes focus and stops the save.
		case R.id.right_tv: {
			EditText provinceEt = (EditText) findViewById(R.id.province_et);
			String province = provinceEt.getText().toString();
			if (TextUtils.isEmpty(province)) {
				showToast(provinceEt.getHint().toString());
				provinceEt.requestFocus();
				return;
			}

			EditText cityEt = (EditText) findViewById(R.id.city_et);
			String city = cityEt.getText().toString();
			if (TextUtils.isEmpty(city)) {
				showToast(cityEt.getHint().toString());
				cityEt.requestFocus();
				return;
			}
			
			EditText areaEt = (EditText) findViewById(R.id.area_et);
			String county = areaEt.getText().toString();
			if (TextUtils.isEmpty(county)) {
				showToast(areaEt.getHint().toString());
				areaEt.requestFocus();
				return;
			}

			EditText adressEt = (EditText) findViewById(R.id.adress_et);
			String address = adressEt.getText().toString();
			if (TextUtils.isEmpty(address)) {
				showToast(adressEt.getHint().toString());
				adressEt.requestFocus();
				return;
			}
			Intent i = new Intent();
			i.putExtra("province", province);
			i.putExtra("city", city);
			i.putExtra("county", county);
			i.putExtra("address", address);
			setResult(RESULT_OK, i);
			finish();
			break;
		}
		// All three fields open the same picker, anchored at the tapped view.
		case R.id.province_et:
		case R.id.city_et:
		case R.id.area_et:
			areaPicker.show(v);
			break;
		case R.id.ok:
			provinceEt.setText(areaPicker.getSelectedProvince());
			cityEt.setText(areaPicker.getSelectedCity());
			areaEt.setText(areaPicker.getSelectedArea());
			// falls through to close the picker
		case R.id.cancel:
			areaPicker.dismiss();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("");
		setRightText("", this);
		
		Intent in = getIntent();
		
		provinceEt = (EditText) findViewById(R.id.province_et);
		provinceEt.setOnClickListener(this);
		// Absent extras become empty strings, so the fields and the dialog never receive null.
		String province = in.getStringExtra("province");
		province = (province == null ? "" : province);
		provinceEt.setText(province);
		
		String city = in.getStringExtra("city");
		cityEt = (EditText) findViewById(R.id.city_et);
		cityEt.setOnClickListener(this);
		city = (city == null ? "" : city);
		cityEt.setText(city);
		
		String county = in.getStringExtra("county");
		areaEt = (EditText) findViewById(R.id.area_et);
		areaEt.setOnClickListener(this);
		county = (county == null ? "" : county);
		areaEt.setText(county);
		
		String address = in.getStringExtra("address");
		EditText adressEt = (EditText) findViewById(R.id.adress_et);
		address = (address == null ? "" : address);
		adressEt.setText(address);
		
		// Built after the fields are filled, so the picker starts at the current province, city
		// and area.
		areaPicker = new CitySelectDialog(this, this, provinceEt.getText().toString(), cityEt.getText().toString(), areaEt.getText().toString());
	}

}
