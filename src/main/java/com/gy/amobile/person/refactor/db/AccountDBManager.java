/*
 * Keeps a history of login accounts in the account_history table through DButil, where status 1
 * marks the current account. saveAccount first sets status 0 on every current row, then inserts
 * the account or updates its existing row with status 1 and the given url, so that account becomes
 * the current one. Reads return rows as maps keyed account, status and url. The constructor
 * ignores its Context, and exceptions are caught and printed, with the int methods then returning
 * -1.
 */
package com.gy.amobile.person.refactor.db;

import android.content.Context;

import com.gy.amobile.person.dbutils.AccountHistory;
import com.gy.amobile.person.dbutils.DButil;
import com.gy.code.common.util.KeyValue;
import com.gy.code.db.sqlite.WhereBuilder;
import com.gy.code.db.table.DbModel;
import com.gy.mobile.gyaf.HSLoger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountDBManager {

    public AccountDBManager(Context context){

    }


    /**
     * 根据账号查询账号记录是否存在
     */
    public boolean isExistsByField(String account) {
        try {
            // 转义单引号，防止拼接SQL被注入
            String escaped = account == null ? null : account.replace("'", "''");
            String sql = "select * from account_history where account = '" + escaped + "'";
            DbModel dbModelLast = DButil.queryMDFirst(sql);
            if (dbModelLast != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query reads as not found, which makes saveAccount take the insert branch.
            return false;
        }
    }


    /**
     * 保存账号信息
     */
    public void saveAccount(String account, String url) {
        try {
            // Clearing the old current account must come before marking this one, or two rows
            // could hold status 1.
            doChangeAccountStatus();
            if (!isExistsByField(account)) {
                AccountHistory parUser = new AccountHistory();
                parUser.setAccount(account);
                parUser.setStatus(1);
                parUser.setUrl(url);
                DButil.insertData(parUser);
            } else {
                // An existing row is matched by account and gets both status 1 and the new url in
                // one update.
                DButil.update(AccountHistory.class, WhereBuilder.b("account", "=", account), new KeyValue("status", 1), new KeyValue("url", url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int deleteAccount(String account) {
        // Stays -1 only when DButil.delete throws; otherwise it holds whatever delete returns.
        int result = -1;
        try {
            result = DButil.delete(AccountHistory.class, WhereBuilder.b("account", "=", account));
        } catch (Exception e) {
            e.printStackTrace();
            HSLoger.debug("", e);
        }
        return result;
    }

    public int doChangeAccountStatus() {
        int result = -1;
        try {
            // Sets status 0 on every row that has status 1, leaving other columns unchanged.
            result = DButil.update(AccountHistory.class, WhereBuilder.b("status", "=", 1), new KeyValue("status", 0));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int doChangeAccountPhoto(String account, String url) {
        int result = -1;
        try {
            result = DButil.update(AccountHistory.class,WhereBuilder.b("account", "=", account),
                    new KeyValue("url", url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This method has no try block, and when no row has status 1 it returns an empty map rather
     * than null.
     */
    public HashMap<String, String> getAccountByLast() {
        String sql = "select * from account_history where status = 1";
        DbModel dbModelLast = DButil.queryMDFirst(sql);
        HashMap<String, String> map = new HashMap<String, String>();
        if (dbModelLast != null) {
            map.put("account", dbModelLast.getString("account"));
            map.put("status", dbModelLast.getString("status"));
            map.put("url", dbModelLast.getString("url"));
        }
        return map;
    }

    public List<HashMap<String, String>> getAccountList() {
        List<HashMap<String, String>> listLast = new ArrayList<HashMap<String, String>>();
        String sql = "select * from account_history";
        List<DbModel> dbModelsAll = DButil.queryMDAll(sql);
        // A null or empty query result leaves the list empty, so callers never receive null.
        if (dbModelsAll != null && dbModelsAll.size() > 0) {
            for (DbModel dbModel : dbModelsAll) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("account", dbModel.getString("account"));
                map.put("status", dbModel.getString("status"));
                map.put("url", dbModel.getString("url"));
                listLast.add(map);
            }
        }
        return listLast;
    }

}
