/*
 * Plain holder: only the activity and subaccId are set when it is built, and every other field
 * stays null until the reply parser fills it.
 */
package com.syritec.zhongce.income;

/**
 * One sub-account of the income summary (a record of the reply's subacc_list): its totals, the
 * amount that may be cashed out and the verified amount, with their labels.
 */
class IncomeItem {
    final IncomeActivity activity;
    String subaccId;
    String subaccName;
    String totalAmountName;
    String totalAmount;
    String withdrawAmountName;
    String withdrawAmount;
    /**
     * cashParam and clearRelId are kept as text exactly as assigned; this class never reads them.
     */
    String cashParam;
    String clearRelId;
    String verifiedAmountName;
    String verifiedAmount;
    String accountType;

    IncomeItem(IncomeActivity activity, String subaccId) {
        this.activity = activity;
        this.subaccId = subaccId;
    }
}
