/*
 * Operations a grid password input offers: a change listener, an input style from PasswordType,
 * visibility control, and setting, clearing or reading the password.
 */
package com.gy.amobile.person.lib.gridpasswordview;

interface PasswordView
{
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);

    void setPasswordType(PasswordType passwordType);

    void setPasswordVisibility(boolean visibility);

    void setPassword(String password);

    void togglePasswordVisibility();

    void clearPassword();

	String getPassWord();
}
