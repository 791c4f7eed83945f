/*
 * Serializable holder for one carousel image: its address and its position. Both are plain get and
 * set pairs with no checks.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 店铺图片轮播的一张图。
 */
public class ImageBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String imageUrl;
    /**
     * Position of the image. Nothing here keeps it unique or within any range.
     */
    private int index;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
