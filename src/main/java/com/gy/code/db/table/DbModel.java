package com.gy.code.db.table;

import java.util.HashMap;

/**
 * 查询结果的一行：列名到文本值
 */
public final class DbModel {

    private final HashMap<String, String> dataMap = new HashMap<String, String>();

    public void add(String columnName, String valueStr) {
        dataMap.put(columnName, valueStr);
    }

    public String getString(String columnName) {
        return dataMap.get(columnName);
    }

    /**
     * 列为空或不存在时抛 NumberFormatException
     */
    public int getInt(String columnName) {
        return Integer.parseInt(dataMap.get(columnName));
    }
}
