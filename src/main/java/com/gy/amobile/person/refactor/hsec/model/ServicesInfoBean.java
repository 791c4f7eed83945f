/*
 * Holds five yes/no flags about what a shop offers; each starts false and changes only through its
 * own setter, and no method reads one flag to decide another, so any combination can be stored.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

public class ServicesInfoBean implements Serializable{
    private boolean hasSerCoupon = false; //是否有外卖优惠券
    private boolean hasSerDeposit = false; //是否有押金
    private boolean hasSerTakeout = false; //是否支持外卖
    /**
     * The accessors for this field and for isRoomService drop the "is" prefix, so bean tools see
     * properties named freeDeposit and roomService, while serializers that work from field names
     * see isFreeDeposit and isRoomService.
     */
    private boolean isFreeDeposit = false;   //是否免押金
    private boolean isRoomService = false;   //是否支持包房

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

    public boolean isHasSerTakeout() {
        return hasSerTakeout;
    }

    public void setHasSerTakeout(boolean hasSerTakeout) {
        this.hasSerTakeout = hasSerTakeout;
    }

    public boolean isFreeDeposit() {
        return isFreeDeposit;
    }

    public void setFreeDeposit(boolean freeDeposit) {
        isFreeDeposit = freeDeposit;
    }

    public boolean isRoomService() {
        return isRoomService;
    }

    public void setRoomService(boolean roomService) {
        isRoomService = roomService;
    }
}
