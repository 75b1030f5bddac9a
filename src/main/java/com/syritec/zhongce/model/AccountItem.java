/*
 * Data holder whose fields stay null until set, except serialNo, which the constructor takes;
 * amounts and time are kept as the reply's text.
 */
package com.syritec.zhongce.model;

/**
 * One entry of the account manager's bill lists (a record of the reply's clear_list). A serialNo
 * of "-1" marks the "loading more" row, whose text is kept in clearName.
 */
public class AccountItem extends BaseModel
{
	public String serialNo;
	public String accountNo;
	public String clearType;
	public String clearName;
	public String amounts;
	public String time;

	public AccountItem( String serialNo )
	{
		this.serialNo = serialNo;
	}
}
