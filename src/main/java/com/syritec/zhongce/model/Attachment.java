/*
 * Serializable data holder whose fields are all strings, including fee and amount values. Only
 * title is set by the constructor; the rest stay null until assigned.
 */
package com.syritec.zhongce.model;

public class Attachment extends BaseModel
{
	public String content;
	public String category;
	public String image;
	public String title;
	public String date;	
	public String author;
	public String link;
	public String rateType;
	public String rateValue;
	public String minFee;
	public String maxFee;
	public String minAmount;
	public String maxAmount;
	
	public Attachment( String title )
	{
		this.title = title;
	}
}
