/*
 * Plain record pairing a view with its parent, bound data and a selected flag.
 */
package com.syritec.zhongce.widget;

import android.view.View;
import android.view.ViewGroup;

class ViewRecord {
    public View view;
    public ViewGroup parent;
    public Object data;
    public boolean selected;
}
