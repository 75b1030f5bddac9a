package com.syritec.zhongce.widget;

/**
 * The add-goods menu's choices (own goods or a supplier's), as the goods manager answers them;
 * AddGoodsDialog calls them through AddGoodsDialogListener.
 */
public interface AddGoodsMenuListener extends AddGoodsDialogListener {
}
