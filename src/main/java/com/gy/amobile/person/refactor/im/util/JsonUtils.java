/*
 * Converts JSON text from instant messages into entity beans using fastjson. Each parse method
 * builds a JSONObject and copies named keys one by one through getString, so a missing key leaves
 * the field null and a non-string value is stored as its text. Only parseToMsgContent first passes
 * the input through exMsg to turn &quot; entities back into quotes; the session create, close and
 * transfer parsers hand the text to the parser unchanged.
 */
package com.gy.amobile.person.refactor.im.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyderel.hsim.entity.Hsim_SessionCloseBean;
import com.cyderel.hsim.entity.Hsim_SessionCreateBean;
import com.cyderel.hsim.entity.Hsim_SessionTranBean;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.mobile.gyaf.StringUtils;

public class JsonUtils {

    /**
     * Keys not listed below are ignored. Example:
     * {&quot;msg_id&quot;:&quot;7&quot;,&quot;msg_fileSize&quot;:1024} is unescaped to
     * {"msg_id":"7","msg_fileSize":1024}, giving msg_id "7", msg_fileSize "1024" and null for
     * every other field.
     */
    public static MsgContent parseToMsgContent(String jsonString) {
        // 转义处理
        String msg = exMsg(jsonString);
        MsgContent msgContent = new MsgContent();
        // Parses the unescaped text, since the &quot; form is not valid JSON and would fail to
        // parse.
        JSONObject jso = JSON.parseObject(msg);
        msgContent.setMsg_content(jso.getString("msg_content"));
        msgContent.setMsg_code(jso.getString("msg_code"));
        msgContent.setMsg_type(jso.getString("msg_type"));
        msgContent.setMsg_icon(jso.getString("msg_icon"));
        msgContent.setMsg_id(jso.getString("msg_id"));
        msgContent.setFrom(jso.getString("from"));
        msgContent.setTo(jso.getString("to"));
        msgContent.setMsg_subject(jso.getString("msg_subject"));
        msgContent.setMsg_vshopId(jso.getString("msg_vshopId"));
        msgContent.setSub_msg_code(jso.getString("sub_msg_code"));
        msgContent.setMsg_note(jso.getString("msg_note"));
        msgContent.setRes_no(jso.getString("res_no"));
        msgContent.setMsg_repast_type(jso.getString("msg_repast_type"));
        msgContent.setMsg_sale_network(jso.getString("msg_sale_network"));
        msgContent.setMsg_imageNailsUrl(jso.getString("msg_imageNailsUrl"));
        // Dimensions and sizes are kept as strings, not converted to numbers.
        msgContent.setMsg_imageNails_height(jso.getString("msg_imageNails_height"));
        msgContent.setMsg_imageNails_width(jso.getString("msg_imageNails_width"));
        msgContent.setMsg_fileSize(jso.getString("msg_fileSize"));
        msgContent.setMsg_imageNail(jso.getString("msg_imageNail"));
        msgContent.setMsg_imageNailSize(jso.getString("msg_imageNailSize"));
        msgContent.setMap_name(jso.getString("map_name"));
        msgContent.setMap_address(jso.getString("map_address"));
        msgContent.setMap_level(jso.getString("map_level"));
        // Coordinates are stored as text too; a numeric value becomes its string form.
        msgContent.setMap_lat(jso.getString("map_lat"));
        msgContent.setMap_lng(jso.getString("map_lng"));
        msgContent.setMap_poi(jso.getString("map_poi"));
        msgContent.setEnt_name(jso.getString("ent_name"));
        msgContent.setEnt_logo(jso.getString("ent_logo"));
        msgContent.setEnt_hsnum(jso.getString("ent_hsnum"));
        msgContent.setEnt_vshopid(jso.getString("ent_vshopid"));
        return msgContent;
    }

    /**
     * Reads only the company name, logo and enterprise id; the text is parsed as given, with no
     * &quot; replacement.
     */
    public static Hsim_SessionCreateBean parseToCreateBean(String jsonString) {
        Hsim_SessionCreateBean createBean = new Hsim_SessionCreateBean();
        JSONObject jso = JSON.parseObject(jsonString);
        createBean.setCompany_name(jso.getString("company_name"));
        createBean.setCompany_logo(jso.getString("company_logo"));
        createBean.setCompany_entid(jso.getString("company_entid"));
        return createBean;
    }

    /**
     * Copies the consumer, kefu and company fields of a closed session under the same lookup
     * rules, so absent keys give null.
     */
    public static Hsim_SessionCloseBean parseToCloseBean(String jsonString) {
        Hsim_SessionCloseBean closeBean = new Hsim_SessionCloseBean();
        JSONObject jso = JSON.parseObject(jsonString);
        closeBean.setConsumer_id(jso.getString("consumer_id"));
        closeBean.setConsumer_name(jso.getString("consumer_name"));
        closeBean.setConsumer_head(jso.getString("consumer_head"));
        closeBean.setKefu_id(jso.getString("kefu_id"));
        closeBean.setCompany_entid(jso.getString("company_entid"));
        closeBean.setCompany_name(jso.getString("company_name"));
        closeBean.setCompany_logo(jso.getString("company_logo"));
        return closeBean;
    }

    /**
     * Reads the old and new kefu names alongside consumer and company fields; unlike
     * parseToCloseBean, no kefu id is read.
     */
    public static Hsim_SessionTranBean parseToTranBean(String jsonString) {
        Hsim_SessionTranBean tranBean = new Hsim_SessionTranBean();
        JSONObject jso = JSON.parseObject(jsonString);
        tranBean.setConsumer_name(jso.getString("consumer_name"));
        tranBean.setConsumer_head(jso.getString("consumer_head"));
        tranBean.setCompany_entid(jso.getString("company_entid"));
        tranBean.setCompany_name(jso.getString("company_name"));
        tranBean.setCompany_logo(jso.getString("company_logo"));
        tranBean.setOldkefu_name(jso.getString("oldkefu_name"));
        tranBean.setNewkefu_name(jso.getString("newkefu_name"));
        return tranBean;
    }

    /**
     * Only &quot; is replaced, and other entities stay as they are. For example,
     * {&quot;to&quot;:&quot;a&quot;} becomes {"to":"a"}. Input that StringUtils.isEmpty treats as
     * empty returns "".
     */
    public static String exMsg(String content) {
        if(!StringUtils.isEmpty(content)){
            if(content.contains("&quot;")){
                content = content.replace("&quot;","\"");
                return content ;
            }else {
                return content ;
            }

        }
        return "" ;
    }
}
