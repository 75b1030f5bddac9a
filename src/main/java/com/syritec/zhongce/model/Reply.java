/*
 * Serializable reply record; the constructor sets only title.
 */
package com.syritec.zhongce.model;

public class Reply extends BaseModel
{
	public String content;
	public String title;
	public String date;	
	public String author;
	
	public Reply( String title )
	{
		this.title = title;
	}
}
