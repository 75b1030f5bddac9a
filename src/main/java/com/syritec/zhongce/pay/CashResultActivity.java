/*
 * Result screen after a transfer, driven by two amount extras and an int "type" from the launching
 * Intent. Type 1 and any other value show the sent and credited amounts. Type 2 instead shows a
 * transfer-in message with two dates, tomorrow and the day after, formatted as MM-DD from the
 * helpers makeDate and addOneDay. A close listener is attached to the return layout in every case.
 */
package com.syritec.zhongce.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.util.PercentFormatter;

import java.util.Calendar;

public class CashResultActivity extends BaseActivity{
	
	/**
	 * Takes a 1-based month and subtracts 1 for Calendar's 0-based month; the time of day stays at
	 * the current time.
	 */
	public static Calendar makeDate(int year,int month,int day){
		 
		 Calendar cal = Calendar.getInstance();		 
		 cal.set(year, month-1,day);
		 return cal;
	 }
	
	/**
	 * Relies on Calendar's lenient rollover. For example, 31 January plus one becomes 1 February.
	 * The same instance is changed and returned.
	 */
	private static Calendar addOneDay(Calendar ca){
		int day = ca.get(Calendar.DATE);
		ca.set(Calendar.DATE, day+1);
		return ca;
	}
	
	@Override
	public void onDataLoaded(Object dataLoaded) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	protected void initContent() {
		 useBaseLayout = false;
		 setContentView(R.layout.activity_tixian2);
		 
	}

	@Override
	public Object createData() {
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		String cashAmount =intent.getStringExtra("");
		String actualAmount =intent.getStringExtra("");
		// A missing "type" extra gives -1, which falls to the final else branch.
		int type =intent.getIntExtra("type", -1);
		if(type==1){
		 setTitleText("");
		 ((TextView)findViewById(R.id.textView2)).setText("恭喜您，成功转出:");
		 ((TextView)findViewById(R.id.textView4)).setText(PercentFormatter.fromPercent(cashAmount));
		 ((TextView)findViewById(R.id.text1_money)).setText(PercentFormatter.fromPercent(actualAmount));
		}
		else if(type==2)
		{
			setTitleText("");
			findViewById(R.id.textView_ok).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.textView_ok)).setText("恭喜您，转入成功");
			((TextView)findViewById(R.id.textView2)).setText("");
			((TextView)findViewById(R.id.textView5)).setText("");
			((TextView)findViewById(R.id.textView10)).setText("开始计算收益：");
			((TextView)findViewById(R.id.textView_tu)).setText("");
			findViewById(R.id.textView11_tu).setVisibility(View.GONE);
			findViewById(R.id.textView11).setVisibility(View.GONE);
			
			// android.text.format.Time gives a 0-based month, so 1 is added here and makeDate
			// subtracts it again.
			Time t = new Time("GMT+8");
			t.setToNow(); // 取得系统时间
			int year = t.year;   
		 int month=t.month+1;
			int mDay=t.monthDay;
			 
			Calendar ca1 = makeDate(year, month, mDay);
		  addOneDay(ca1);
		  int month1=ca1.get(Calendar.MONTH)+1;
		     // Pads one-digit months and days with a zero: March 5 gives "03-05", March 15 gives
		     // "03-15", and November 5 gives "11-05".
		     if(month1<10&&ca1.get(Calendar.DATE)<10){
			 ((TextView)findViewById(R.id.text1_money)).setText("0"+month1+"-0"+ca1.get(Calendar.DATE));
		}else if(ca1.get(Calendar.MONTH)+1<10)
		{
			 ((TextView)findViewById(R.id.text1_money)).setText("0"+month1+"-"+ca1.get(Calendar.DATE));
			
		}else if(ca1.get(Calendar.DATE)<10)
		{
			((TextView)findViewById(R.id.text1_money)).setText(month1+"-"+"0"+ca1.get(Calendar.DATE));
		}else
		{
			((TextView)findViewById(R.id.text1_money)).setText(month1+"-"+ca1.get(Calendar.DATE));
		}
					
		
		  // Built from ca1's year, month and day, then moved forward a day. For example, 30
		  // December gives ca1 on 31 December and ca2 on 1 January of the next year.
		  Calendar ca2 = makeDate(ca1.get(Calendar.YEAR), month1, ca1.get(Calendar.DATE));
		  addOneDay(ca2);
		  int month2=ca2.get(Calendar.MONTH)+1;
		  if(month2<10&&ca2.get(Calendar.DATE)<10){
		  ((TextView)findViewById(R.id.text1_money_tu)).setText("0"+month2+"-0"+ca2.get(Calendar.DATE));
		   }else if(ca2.get(Calendar.MONTH)+1<10)
		   {
			   ((TextView)findViewById(R.id.text1_money_tu)).setText("0"+month2+"-"+ca2.get(Calendar.DATE));
		   }else if(ca2.get(Calendar.DATE)<10)
		   {
			   ((TextView)findViewById(R.id.text1_money_tu)).setText(month2+"-0"+ca2.get(Calendar.DATE));
		   }else
		   {
			   ((TextView)findViewById(R.id.text1_money_tu)).setText(month2+"-"+ca2.get(Calendar.DATE));

		   }
					
		 
		 
		 // The date rows live in this layout, which is made visible only for type 2.
		 findViewById(R.id.linearlayout).setVisibility(View.VISIBLE);
		 ((TextView)findViewById(R.id.textView4)).setText(PercentFormatter.fromPercent(cashAmount));
			
		}
		else
		{
			setTitleText("");
			 ((TextView)findViewById(R.id.textView4)).setText(PercentFormatter.fromPercent(cashAmount));
			 ((TextView)findViewById(R.id.text1_money)).setText(PercentFormatter.fromPercent(actualAmount));

		}
		findViewById(R.id.layout_fanhui).setOnClickListener(new CashResultCloseListener(this));
		
		
	}

}
