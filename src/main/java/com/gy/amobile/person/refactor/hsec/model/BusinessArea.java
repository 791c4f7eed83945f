/*
 * Serializable holder for one business area: an id, area code, landmark text and location name,
 * all kept as strings with plain getters and setters.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 商圈（本地表 nArea 的一行）。
 */
public class BusinessArea implements Serializable {

    /**
     * A fixed serial id lets serialized copies deserialize again after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String areaCode;
    private String landmark;
    private String locationName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
