package com.gy.amobile.person.lib.gridpasswordview;

/**
 * Description:密码输入框风格
 */
public enum PasswordType
{
    /**
     * 密码风格为数字
     */
    NUMBER,

    /**
     * 文本风格
     */
    TEXT,

    /**
     * 文本风格，密码可见
     */
    TEXTVISIBLE,
    /**
     * 文本风格，密码可见
     */
    TEXTWEB

}
