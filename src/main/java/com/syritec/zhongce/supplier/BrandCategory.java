package com.syritec.zhongce.supplier;

import java.util.ArrayList;

/**
 * One row of the brand list. goods starts empty and is a raw list, read back with casts to
 * SupplierProduct.
 */
public class BrandCategory {
    public String categoryName;

    public String categoryId;

    public ArrayList goods;

    final BrandActivity activity;

    public BrandCategory(final BrandActivity activity, String categoryId) {
        this.activity = activity;
        goods = new ArrayList();
        this.categoryId = categoryId;
    }
}
