/*
 * Serializable holder for one suggestion word, kept exactly as set, including null.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 搜索联想词。
 */
public class SearchConnectBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
