/*
 * Describes one row for DButil. The id field becomes the auto-increment key, and account, status
 * and url become columns of the same names.
 */
package com.gy.amobile.person.dbutils;

/**
 * 登录过的账号：表 account_history（status 1 为当前账号）。
 */
public class AccountHistory {

    public static final String TABLE_NAME = "account_history";

    private int id;
    private String account;
    private int status;
    private String url;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
