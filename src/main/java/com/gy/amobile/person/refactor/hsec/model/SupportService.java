/*
 * Holds seven yes/no service flags for a shop and is used by ShopListBean and
 * ShopBoughtRecordsBean. Each flag has a plain getter and setter, and no flag depends on another.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

public class SupportService implements Serializable{

    private boolean hasSerTakeout=false; //是否支持微信外卖点餐
    private boolean hasSerCoupon=false; //是否有外卖优惠卷
    private boolean hasSerDeposit=false; //是否有押金
    /**
     * Stored as is: nothing here ties it to hasSerDeposit, so both can be true at once, and
     * readers decide what that combination means.
     */
    private boolean isFreeDeposit=false;   //是否免押金
    /**
     * These three have no initialiser, but as primitive booleans they start false just like the
     * four above, so all seven flags default to false.
     */
    private boolean hasSerFreeSend;
    private boolean hasSerGetDoor;
    private boolean hasSerNoPay;

    public boolean isHasSerTakeout() {
        return hasSerTakeout;
    }

    public void setHasSerTakeout(boolean hasSerTakeout) {
        this.hasSerTakeout = hasSerTakeout;
    }

    public boolean isHasSerCoupon() {
        return hasSerCoupon;
    }

    public void setHasSerCoupon(boolean hasSerCoupon) {
        this.hasSerCoupon = hasSerCoupon;
    }

    public boolean isHasSerDeposit() {
        return hasSerDeposit;
    }

    public void setHasSerDeposit(boolean hasSerDeposit) {
        this.hasSerDeposit = hasSerDeposit;
    }

    public boolean isFreeDeposit() {
        return isFreeDeposit;
    }

    public void setIsFreeDeposit(boolean isFreeDeposit) {
        this.isFreeDeposit = isFreeDeposit;
    }

    public boolean isHasSerFreeSend() {
        return hasSerFreeSend;
    }

    public void setHasSerFreeSend(boolean hasSerFreeSend) {
        this.hasSerFreeSend = hasSerFreeSend;
    }

    public boolean isHasSerGetDoor() {
        return hasSerGetDoor;
    }

    public void setHasSerGetDoor(boolean hasSerGetDoor) {
        this.hasSerGetDoor = hasSerGetDoor;
    }

    public boolean isHasSerNoPay() {
        return hasSerNoPay;
    }

    public void setHasSerNoPay(boolean hasSerNoPay) {
        this.hasSerNoPay = hasSerNoPay;
    }
}
