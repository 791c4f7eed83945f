/*
 * Message variant for sharing a company. It adds name, logo, hsnum and vshopid strings to the
 * inherited message fields.
 */
package com.cyderel.hsim.entity;

public class Hsim_ShareCompanyMsgBean extends Hsim_MessageBean {
    private String ent_name;
    private String ent_logo;
    private String ent_hsnum;
    private String ent_vshopid;

    public String getEnt_name() {
        return ent_name;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }

    public String getEnt_logo() {
        return ent_logo;
    }

    public void setEnt_logo(String ent_logo) {
        this.ent_logo = ent_logo;
    }

    public String getEnt_hsnum() {
        return ent_hsnum;
    }

    public void setEnt_hsnum(String ent_hsnum) {
        this.ent_hsnum = ent_hsnum;
    }

    public String getEnt_vshopid() {
        return ent_vshopid;
    }

    public void setEnt_vshopid(String ent_vshopid) {
        this.ent_vshopid = ent_vshopid;
    }

    /**
     * Prints only the four ent_ fields, in declaration order, and leaves out the inherited fields
     * such as msgType and guid. A null field shows up as the text null inside the quotes, e.g.
     * ent_logo='null'.
     */
    @Override
    public String toString() {
        return "Hsim_ShareMessageBean{" +
                "ent_name='" + ent_name + '\'' +
                ", ent_logo='" + ent_logo + '\'' +
                ", ent_hsnum='" + ent_hsnum + '\'' +
                ", ent_vshopid='" + ent_vshopid + '\'' +
                '}';
    }
}
