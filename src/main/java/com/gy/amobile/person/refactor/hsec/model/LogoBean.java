/*
 * Holds six independent String values, p110x110 through p400x400 plus sourceSize, each read and
 * written through a plain getter and setter with no checks, and serializable with Java's default
 * mechanism.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

public class LogoBean implements Serializable {

    /**
     * All six start null; no getter falls back to another field, so a caller wanting a substitute
     * when one is missing must pick it itself.
     */
    private String p110x110;
    private String p200x200;
    private String p300x300;
    private String p340x340;
    private String p400x400;
    private String sourceSize;

    public String getP110x110() {
        return p110x110;
    }

    public void setP110x110(String p110x110) {
        this.p110x110 = p110x110;
    }

    public String getP200x200() {
        return p200x200;
    }

    public void setP200x200(String p200x200) {
        this.p200x200 = p200x200;
    }

    public String getP300x300() {
        return p300x300;
    }

    public void setP300x300(String p300x300) {
        this.p300x300 = p300x300;
    }

    public String getP340x340() {
        return p340x340;
    }

    public void setP340x340(String p340x340) {
        this.p340x340 = p340x340;
    }

    public String getP400x400() {
        return p400x400;
    }

    public void setP400x400(String p400x400) {
        this.p400x400 = p400x400;
    }

    public String getSourceSize() {
        return sourceSize;
    }

    public void setSourceSize(String sourceSize) {
        this.sourceSize = sourceSize;
    }

}
