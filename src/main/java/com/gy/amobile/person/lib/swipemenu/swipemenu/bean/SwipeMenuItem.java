/*
 * Plain settings for one menu entry, read by SwipeMenuView when it builds the menu; the stored
 * Context serves only to load a resource background.
 */
package com.gy.amobile.person.lib.swipemenu.swipemenu.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 滑动菜单中的一项：背景、宽度、标题及其字号和颜色。
 */
public class SwipeMenuItem {

    private Context context;
    private Drawable background;
    /**
     * Width in pixels, used both as the entry's layout width and in the sum that limits how far a
     * row can slide; left at 0, the entry takes no room.
     */
    private int width;
    private String title;
    /**
     * Applied only when above 0, in sp; otherwise the TextView's default size remains.
     */
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** 背景取自颜色或图片资源 */
    public void setBackground(int resId) {
        this.background = context.getResources().getDrawable(resId);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
