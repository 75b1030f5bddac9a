/*
 * Serializable label-and-code pair; code stays null until assigned.
 */
package com.syritec.zhongce.model;

public class Option extends BaseModel
{
	public String label;
	public String code;
	
	public Option( String label )
	{
		this.label = label;
	}
}
