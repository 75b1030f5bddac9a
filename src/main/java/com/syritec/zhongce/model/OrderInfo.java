/*
 * Plain holder: the constructor's ordId argument becomes id, and the other fields, verifyStatus
 * and verifyStatusText among them, are null until set.
 */
package com.syritec.zhongce.model;

/**
 * One check record (a record of the reply's verify_ord_list). An id of "-1" marks the
 * "loading more" row, whose text is kept in verifyStatus. A requestCode, when set, makes the
 * validation screen answer to the list's activity.
 */
public class OrderInfo extends BaseModel
{
	public String id;
	public String cardText;
	public String merchantName;
	public String mobile;
	public String amounts;
	public String date;
	public String verifyStatus;
	public String verifyStatusText;
	/**
	 * Left null unless the list sets it.
	 */
	public String requestCode;

	public OrderInfo( String ordId )
	{
		this.id = ordId;
	}
}
