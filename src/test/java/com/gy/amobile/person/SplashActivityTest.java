/*
 * Each test puts a release record into the server's "releases" through offer, sometimes gives
 * external storage room through cardWithRoom, then launches the app. It waits for the update
 * dialog or for GuidePageActivity. The tests expect update_type 3 to offer "later", 1 to block
 * progress when its download fails, and 2 to apply a patch file. A final test covers the area and
 * error-text tables that the first run fills.
 */
package com.gy.amobile.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.dbutils.SqlUtils;
import com.gy.amobile.person.guide.GuidePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The start: the update check on the splash, and the local reference data of the first run. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppDriver {

    @Test
    public void newerReleaseIsOfferedAndLaterGoesOn() {
        // This file id is never put on the file server, since only the dialog and its "later" path
        // are exercised.
        offer("9.9", 3, "修复了一些问题", "person-9.9.apk");

        launch();
        assertTrue("the update dialog shows", until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本更新 9.9", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        Button later = (Button) dialog.findViewById(R.id.btn_neg);
        assertEquals("以后再说", later.getText().toString());

        later.performClick();
        assertNotNull("later goes on to the guide", waitFor(GuidePageActivity.class, 10000));
    }

    @Test
    public void olderReleaseIsNotOfferedWhenAPartHasFewerDigits() {
        Application app = RuntimeEnvironment.getApplication();
        // With the installed version at "1.10", versions must be compared part by part as numbers:
        // 9 < 10, so 1.9 is older. A plain string comparison would put "1.9" after "1.10".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
        offer("1.9", 3, "旧版本", "person-1.9.apk");

        launch();
        assertNotNull("1.9 is older than 1.10: on to the guide", waitFor(GuidePageActivity.class, 10000));
        assertNull("no update dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedDownloadOfAForcedUpdateOffersRetryOrExit() {
        offer("9.9", 1, "必须更新", "person-9.9.apk"); // not on the file server
        cardWithRoom();

        launch();
        assertTrue("the update dialog shows", until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_pos).performClick();
        assertTrue("the download fails", toastShown(str(R.string.reflash_error)));
        // waitFor returns null when the guide has not appeared within 3000.
        assertNull("a forced update lets no one past", waitFor(GuidePageActivity.class, 3000));
        assertTrue(dialog.isShowing());
        // After the failure, the same dialog stays with its buttons turned into retry and exit.
        assertEquals(str(R.string.reflash_more), text(dialog.findViewById(R.id.btn_pos)));
        assertEquals(str(R.string.exit_app), text(dialog.findViewById(R.id.btn_neg)));
    }

    @Test
    public void failedPatchSaysSoAndGoesOn() {
        // putFile returns the id of a file whose bytes are not a valid patch, so the download
        // succeeds and applying it fails.
        offer("9.9", 2, "增量更新", store().putFile("person-9.9.patch", "not a patch".getBytes()));
        cardWithRoom();

        launch();
        assertTrue("the update dialog shows", until(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertNotNull("the app goes on after the failed patch", waitFor(GuidePageActivity.class, 10000));
        assertTrue(toastShown(str(R.string.install_newapk_failed)));
    }

    @Test
    public void firstRunFillsAreasAndErrorTexts() {
        launch();
        assertNotNull(waitFor(GuidePageActivity.class, 30000));
        // Polls because the error table may not be filled yet when the guide appears.
        until(() -> SqlUtils.selectErrorMsg("215") != null);
        assertEquals("登录已失效，请重新登录", SqlUtils.selectErrorMsg("215"));
        // codes without a text, and success codes, keep the server's message
        assertEquals(null, SqlUtils.selectErrorMsg("160360"));
        assertEquals(null, SqlUtils.selectErrorMsg("200"));
        // Area rows are looked up by parent code: "0" gives three top-level rows, and the second
        // child of "440000" is 深圳市.
        assertEquals(3, SqlUtils.getAreaData("0").size());
        assertEquals("深圳市", SqlUtils.getAreaData("440000").get(1).getString("areaName"));
        assertTrue(SqlUtils.getAreaData("440300").size() == 3);
    }

    /** The release the stand-in's upgrade route reports. */
    private void offer(String version, int updateType, String info, String fileId) {
        JSONObject release = new JSONObject();
        release.put("version_code", version);
        release.put("update_type", updateType);
        release.put("up_info", info);
        release.put("fileId", fileId);
        store().add("releases", release);
    }

    /** A mounted card with room for the download; without one the app starts none. */
    private static void cardWithRoom() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks, all free and available, for the card's directory, enough room
        // for the download to start.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }
}
