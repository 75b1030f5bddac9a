/*
 * Holds a card's reply fields as text; only seqNo is set by the constructor, and the rest stay
 * null until assigned.
 */
package com.syritec.zhongce.model;

/**
 * A card the payer holds (a record of the reply's hold_card_list), offered as a way to pay.
 */
public class BankItem extends BaseModel
{
	public String seqNo;
	public String title;
	public String cardTypeName;
	public String cardNo;
	public String expireDate;
	public String holderName;
	public String certNo;
	public String mobile;

	public BankItem( String seqNo )
	{
		this.seqNo = seqNo;
	}
}
