/*
 * Holds seven text fields for a session's close and extends no other class. Six of them have the
 * same names as in Hsim_SessionCreateBean, so the same consumer and company keys work for both.
 */
package com.cyderel.hsim.entity;

/**
 * Content JSON of a shop session's close: the consumer, the agent and the company.
 */
public class Hsim_SessionCloseBean {
    private String consumer_id;
    private String consumer_name;
    private String consumer_head;
    /**
     * kefu_id is the one field that Hsim_SessionCreateBean does not have.
     */
    private String kefu_id;
    private String company_name;
    private String company_logo;
    /**
     * All ids are kept as strings, so comparisons must use equals rather than numeric checks.
     */
    private String company_entid;

    public String getConsumer_id() {
        return consumer_id;
    }

    public void setConsumer_id(String consumer_id) {
        this.consumer_id = consumer_id;
    }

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

    public String getKefu_id() {
        return kefu_id;
    }

    public void setKefu_id(String kefu_id) {
        this.kefu_id = kefu_id;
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

    public String getCompany_entid() {
        return company_entid;
    }

    public void setCompany_entid(String company_entid) {
        this.company_entid = company_entid;
    }
}
