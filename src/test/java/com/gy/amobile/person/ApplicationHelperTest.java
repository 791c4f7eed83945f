/*
 * Checks that starting the app fetches a newer patch for app version 1.0 from the server without
 * asking the user. Before any test runs, the class-level setup uploads PATCH as a file and adds a
 * patch record for version "2" pointing at it. The test then waits for the downloaded file,
 * compares its bytes with PATCH, and reads the stored version.
 */
package com.gy.amobile.person;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.person.refactor.utils.HotFixUtils;
import com.gy.amobile.person.refactor.utils.Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandIn;

/** The application's start: a newer hot-fix patch of this version is fetched silently. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationHelperTest {

    /**
     * These bytes are uploaded to the server and later expected back in the downloaded file, and
     * their length tells when the download is complete.
     */
    private static final byte[] PATCH = "patch classes".getBytes(StandardCharsets.UTF_8);

    @BeforeClass
    public static void patchOnServer() {
        StandIn standIn = standin.StandIns.start();
        JSONObject patch = new JSONObject();
        patch.put("appVersion", "1.0");
        patch.put("patchVersion", "2");
        // putFile returns the stored file's id, so the record's path ends in that id, for example
        // "/patch/" followed by it.
        patch.put("path", "/patch/" + standIn.store().putFile("patch.jar", PATCH));
        standIn.store().add("patches", patch);
    }

    @Test
    public void startFetchesNewerPatch() throws Exception {
        File jar = new File(HotFixUtils.HOTFIX_FILEPATH);
        // The length must match as well as the file existing, because a file still being written
        // already exists but would fail the byte comparison below.
        AppDriver.until(() -> jar.exists() && jar.length() == PATCH.length);
        assertTrue(jar.exists());
        assertArrayEquals(PATCH, Files.readAllBytes(jar.toPath()));
        // After the fetch, the "currentAppVersion" preference holds the patch version "2", not the
        // app version "1.0".
        assertEquals("2", Utils.getObjectFromPreferences("currentAppVersion"));
    }
}
