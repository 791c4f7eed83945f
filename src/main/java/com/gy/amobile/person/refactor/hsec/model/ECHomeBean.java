/*
 * Serializable holder for a category's id, name and picture string, with plain getters and setters
 * and no other logic.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 商品或商家分类（一级或下级）：编号、名称和图标。
 */
public class ECHomeBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    /**
     * pic is kept as text and is not checked for format.
     */
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
