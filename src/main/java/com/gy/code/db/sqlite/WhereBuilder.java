package com.gy.code.db.sqlite;

/**
 * where 条件：列名与运算符拼成 SQL，值作为参数单独给出
 */
public class WhereBuilder {

    private final String clause;
    private final String[] args;

    private WhereBuilder(String clause, String[] args) {
        this.clause = clause;
        this.args = args;
    }

    /**
     * @param columnName 列名
     * @param op         运算符，如 =、!=、&lt;、&gt;、like
     * @param value      值
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder("\"" + columnName + "\" " + op + " ?", new String[]{String.valueOf(value)});
    }

    /**
     * 带 ? 占位符的条件，供 SQLiteDatabase 的 whereClause 使用
     */
    public String getWhereClause() {
        return clause;
    }

    /**
     * 与占位符依次对应的值
     */
    public String[] getWhereArgs() {
        return args.clone();
    }
}
