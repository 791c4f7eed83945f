/*
 * Loads reference data into the local SQLite database through DButil and reads it back. Three
 * loaders take an SQL script, a JSON area tree, and a comma-separated error-code file from assets
 * or a string; each reads its whole input first, then deletes the target table's rows and inserts
 * the new ones. setArea and setErrorCode clear the table only when they parsed at least one row.
 * The two query methods pass their argument through DatabaseUtils.sqlEscapeString before putting
 * it into the SQL text.
 */
package com.gy.amobile.person.dbutils;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.code.db.table.DbModel;
import com.gy.mobile.gyaf.StringUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SqlUtils {

    /**
     * 执行assets中的sql脚本，执行前先清空表
     */
    public static boolean executeAssetsSQL(Context context, String fileName,
            String tableName) {
        // The result is false for a null context, an empty file name or a read failure; otherwise
        // it is whatever DButil.exeSqlSave returns.
        boolean bRet = false;
        // 参数检查
        if (context == null || TextUtils.isEmpty(fileName)) {
            return bRet;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context
                    .getAssets().open(fileName)));
            StringBuffer sBuffer = new StringBuffer();
            String line = "";

            // Lines are joined with a line break, so the script is split into statements only by
            // ';'.
            while ((line = reader.readLine()) != null) {
                sBuffer.append(line).append("\n");
            }
            if (sBuffer != null) {
                // Text after the last ';' becomes an extra piece: "insert a;\ninsert b;\n" splits
                // into "insert a", "\ninsert b" and "\n", all passed on to exeSqlSave.
                String[] strSqls = sBuffer.toString().split(";");
                if (strSqls != null && strSqls.length > 0) {
                    // sql删除语句
                    String sql = "delete from " + tableName;
                    // Clearing the table first makes a repeated load replace its rows rather than
                    // add duplicates.
                    DButil.execNonQuery(sql);
                    bRet = DButil.exeSqlSave(strSqls);

                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the wrapped asset stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bRet;
    }

    /**
     * 解析行政区数据，然后保存到数据库
     * 
     * @param areadata json格式的行政区数据
     */
    public static void setArea(Context context, String areadata, String tablename) {
        try {

            // Rows are collected flat as each province, then each of its cities, then each city's
            // counties; the nesting is read only three levels deep.
            List<CAreaTable> aears = new ArrayList<CAreaTable>();
            JSONObject areabean = JSON.parseObject(areadata);
            // The "data" field holds the province array, and the "msg" field is stored as the
            // version of every row.
            String datastr = areabean.getString("data");
            String version = areabean.getString("msg");

            List<AreaBean> provinces = JSON.parseArray(datastr,
                    AreaBean.class);
            if (provinces != null) {
                for (AreaBean province : provinces) {
                    CAreaTable provinceRow = new CAreaTable();
                    provinceRow.setAreaCode(province.getAreaCode());
                    provinceRow.setAreaName(province.getAreaName());
                    provinceRow.setParentCode(province.getParentCode());
                    provinceRow.setSortOrder(province.getSortOrder());
                    provinceRow.setVersion(version);
                    aears.add(provinceRow);
                    if (province.getChilds() != null && province.getChilds().size() > 0) {
                        for (AreaBean city : province.getChilds()) {
                            CAreaTable cityRow = new CAreaTable();
                            cityRow.setAreaCode(city.getAreaCode());
                            cityRow.setAreaName(city.getAreaName());
                            cityRow.setParentCode(city.getParentCode());
                            cityRow.setSortOrder(city.getSortOrder());
                            cityRow.setVersion(version);
                            aears.add(cityRow);
                            if (city.getChilds() != null && city.getChilds().size() > 0) {
                                for (AreaBean country : city.getChilds()) {
                                    CAreaTable countyRow = new CAreaTable();
                                    countyRow.setAreaCode(country.getAreaCode());
                                    countyRow.setAreaName(country.getAreaName());
                                    countyRow.setParentCode(country.getParentCode());
                                    countyRow.setSortOrder(country.getSortOrder());
                                    countyRow.setVersion(version);
                                    aears.add(countyRow);
                                }
                            }
                        }
                    }
                }

            }

            // Existing rows are replaced only when at least one row was parsed, so a null or empty
            // data array leaves the table as it was.
            if (aears.size() > 0) {
                String sql = "delete from " + tablename;
                DButil.execNonQuery(sql);
                DButil.insertData(aears);
            }
        } catch (Exception e) {
            // Any failure, including malformed JSON or a null areadata, is printed and swallowed,
            // so the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * 将错误码文件中的错误码和错误信息存到sqlite数据库
     * 
     */
    public static void setErrorCode(Context context) {
        List<ErrorCodeTable> errList = new ArrayList<ErrorCodeTable>();
        try {
            // 取得资源对象
            InputStream instream = context.getAssets()
                    .open("hs_error_code.txt");
            // AssetManager.open throws FileNotFoundException for a missing asset rather than
            // returning null, so that case goes to the first catch.
            if (instream != null) {
                // 一行一行读取数据
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = null;
                while ((line = buffreader.readLine()) != null) {
                    // 读取具体数据并处理
                    if (line != null && line.contains(",")) {
                        String[] strings = line.split(",");
                        // Only lines that split into exactly two parts are kept: "E01, Bad input"
                        // gives code "E01" and message "Bad input", while a message containing a
                        // comma gives three parts and is skipped; "E01," also fails because split
                        // drops the trailing empty part.
                        if (strings != null && strings.length == 2) {
                            ErrorCodeTable errObj = new ErrorCodeTable();
                            errObj.setError_code(strings[0].trim());
                            errObj.setError_msg(strings[1].trim());
                            errList.add(errObj);
                        }
                    }
                }
                // 关闭资源
                instream.close();

                // The table is cleared and refilled only when at least one pair was read.
                if (errList != null && errList.size() > 0) {
                    // sql删除语句
                    String sql = "delete from HS_ERROR_CODE";
                    DButil.execNonQuery(sql);
                    DButil.insertData(errList);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * 传入上级行政区代码，查询其下一级的所有行政区数据
     * 
     * @param areaCode 上级行政区代码
     */
    public static List<DbModel> getAreaData(String areaCode) {
        // sqlEscapeString wraps the code in single quotes and doubles embedded quotes; a null code
        // produces "parentCode = null", which SQL never evaluates as true, so it matches no rows.
        String sql = "select * from cArea where parentCode = "
                + (areaCode == null ? "null" : DatabaseUtils.sqlEscapeString(areaCode));
        return DButil.queryMDAll(sql);
    }

    /**
     * 根据错误码查询错误信息，错误码为空、200或201时返回null
     * 
     * @param error_code 错误码
     */
    public static String selectErrorMsg(String error_code) {
        String errorMsg = null;
        // For empty, "200" and "201" codes the database is not queried at all.
        if (StringUtils.isEmpty(error_code) || error_code.equals("200")
                || error_code.equals("201")) {
            return errorMsg;
        } else {
            String sql = "select error_msg from HS_ERROR_CODE where error_code = "
                    + DatabaseUtils.sqlEscapeString(error_code);

            DbModel DbModelArea = DButil.queryMDFirst(sql);
            // errorMsg stays null when queryMDFirst returns null.
            if (DbModelArea != null) {
                errorMsg = DbModelArea.getString("error_msg");
            }
            return errorMsg;
        }
    }

}
