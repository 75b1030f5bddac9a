package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's result listener (com.tencent.tauth): told how a share ended.
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
