/*
 * Asks the server for hot patches that match the app's version name and decides whether to
 * download a new patch or reuse the cached one. It compares the server's patch version with the
 * one saved in preferences. A newer version triggers a download of the first listed patch on a
 * background thread, which is then applied with RocooFix. An equal or older version reapplies the
 * cached patch.jar, or downloads it if the file is gone. A non-200 reply or an empty data field
 * deletes the cached patch.
 */
package com.gy.amobile.person.refactor.utils;

import com.gy.amobile.person.FastJsonUtils;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dodola.rocoofix.RocooFix;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.refactor.hsec.model.HotFixBean;
import com.gy.amobile.person.refactor.im.util.FileUtil;
import com.gy.amobile.person.refactor.im.util.FileUtils;
import com.gy.code.http.HttpCodeCallBack;
import com.gy.code.http.HttpMethod;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotFixUtils {

    /**
     * HOTFIX_FILEPATH is FILEPATH plus "/patch.jar", the same file that getHotFixFile downloads
     * into.
     */
    public final static String FILEPATH = ApplicationHelper.getInstatnce().getFilesDir().getPath() + "/hotfix/person";
    public final static String HOTFIX_FILEPATH = ApplicationHelper.getInstatnce().getFilesDir().getPath() + "/hotfix/person/patch.jar";

    public void downloadHotFixFile() {
        File fileDir = new File(FILEPATH);
        if (!fileDir.exists()) {
            // The directory is created up front so the later download has somewhere to write.
            fileDir.mkdirs();
        }

        String versionCode = SystemTool.getAppVersionName(ApplicationHelper.getInstatnce());
        String url = PersonHsxtConfig.getAppFilterService(ApiUrlV3.QUERY_CURRENT_PATCHES);
        Map<String, Object> parameters = new HashMap<>();
        // The query carries an app key and the app's version name.
        parameters.put("appKey", "YOUR_APP_KEY");
        parameters.put("versionCode", versionCode);

        RequestUtils.requestData(ApplicationHelper.getInstatnce(), HttpMethod.GET, url, parameters, false, new HttpCodeCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (result == null) {
                    return;
                }

                JSONObject object = JSON.parseObject(result);

                // A reply that does not parse, or has a retCode other than 200, removes the cached
                // patch, so it is not applied again.
                if (object == null || object.getInteger("retCode").intValue() != 200) {
                    if (new File(HOTFIX_FILEPATH).exists()) {
                        FileUtils.deleteFileWithPath(HOTFIX_FILEPATH);
                    }
                    return;
                }

                String data = object.getString("data");
                if (StringUtils.isEmpty(data)) {
                    if (new File(HOTFIX_FILEPATH).exists()) {
                        FileUtils.deleteFileWithPath(HOTFIX_FILEPATH);
                    }
                    return;
                }

                try {
                    HotFixBean hotFixBean = FastJsonUtils.getSingleBean(data, HotFixBean.class);

                    // A bean with no patch list returns without touching the cached file.
                    if (hotFixBean == null || hotFixBean.getCurrentPatchList() == null || hotFixBean.getCurrentPatchList().size() <= 0) {
                        return;
                    }

                    // Blank versions count as "0", so on first run any positive server version
                    // starts a download.
                    String currentAppVersionForPreferences = (String) Utils.getObjectFromPreferences("currentAppVersion");

                    if (StringUtils.isEmpty(currentAppVersionForPreferences)) {
                        currentAppVersionForPreferences = "0";
                    }

                    String currentAppVersion = hotFixBean.getCurrentPatchVersion();

                    if (StringUtils.isEmpty(currentAppVersion)) {
                        currentAppVersion = "0";
                    }

                    // Versions are compared as numbers. Example: a server version of "1.2" against
                    // a stored "1.1" downloads. An equal "1.1" reapplies the cached file if it
                    // exists. A value that is not a number throws NumberFormatException, which the
                    // catch below swallows.
                    if (Double.parseDouble(currentAppVersion) > Double.parseDouble(currentAppVersionForPreferences)) {
                        getHotFixFile(hotFixBean, currentAppVersion);
                    } else {
                        if (new File(HOTFIX_FILEPATH).exists()) {
                            RocooFix.applyPatch(ApplicationHelper.getInstatnce(), HOTFIX_FILEPATH);
                        } else {
                            getHotFixFile(hotFixBean, currentAppVersion);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private String patchUrl;

    /**
     * Downloads and applies the first patch in the bean's list and records its version.
     */
    public void getHotFixFile(HotFixBean hotFixBean, String currentAppVersion) {
        // The old patch is deleted before the new one is fetched.
        if (new File(HOTFIX_FILEPATH).exists()) {
            FileUtils.deleteFileWithPath(HOTFIX_FILEPATH);
        }

        // The version is saved before the download starts. If the file never arrives, the next
        // check sees equal versions and no file, and downloads it again.
        Utils.saveObjectToPreferences("currentAppVersion", currentAppVersion);
        List<String> hotFixs = hotFixBean.getCurrentPatchList();
        if (hotFixs != null && hotFixs.size() > 0) {
            // Only the first URL in the list is used. It is relative and is joined to the base
            // address returned for NULL_API.
            String url = hotFixs.get(0);
            patchUrl = PersonHsxtConfig.getAppFilterService(ApiUrlV3.NULL_API) + url;
            HSLoger.systemOutLog("----patchUrl-----" + patchUrl);
            new Thread() {

                @Override
                public void run() {

                    try {
                        // The download and the apply run one after the other on the same worker
                        // thread, so the patch is applied only once the file is written.
                        FileUtil.doDownLoadFile(new File(FILEPATH, "patch.jar"), patchUrl, null);
                        RocooFix.applyPatch(ApplicationHelper.getInstatnce(), HOTFIX_FILEPATH);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }.start();
        }
    }
}
