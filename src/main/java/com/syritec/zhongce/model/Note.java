/*
 * Serializable record of string fields; the constructor sets the title and leaves the others null.
 */
package com.syritec.zhongce.model;

public class Note extends BaseModel
{
	public String content;
	public String title;
	public String date;	
	public String author;
	public String link;
	public String payRateKey;
	public String clearRateKey;
	
	public Note( String title )
	{
		this.title = title;
	}
}
