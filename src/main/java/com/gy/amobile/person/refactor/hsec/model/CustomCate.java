/*
 * Groups a named set of category entries, each an id-and-name pair. The list is null until set and
 * is returned as stored.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺某种业务（511 零售、512 外卖、513 服务）的自定义分类。
 */
public class CustomCate implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private List<Cates> cates;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Cates> getCates() {
        return cates;
    }

    public void setCates(List<Cates> cates) {
        this.cates = cates;
    }
}
