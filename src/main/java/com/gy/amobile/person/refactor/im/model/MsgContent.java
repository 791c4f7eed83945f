/*
 * Holds the payload of one IM message as a Serializable bean whose instance fields are all
 * Strings. They cover addresses (to, from), message codes and ids, thumbnail image data,
 * enterprise, order, refund, product, map location and friend-state values in one flat shape. No
 * field is computed from another: each getter returns its field unchanged and each setter
 * overwrites it, so which fields are filled depends entirely on the code that builds or parses the
 * message. Only getMsg_content carries a fastjson annotation. Numeric-looking values such as
 * price, map_lng or image width stay as text for callers to parse.
 */
package com.gy.amobile.person.refactor.im.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Java serialization writes each non-static field by name, all of them Strings here, so the class
 * needs no custom writeObject or readObject.
 */
public class MsgContent implements Serializable {
    /**
     * Held at 1, so a stream written before a field was added still deserializes, with the new
     * field left null; changing this value makes older streams unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Renaming any field changes the serialized form: a stream written under the old name loses
     * that value on read even though serialVersionUID stays 1.
     */
    private String serialNumber;
    private String to;
    private String from;
    private String msg_repast_type;
    private String msg_sale_network;
    private String msg_vshopId;
    private String msg_code;
    private String sub_msg_code;
    private String msg_content;
    private String msg_id;
    private String msg_type;
    private String msg_subject;
    private String msg_note;
    private String msg_icon;
    /**
     * Thumbnail URL, width, height and sizes are all text; a width such as "120" must go through
     * Integer.parseInt before numeric use, and a null value makes that parse throw.
     */
    private String msg_imageNail;

    private String msg_imageNailsUrl;

    private String msg_imageNails_width;

    private String msg_imageNails_height;
    private String msg_fileSize;
    private String img_path;
    private String msg_imageNailSize;
    private String res_no;

    private String ent_name;
    private String ent_hsnum;
    private String ent_logo;
    private String ent_vshopid;

    private String orderId;
    private String orderType;
    private String orderTime;
    private String orderState;
    /**
     * price and pv are strings, so arithmetic or comparison needs an explicit parse; string
     * comparison would order "10" before "9".
     */
    private String price;
    private String pv;
    private String goodTitle;
    private String goodsMsg;
    private String goodsUrl;

    private String tradingTime;

    private String refunId;
    private String amount;
    private String points;

    private String prod_name;
    private String prod_id;
    private String prod_type;

    private String integral_state;

    private String companyCustId;
    /**
     * entName is a separate field from ent_name; setting one never updates the other.
     */
    private String entName;

    private String map_poi;
    private String map_name;
    private String map_address;
    /**
     * Coordinates are stored as text; Double.parseDouble is needed before any map use, and a null
     * value fails there rather than here.
     */
    private String map_lng;
    private String map_lat;
    private String map_level;

    /**
     * Stored independently of every other field here; nothing in this class fills or checks it.
     */
    private String accountId;

    /**
     * Always returns 1, the value of the static constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getIntegral_state() {
        return integral_state;
    }

    public void setIntegral_state(String integral_state) {
        this.integral_state = integral_state;
    }

    public String getProd_name() {
        return prod_name;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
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

    public String getMap_poi() {
        return map_poi;
    }

    public void setMap_poi(String map_poi) {
        this.map_poi = map_poi;
    }

    public String getMap_name() {
        return map_name;
    }

    public void setMap_name(String map_name) {
        this.map_name = map_name;
    }

    public String getMap_address() {
        return map_address;
    }

    public void setMap_address(String map_address) {
        this.map_address = map_address;
    }

    public String getMap_lng() {
        return map_lng;
    }

    public void setMap_lng(String map_lng) {
        this.map_lng = map_lng;
    }

    public String getMap_lat() {
        return map_lat;
    }

    public void setMap_lat(String map_lat) {
        this.map_lat = map_lat;
    }

    public String getMap_level() {
        return map_level;
    }

    public void setMap_level(String map_level) {
        this.map_level = map_level;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getFriendState() {
        return friendState;
    }

    public void setFriendState(String friendState) {
        this.friendState = friendState;
    }

    public String getReqInfo() {
        return reqInfo;
    }

    public void setReqInfo(String reqInfo) {
        this.reqInfo = reqInfo;
    }

    /**
     * Declared after their accessors; where a field sits in the class body has no effect on the
     * accessors, and both start as null like every other field.
     */
    private String friendState;
    private String reqInfo;

