package com.syritec.zhongce.widget;

/**
 * 绑定对话框点击事件回调函数接口
 * 
 * 
 */
public interface BindDialogCallback {

    /**
     * 确认按钮的回调函数。
     */
    public void onConfirm();

    /**
     * 取消按钮的回调函数。
     */
    public void onCancel();

}
