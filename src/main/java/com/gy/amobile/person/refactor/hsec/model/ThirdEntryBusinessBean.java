/*
 * Serializable holder for a merchant's display name and icon address, both plain strings with no
 * checks.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 特约商圈的第三方商家。
 */
public class ThirdEntryBusinessBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String clientName;
    /**
     * Icon address, passed through unchanged. It may be null until set.
     */
    private String clientIconUri;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientIconUri() {
        return clientIconUri;
    }

    public void setClientIconUri(String clientIconUri) {
        this.clientIconUri = clientIconUri;
    }
}
