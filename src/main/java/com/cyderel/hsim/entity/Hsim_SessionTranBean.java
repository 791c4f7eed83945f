/*
 * Plain holder for a session record. It names a consumer (name, head), a company (name, logo,
 * entid) and an oldkefu_name/newkefu_name pair. It does not extend Hsim_MessageBean, so it carries
 * no msgType, URL or guid fields.
 */
package com.cyderel.hsim.entity;

public class Hsim_SessionTranBean {

    private String consumer_name;
    private String consumer_head;
    private String company_name;
    private String company_logo;
    /**
     * The old and new names sit side by side so that one object describes both ends of the change.
     * Nothing here checks that they differ or that either is set.
     */
    private String oldkefu_name;
    private String newkefu_name;
    private String company_entid;

    public String getConsumer_name() {
        return consumer_name;
    }

    public void setConsumer_name(String consumer_name) {
        this.consumer_name = consumer_name;
    }

    public String getConsumer_head() {
        return consumer_head;
    }

    public void setConsumer_head(String consumer_head) {
        this.consumer_head = consumer_head;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getOldkefu_name() {
        return oldkefu_name;
    }

    public void setOldkefu_name(String oldkefu_name) {
        this.oldkefu_name = oldkefu_name;
    }

    public String getNewkefu_name() {
        return newkefu_name;
    }

    public void setNewkefu_name(String newkefu_name) {
        this.newkefu_name = newkefu_name;
    }

    public String getCompany_entid() {
        return company_entid;
    }

    public void setCompany_entid(String company_entid) {
        this.company_entid = company_entid;
    }

}
