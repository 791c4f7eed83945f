/*
 * Keeps an ordered list of SwipeMenuItem and the Context for building views. SwipeMenuView makes
 * one TextView per item in this order, and getMenuItems hands out the list itself.
 */
package com.gy.amobile.person.lib.swipemenu.swipemenu.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行列表项左滑后露出的菜单：若干菜单项。
 */
public class SwipeMenu {

    private Context context;
    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
