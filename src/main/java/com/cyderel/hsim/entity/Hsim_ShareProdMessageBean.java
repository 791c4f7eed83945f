/*
 * Message variant for sharing a product. It adds name, thumbnail image URL, product id, product
 * type and vshopid strings to the inherited message fields.
 */
package com.cyderel.hsim.entity;

public class Hsim_ShareProdMessageBean extends Hsim_MessageBean {

    private String prod_name;// 名称
    private String msg_imageNailsUrl;// 图片URL
    private String prod_id;//商品ID
    /**
     * The type is kept as a string. The codes listed beside it are not checked, so any value that
     * is set is stored as it is.
     */
    private String prod_type;//1普通产品2优惠产品3服务产品4优惠服务产品
    private String ent_vshopid;//虚拟店ID

    public String getProd_name() {
        return prod_name;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public String getMsg_imageNailsUrl() {
        return msg_imageNailsUrl;
    }

    public void setMsg_imageNailsUrl(String msg_imageNailsUrl) {
        this.msg_imageNailsUrl = msg_imageNailsUrl;
    }

    public String getProd_id() {
        return prod_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getProd_type() {
        return prod_type;
    }

    public void setProd_type(String prod_type) {
        this.prod_type = prod_type;
    }

    public String getEnt_vshopid() {
        return ent_vshopid;
    }

    public void setEnt_vshopid(String ent_vshopid) {
        this.ent_vshopid = ent_vshopid;
    }

    /**
     * Prints the five fields declared here, in declaration order, and leaves out the inherited
     * message fields. Concatenation turns a null into the text null, e.g. prod_id='null'.
     */
    @Override
    public String toString() {
        return "Hsim_ShareCompanyMsgBean{" +
                "prod_name='" + prod_name + '\'' +
                ", msg_imageNailsUrl='" + msg_imageNailsUrl + '\'' +
                ", prod_id='" + prod_id + '\'' +
                ", prod_type='" + prod_type + '\'' +
                ", ent_vshopid='" + ent_vshopid + '\'' +
                '}';
    }
}
