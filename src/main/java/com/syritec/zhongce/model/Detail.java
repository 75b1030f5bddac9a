/*
 * Serializable record of public string fields with only the default constructor, so every field
 * starts null.
 */
package com.syritec.zhongce.model;

public class Detail  extends  BaseModel
{
	public String id;
	public String icon;
	public String type;
	public String url;
	public String name;
	public String description;
}
