/*
 * Holds no data; its only member is the serial version id.
 */
package com.gy.amobile.person.refactor.hsec.model;

import java.io.Serializable;

/**
 * 菜品的一种规格（InfoFood 的规格列表项）。
 */
public class Format implements Serializable {

    private static final long serialVersionUID = 1L;
}
