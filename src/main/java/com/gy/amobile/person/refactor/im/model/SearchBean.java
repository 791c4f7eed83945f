package com.gy.amobile.person.refactor.im.model;

import java.io.Serializable;

/**
 *
 * Description: 搜索消息类型实体 <br/>
 *
 */
public class SearchBean implements Serializable{

    /**
     * Kept fixed so instances serialized earlier still deserialize; changing it makes them fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 消息类型（0为点击查看更多1为点击关闭）
     */
    protected int moreType;
    /**
     * 0:消息  1:用户
     */
    protected int searchType;
    /**
     * @return the moreType
     */
    public int getMoreType() {
        return moreType;
    }
    /**
     * @param moreType the moreType to set
     */
    public void setMoreType(int moreType) {
        // Any int is stored unchecked, so callers must keep to the 0/1 codes above.
        this.moreType = moreType;
    }
    
    /**
     * @return the searchType
     */
    public int getSearchType() {
        return searchType;
    }
    /**
     * @param searchType the searchType to set
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
    
}
