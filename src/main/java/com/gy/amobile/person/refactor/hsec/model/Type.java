/*
 * Serializable bean holding a category's id, display name and picture address, filled by its
 * constructors or setters with no checks.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * @see 如：儿童用品、男士用品
 */
public class Type implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String categoryName;
    private String picAddr;

    public Type() {
    }

    /**
     * Arguments come in the order name, picture address, id, which is not the field order, so
     * callers must not swap id and name.
     */
    public Type(String categoryName, String picAddr, String id) {
        this.categoryName = categoryName;
        this.picAddr = picAddr;
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getId() {
        return id;
    }

    public String getPicAddr() {
        return picAddr;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPicAddr(String picAddr) {
        this.picAddr = picAddr;
    }

}
