/*
 * Narrows the parent's count range to 0 up to a settable maximum by overriding the two bound
 * methods.
 */
package com.gy.amobile.person.refactor.hsec.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 抵扣券张数选择：0 到 setMax 给出的张数之间加减。外卖订单（setIsFoodOrder(true)）只能用按钮加减，不能直接输入。
 */
public class AddAndSubWidget extends AddAndSubView {

    /**
     * Starts unbounded, so until setMax is called only the lower bound applies.
     */
    private int max = Integer.MAX_VALUE;

    public AddAndSubWidget(Context context) {
        super(context);
    }

    public AddAndSubWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getMinNum() {
        return 0;
    }

    @Override
    protected int getMaxNum() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        // Lowers the count when the new maximum is below it; for example, count 5 with setMax(3)
        // becomes 3. A higher maximum leaves the count alone.
        if (getNum() > max) {
            setNum(max);
        }
    }

    public void setIsFoodOrder(boolean isFoodOrder) {
        // Food orders make the field unfocusable, so only the buttons change the count.
        setEditTextFocuseable(!isFoodOrder);
    }
}
