/*
 * Adds six text fields for an order message to what Hsim_MessageBean holds. Each setter stores its
 * argument unchanged, and null is allowed.
 */
package com.cyderel.hsim.entity;

/**
 * Order message (content type "16"): number, type, time, price, points and state.
 */
public class Hsim_OrderMessageBean extends Hsim_MessageBean {
    private String order_no;
    private String order_type;
    private String order_time;
    /**
     * Price and points are text, so nothing here adds, compares or rounds them. Callers must parse
     * them and deal with bad input themselves.
     */
    private String order_price;
    private String order_pv;
    /**
     * The state values are not listed or checked here, so any string is accepted.
     */
    private String order_state;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getOrder_pv() {
        return order_pv;
    }

    public void setOrder_pv(String order_pv) {
        this.order_pv = order_pv;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }
}
