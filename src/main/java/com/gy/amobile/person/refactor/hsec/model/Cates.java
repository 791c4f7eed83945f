/*
 * Serializable id-and-name pair for one category entry, with no behavior beyond its getters and
 * setters. Both values are strings and may be null.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 店铺自定义分类的一项。
 */
public class Cates implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;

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
}
