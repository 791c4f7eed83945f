/*
 * Row holder for HS_ERROR_CODE that pairs an error code string with its message text, both filled
 * through the setters.
 */
package com.gy.amobile.person.dbutils;

/**
 * 错误码与错误信息：表 HS_ERROR_CODE。
 */
public class ErrorCodeTable {

    public static final String TABLE_NAME = "HS_ERROR_CODE";

    private int id;
    private String error_code;
    private String error_msg;

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
