/*
 * Serializable item of string fields; only name is set by the constructor.
 */
package com.syritec.zhongce.model;

public class CoverItem extends BaseModel
{
	public String name;
	public String desc;
	public String date;
	public String cover;
	
	public CoverItem( String name )
	{
		this.name = name;
	}
}
