/*
 * Holds one category's id, display name and picture URL, linked to its fragment.
 */
package com.syritec.zhongce.supplier;

class CategoryItem {

	final SupplierSearchFragment fragment;
	public String id;
	public String name;
	public String picUrl;

	public CategoryItem(SupplierSearchFragment f, String id) {
		fragment = f;
		this.id = id;
	}
}
