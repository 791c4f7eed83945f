/*
 * Wraps a result in public fields: retCode and retMsg, paging counts, and an untyped data payload
 * that callers must cast.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

public class HsBaseBean  implements Serializable{

    private static final long serialVersionUID = 1L;

    public int retCode;
    public String retMsg;
    public int totalPage;
    public int currentPageIndex;
    public int totalNum;
    public Object data;
}
