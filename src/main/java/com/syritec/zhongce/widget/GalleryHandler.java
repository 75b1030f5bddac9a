/*
 * Handles what == 1 by passing a right D-pad key code, with a null event, to the gallery's
 * onKeyDown. All other message codes are ignored.
 */
package com.syritec.zhongce.widget;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class GalleryHandler extends Handler {

	final AdGallery gallery ;
	GalleryHandler(AdGallery gallery){
		this.gallery = gallery ;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			break;
		}
	};
	
}
