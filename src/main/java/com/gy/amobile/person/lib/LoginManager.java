/*
 * Holds a Context and exposes login calls; as written, isLogin returns true, getLoginUser returns
 * a new empty User, and getMsgServerUrl returns null.
 */
package com.gy.amobile.person.lib;

import android.content.Context;

import com.gy.amobile.person.refactor.hsxt.model.User;

public class LoginManager
{
    private Context cxt;

    public LoginManager(Context context)
    {
        cxt = context;
    }

    public void login()
    {
    }

    public boolean isLogin()
    {
        return true;
    }

    public User getLoginUser()
    {
        return new User();
    }

    public void reLogin()
    {
    }

    public String getMsgServerUrl(){
        return null;
    }
}
