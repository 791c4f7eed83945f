/*
 * Records one entry in an order's processing history: the order it belongs to, the status before
 * and after a step, when it was recorded, who performed it, and free-text notes. It is a plain
 * serializable holder, and OrderDetail keeps a list of these. The accessors only copy values in
 * and out.
 */
package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;
import java.util.Date;

public class OrderLine implements Serializable
{
    private String id;
    private String orderId;
    private String precessContent;
    /**
     * statusBefore and statusAfter are raw int codes with no range check, and an unset one reads
     * 0.
     */
    private int statusBefore;
    private int statusAfter;
    /**
     * The setter keeps the caller's Date object and the getter hands back that same object, so
     * changing the returned Date changes this record.
     */
    private Date registTime;
    /**
     * opertorId and opertorName are set separately, and nothing here keeps the two consistent.
     */
    private String opertorId;
    private String opertorName;
    private String remark;
    private String userId;
    private String precessRemark;
    
    public void setPrecessRemark(String precessRemark)
    {
        this.precessRemark = precessRemark;
    }
    
    public String getPrecessRemark()
    {
        return precessRemark;
    }
    
    public String getId()
    {
        return id;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    public String getOrderId()
    {
        return orderId;
    }
    
    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }
    
    public String getPrecessContent()
    {
        return precessContent;
    }
    
    public void setPrecessContent(String precessContent)
    {
        this.precessContent = precessContent;
    }
    
    public int getStatusBefore()
    {
        return statusBefore;
    }
    
    public void setStatusBefore(int statusBefore)
    {
        this.statusBefore = statusBefore;
    }
    
    public int getStatusAfter()
    {
        return statusAfter;
    }
    
    public void setStatusAfter(int statusAfter)
    {
        this.statusAfter = statusAfter;
    }
    
    public Date getRegistTime()
    {
        return registTime;
    }
    
    public void setRegistTime(Date registTime)
    {
        this.registTime = registTime;
    }
    
    public String getOpertorId()
    {
        return opertorId;
    }
    
    public void setOpertorId(String opertorId)
    {
        this.opertorId = opertorId;
    }
    
    public String getOpertorName()
    {
        return opertorName;
    }
    
    public void setOpertorName(String opertorName)
    {
        this.opertorName = opertorName;
    }
    
    public String getRemark()
    {
        return remark;
    }
    
    public void setRemark(String remark)
    {
        this.remark = remark;
    }
    
    public String getUserId()
    {
        return userId;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
}
