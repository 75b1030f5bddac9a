/*
 * Plain holder for a bank account number, bank name and branch name.
 */
package com.syritec.zhongce.pay;

public class BankInfo
{
    public String accountNumber;
    
    public String bankName;
    public String branchName;
}