    public String getFrom() {
        return from;
    }


    public String getImg_path() {
        return img_path;
    }

    public String getMsg_code() {
        return msg_code;
    }


    public String getMsg_icon() {
        return msg_icon;
    }

    public String getMsg_id() {
        return msg_id;
    }


    public String getMsg_note() {
        return msg_note;
    }

    public String getMsg_repast_type() {
        return msg_repast_type;
    }

    public String getMsg_sale_network() {
        return msg_sale_network;
    }

    public String getMsg_subject() {
        return msg_subject;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getMsg_vshopId() {
        return msg_vshopId;
    }

    /**
     * The JSONField name fixes the key fastjson uses for this property to msg_content, independent
     * of the getter's name.
     */
    @JSONField(name = "msg_content")
    public String getMsg_content() {
        return msg_content;
    }

    public String getMsg_fileSize() {
        return msg_fileSize;
    }

    public String getMsg_imageNail() {
        return msg_imageNail;
    }

    public String getMsg_imageNailSize() {
        return msg_imageNailSize;
    }

    public String getRes_no() {
        return res_no;
    }

    public String getMsg_imageNails_height() {
        return msg_imageNails_height;
    }

    public String getMsg_imageNails_width() {
        return msg_imageNails_width;
    }

    public String getMsg_imageNailsUrl() {
        return msg_imageNailsUrl;
    }

    public String getSub_msg_code() {
        return sub_msg_code;
    }

    public String getTo() {
        return to;
    }

    /**
     * Setters store the value as given with no checks; passing null clears the field.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setMsg_code(String msg_code) {
        this.msg_code = msg_code;
    }

    public void setMsg_icon(String msg_icon) {
        this.msg_icon = msg_icon;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_note(String msg_note) {
        this.msg_note = msg_note;
    }

    public void setMsg_repast_type(String msg_repast_type) {
        this.msg_repast_type = msg_repast_type;
    }

    public void setMsg_sale_network(String msg_sale_network) {
        this.msg_sale_network = msg_sale_network;
    }

    public void setMsg_subject(String msg_subject) {
        this.msg_subject = msg_subject;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setMsg_vshopId(String msg_vshopId) {
        this.msg_vshopId = msg_vshopId;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public void setMsg_fileSize(String msg_fileSize) {
        this.msg_fileSize = msg_fileSize;
    }

    public void setMsg_imageNail(String msg_imageNail) {
        this.msg_imageNail = msg_imageNail;
    }

    public void setMsg_imageNailSize(String msg_imageNailSize) {
        this.msg_imageNailSize = msg_imageNailSize;
    }

    public void setRes_no(String res_no) {
        this.res_no = res_no;
    }

    public void setMsg_imageNails_height(String msg_imageNails_height) {
        this.msg_imageNails_height = msg_imageNails_height;
    }

    public void setMsg_imageNails_width(String msg_imageNails_width) {
        this.msg_imageNails_width = msg_imageNails_width;
    }

    public void setMsg_imageNailsUrl(String msg_imageNailsUrl) {
        this.msg_imageNailsUrl = msg_imageNailsUrl;
    }

    public void setSub_msg_code(String sub_msg_code) {
        this.sub_msg_code = sub_msg_code;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getGoodTitle() {
        return goodTitle;
    }

    public void setGoodTitle(String goodTitle) {
        this.goodTitle = goodTitle;
    }

    public String getGoodsMsg() {
        return goodsMsg;
    }

    public void setGoodsMsg(String goodsMsg) {
        this.goodsMsg = goodsMsg;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public String getCompanyCustId() {
        return companyCustId;
    }

    public void setCompanyCustId(String companyCustId) {
        this.companyCustId = companyCustId;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTradingTime() {
        return tradingTime;
    }

    public void setTradingTime(String tradingTime) {
        this.tradingTime = tradingTime;
    }

    public String getRefunId() {
        return refunId;
    }

    /**
     * The field and both accessors share the refunId spelling, so callers must use getRefunId and
     * setRefunId exactly as written.
     */
    public void setRefunId(String refunId) {
        this.refunId = refunId;
    }

}
