/*
 * Click callback passing the view, one button, a button array and a payload.
 */
package com.gy.amobile.person.refactor.hsec.port;

import android.view.View;
import android.widget.Button;

/**
 * 选择商品购物车的添加
 */
public interface GoodsChosenButtonListener {


    public void click(View view, Button buttonAlone, Button[] isBelong, Object object);
}
