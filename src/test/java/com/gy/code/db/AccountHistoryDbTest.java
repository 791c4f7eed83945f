/*
 * Saves accounts through AccountDBManager and checks the history it keeps: saving an account again
 * updates its row, only the last saved is marked current, and deleting reports the rows removed.
 */
package com.gy.code.db;

import static org.junit.Assert.assertEquals;

import com.gy.amobile.person.refactor.db.AccountDBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/**
 * 登录历史：AccountDBManager 经 DButil 的 WhereBuilder/KeyValue 更新、删除，经 DbModel 读出
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHistoryDbTest {

    @Test
    public void lastSavedAccountIsTheOnlyCurrentOne() {
        AccountDBManager manager = new AccountDBManager(RuntimeEnvironment.getApplication());
        manager.saveAccount("06186010000", "head1.png");
        // The apostrophe checks that a quote inside the value survives the update and delete
        // conditions.
        manager.saveAccount("o'neil", "head2.png");
        // Saving the first account again updates its url to head3.png and leaves the row count at
        // two.
        manager.saveAccount("06186010000", "head3.png");

        HashMap<String, String> last = manager.getAccountByLast();
        assertEquals("06186010000", last.get("account"));
        assertEquals("head3.png", last.get("url"));
        List<HashMap<String, String>> all = manager.getAccountList();
        assertEquals(2, all.size());
        for (HashMap<String, String> row : all) {
            // The row saved last has status "1" and every other row "0".
            assertEquals(row.get("account").equals("o'neil") ? "0" : "1", row.get("status"));
        }

        // deleteAccount returns how many rows it removed, here one.
        assertEquals(1, manager.deleteAccount("o'neil"));
        assertEquals(1, manager.getAccountList().size());
    }
}
