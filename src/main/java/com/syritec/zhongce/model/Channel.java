/*
 * Serializable model whose fields are all strings, including price and stock; only name is set at
 * construction.
 */
package com.syritec.zhongce.model;

public class Channel extends BaseModel
{
	public String name;
	public String price;
	public String stock;
	public String brand;
	public String tag;
	public String icon;
	public String pic;
	
	public Channel( String name )
	{
		this.name = name;
	}
}
