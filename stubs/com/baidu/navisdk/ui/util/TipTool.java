package com.baidu.navisdk.ui.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Baidu navigation SDK's tip tool: shows the text as a toast.
 */
public class TipTool {

	public static void onCreateToastDialog(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
