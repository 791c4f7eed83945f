/*
 * Holds links to one image in several fixed sizes, P110x110 up to P400x400, plus sourceSize.
 * StoreInf uses it for a store logo and its pictures.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

public class SundryPicSize implements Serializable {

    /**
     * The fields start with a capital P, but the accessors are getP110x110 and so on. Bean tools
     * therefore name the property p110x110, while field-based serializers see P110x110. Unlike
     * ItemInfosBean.PicsBean, there is no 700x700 field.
     */
    private String P110x110;
    private String P200x200;
    private String P300x300;
    private String P340x340;
    private String P400x400;
    private String sourceSize;

    public String getP110x110() {
        return P110x110;
    }

    public void setP110x110(String P110x110) {
        this.P110x110 = P110x110;
    }

    public String getP200x200() {
        return P200x200;
    }

    public void setP200x200(String P200x200) {
        this.P200x200 = P200x200;
    }

    public String getP300x300() {
        return P300x300;
    }

    public void setP300x300(String P300x300) {
        this.P300x300 = P300x300;
    }

    public String getP340x340() {
        return P340x340;
    }

    public void setP340x340(String P340x340) {
        this.P340x340 = P340x340;
    }

    public String getP400x400() {
        return P400x400;
    }

    public void setP400x400(String P400x400) {
        this.P400x400 = P400x400;
    }

    public String getSourceSize() {
        return sourceSize;
    }

    public void setSourceSize(String sourceSize) {
        this.sourceSize = sourceSize;
    }
}
