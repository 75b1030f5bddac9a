/*
 * Holds the four header amounts as raw strings, written by onDataLoaded and shown by refreshViews.
 */
package com.syritec.zhongce.income;

class IncomeSummary {
    final IncomeActivity activity;
    public String amount;
    public String balance;
    public String shopTotal;
    public String payCmlIncome;

    IncomeSummary(IncomeActivity activity) {
        this.activity = activity;
    }
}
