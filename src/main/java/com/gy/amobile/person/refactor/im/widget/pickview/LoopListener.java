package com.gy.amobile.person.refactor.im.widget.pickview;

/**
 * change listener
 */
public interface LoopListener {
    /**
     * 选中滚轮时候的回调
     *
     * @param item
     */
    void onItemSelect(int item);
}
