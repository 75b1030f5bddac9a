/*
 * Serializable summary record of string fields; only title is set by the constructor.
 */
package com.syritec.zhongce.model;

public class Summary extends BaseModel
{
	public String image;
	public String title;	
	public String date;
	public String author;
	public String summary;
	public String source;

	public Summary( String title )
	{
		this.title = title;
	}
}
