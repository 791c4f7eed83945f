/*
 * Serializable holder for a single category name. The getter and setter pass the value through
 * unchanged, so it may be null.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 商品分类（分类菜单的另一种数据）。
 */
public class NewCategory implements Serializable {

    private static final long serialVersionUID = 1L;
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
