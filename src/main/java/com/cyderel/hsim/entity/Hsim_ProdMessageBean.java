/*
 * Adds five text fields for a product message to what Hsim_MessageBean holds. Every setter stores
 * its argument as given.
 */
package com.cyderel.hsim.entity;

/**
 * Product message (content type "15"): name, description, price, points and picture.
 */
public class Hsim_ProdMessageBean extends Hsim_MessageBean {
    private String prod_name;
    private String prod_des;
    /**
     * Price and points stay text; no number is parsed or checked here.
     */
    private String prod_price;
    private String prod_pv;
    /**
     * The picture address is kept as plain text and is not checked as a URL.
     */
    private String imageNailsUrl;

    public String getProd_name() {
        return prod_name;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public String getProd_des() {
        return prod_des;
    }

    public void setProd_des(String prod_des) {
        this.prod_des = prod_des;
    }

    public String getProd_price() {
        return prod_price;
    }

    public void setProd_price(String prod_price) {
        this.prod_price = prod_price;
    }

    public String getProd_pv() {
        return prod_pv;
    }

    public void setProd_pv(String prod_pv) {
        this.prod_pv = prod_pv;
    }

    public String getImageNailsUrl() {
        return imageNailsUrl;
    }

    public void setImageNailsUrl(String imageNailsUrl) {
        this.imageNailsUrl = imageNailsUrl;
    }
}
