/*
 * Holds a list of strings and one version string behind plain getters and setters, serializable by
 * Java's default mechanism.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;
import java.util.List;

public class HotFixBean implements Serializable {

    private List<String> currentPatchList;
    private String currentPatchVersion;

    public List<String> getCurrentPatchList() {
        return currentPatchList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * bean.
     */
    public void setCurrentPatchList(List<String> currentPatchList) {
        this.currentPatchList = currentPatchList;
    }

    public String getCurrentPatchVersion() {
        return currentPatchVersion;
    }

    public void setCurrentPatchVersion(String currentPatchVersion) {
        this.currentPatchVersion = currentPatchVersion;
    }
}
