/*
 * Serializable contact record of string fields; the constructor sets only name, and the rest start
 * null.
 */
package com.syritec.zhongce.model;

public class ContactInfo  extends  BaseModel
{
	
	public String fax;
	public String name;
	public String phone;
	public String email;
	public String website;
	public String address;
	
	public ContactInfo( String name )
	{
		this.name = name;
	}
}
