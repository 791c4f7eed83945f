package com.gy.code.common.util;

/**
 * 列名与值，用于数据库更新
 */
public class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
