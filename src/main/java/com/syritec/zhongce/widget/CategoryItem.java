/*
 * Holds one category's code, display name and image URL, together with the header it belongs to.
 */
package com.syritec.zhongce.widget;

class CategoryItem {

    /**
     * 该分类对应的组件
     */
    final CategoryHeader header;
    /**
     * 该分类对应的代码
     */
    public String code;
    /**
     * 该分类对应的名字
     */
    public String name;

    /**
     * CategoryAdapter passes this to Picasso as the image to load for the row.
     */
    public String imageUrl;


    public CategoryItem(CategoryHeader header, String code) {
        this.header = header;
        this.code = code;
    }
}
