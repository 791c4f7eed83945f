package com.gy.amobile.person;

import java.util.List;

import com.alibaba.fastjson.JSON;

/**
 * JSON 文本与对象之间的转换（fastjson）。
 */
public class FastJsonUtils {

    /** 把一个 JSON 对象文本转成 clazz 的对象；文本为空时返回 null */
    public static <T> T getSingleBean(String jsonString, Class<T> clazz) {
        return JSON.parseObject(jsonString, clazz);
    }

    /** 把一个 JSON 数组文本转成 clazz 的对象列表；文本为空时返回 null */
    public static <T> List<T> getBeanList(String jsonString, Class<T> clazz) {
        return JSON.parseArray(jsonString, clazz);
    }

    /** 把对象写成 JSON 文本 */
    public static String getJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
