/*
 * Bottom popup of share actions. Every button, including cancel, reports to the single listener
 * passed in, which tells them apart by view id. show places the popup at the bottom of the
 * parent's window, and dismiss closes it.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syritec.zhongce.R;

public class SharePopup {
	
	private PopupWindow popup;
	
	public SharePopup(Context context, View.OnClickListener listener){  
        View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.sharepopwindow, null, true);  
        view.findViewById(R.id.cancle_iv).setOnClickListener(listener);
        view.findViewById(R.id.qq_share_ll).setOnClickListener(listener);
        view.findViewById(R.id.weixin_share_ll).setOnClickListener(listener);
        view.findViewById(R.id.phone_share_ll).setOnClickListener(listener);
        view.findViewById(R.id.friend_share_ll).setOnClickListener(listener);
        view.findViewById(R.id.sina_space_share_ll).setOnClickListener(listener);
        view.findViewById(R.id.save_qr_ll).setOnClickListener(listener);
        view.findViewById(R.id.copy_line_ll).setOnClickListener(listener);
        // Full width and content height. It is focusable so it takes key input such as back.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An empty background drawable is set so that outside touches and the back key can dismiss
        // the popup on older platform versions.
        popup.setBackgroundDrawable(new BitmapDrawable()); 
        popup.setAnimationStyle(R.style.PopupAnimation);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
    }  
    
    public void dismiss(){  
        popup.dismiss();  
    }  
      
    public void show(View parent){  
    	popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    	popup.update();
    }
}
