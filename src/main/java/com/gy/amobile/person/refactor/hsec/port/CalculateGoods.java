/*
 * Callback contract for adding a commodity to or removing it from a collection of goods, with
 * separate calls for SKU items.
 */
package com.gy.amobile.person.refactor.hsec.port;

import com.gy.amobile.person.refactor.hsec.model.Commodity;

/**
 * 实现商品加减的接口
 */
public interface CalculateGoods {
    public void addGood(Commodity goods, Commodity good);

    public void minusGood(Commodity goods, Commodity good);

    public void addSkuGood(Commodity goods, Commodity good);


    public void minusSkuGood(Commodity goods);


}
