/*
 * Resolves the base addresses the app uses to reach its backend services. Each service has one
 * public static String per deployment environment (prefixes DEVE_, TEST_, DEMO_, UAT_ and PROD_).
 * The getters pick one of these by switching on HSConfig.isTest each time they are called, and
 * most of them return null for a mode with no matching case. Several ApiUrlV3 getters first read
 * the User through Utils.getObjectFromPreferences(), prefer that user's non-empty stored base over
 * the environment field, and then append the api path. pointAt rewrites the matching environment
 * fields through reflection and sets the JVM HTTP proxy properties. Because the getters read the
 * fields on every call, pointAt affects only later calls, and a stored user base still takes
 * precedence over it.
 */
package com.gy.amobile.person.config;

import android.support.annotation.NonNull;

import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSConfig;
import com.gy.mobile.gyaf.StringUtils;

/**
 * Holds only static members. The environment URL fields are public and non-final, which is what
 * lets pointAt overwrite them through Class.getField and Field.set.
 */
public class PersonHsxtConfig {
    /**
     * 应用Appkey
     */
    public static final String PERSON_APP_KEY = "YOUR_PERSON_APP_KEY";

    public static String ACCOUNT = "account";
    public static String GLOBAL = "global";
    public static String PICTURE = "picture";

    public static String PERSON_INFO = "personInfo";
    public static String USER_INFO = "userinfo";
    public static String CITYS_INFO = "citys";
    public static String PROVINCES_INFO = "provinces";

    /**
     * APP升级接口
     */
    public static String DEVE_UPDATE_URL = "http://192.168.229.39:8080/upgrade/app/checkUpgrade?";
    /**
     * 登录
     */
    public static String DEVE_LOGIN_URL = "http://192.168.229.182:8080/reconsitution/recustomer/customerLogin";
    /**
     * The V1 login address is the one getLoginOrLogoutUrl returns for a login in every
     * environment. Its path differs from the plain login field only by the extra v1 segment.
     */
    public static String DEVE_LOGIN_URL_V1 = "http://192.168.229.182:8080/reconsitution/recustomer/v1/customerLogin";
    /**
     * 注销
     */
    public static String DEVE_LOGOUT_URL = "http://192.168.229.182:8080/reconsitution/recustomer/customerLogout";
    /**
     * 互生链接地址
     */
    public static String DEVE_HS_URL = "http://192.168.229.182:8080/reconsitution";
    /**
     * 系统接口
     */
    public static String DEVE_EC_URL = "http://192.168.229.17:8085";
    /**
     * 公共接口
     * 更新访问点地址
     */
    public static String DEVE_POINT_URL = "http://192.168.229.25:8080/hsxt-access-point";
    /**
     * 应用过滤服务
     */
    public static String DEVE_APP_FILTER_URL = "http://192.168.229.80:8083/filter";
    /**
     * 校验时间
     */
    public static String DEVE_CHECKTIME_URL = "http://192.168.229.42:8080/hsxt-access-uts";
    /**
     * 接入业务域
     */
    public static String DEVE_HDBIZDOMAIN_URL = "http://192.168.229.11:9090";
    /**
     * 接入IM
     */
    public static String DEVE_HDIMIMGCADDR_URL = "http://192.168.229.11:9090";
    /**
     * 即时通信消息服务端IP地址端口号
     */
    public static String DEVE_HDIMPSISERVER_URL = "http://192.168.229.141:8080/hsim-web-psi";
    /**
     * Unlike the other fields, this one is host:port with no scheme. That is why pointAt fills it
     * from the base URI's host and port, or from the im argument, instead of appending a path.
     */
    public static String DEVE_TTMSGSERVER_URL = "192.168.229.139:13000";
    /**
     * Ends in a query key with an empty value, so a caller completes the address by appending the
     * rp value. getImservice returns it unchanged.
     */
    public static String DEVE_IMSERVICE_URL = "http://192.168.229.11:9090/hsim-imgc/dl/dlf?rp=";

    /**
     * tfs获取URL(本地图片上传)
     */
    public static String DEVE_TFS_URL = "http://192.168.229.31:9099/v1/tfs/";

    /**
     * PICURL(远程图片加载)
     */
    public static String DEVE_PICURL_URL = "http://192.168.229.27:8080/hsi-fs-server/fs/download/";
    //第三方接口
    public static String DEVE_THRIED_COMPANY_PS_URL ="http://192.168.229.160:8080/hsop-tps-access-ps";
    /**
     * Read by the no-argument getThiredHsPayUrl in DEVELOP mode. getThiredHsPayUrl(ApiUrlV3) falls
     * back to it only when the stored user carries no pay base.
     */
    public static String DEVE_THRIED_COMPANY_PAY_URL = "http://192.168.229.160:8080/hsop-tps-access-hspay";
    //第三方接口接入
    public static String DEVE_THRIED_ENTRY_BUSINESS = "http://192.168.229.167:8080/hsop-tps-access-bs/tps";
    /**
     * 测试环境功能接口URL定义
     */
    /**
     * APP升级接口
     */
    public static String TEST_UPDATE_URL = "http://192.168.228.102:17002/upgrade/app/checkUpgrade?";
    /**
     * The test-mode login, logout and link bases share one gateway host and the
     * /mobile/reconsitution prefix, so in TEST_B mode getHsUrl and the login getters point at the
     * same service root.
     */
    public static String TEST_LOGIN_URL = "https://gw.stage-one.example:10443/mobile/reconsitution/recustomer/customerLogin";
    public static String TEST_LOGIN_URL_V1 = "https://gw.stage-one.example:10443/mobile/reconsitution/recustomer/v1/customerLogin";
    public static String TEST_LOGOUT_URL = "https://gw.stage-one.example:10443/mobile/reconsitution/recustomer/customerLogout";
    public static String TEST_HS_URL = "https://gw.stage-one.example:10443/mobile/reconsitution";
    public static String TEST_EC_URL = "http://192.168.228.86:8080/consumer-service/";
    public static String TEST_POINT_URL = "http://192.168.233.51:8080/hsxt-access-point";
    public static String TEST_APP_FILTER_URL = "http://192.168.228.156:8080/app-filter";
    public static String TEST_CHECKTIME_URL = "http://192.168.233.47:8080/hsxt-access-uts";
    public static String TEST_HDBIZDOMAIN_URL = "http://192.168.233.138:8080";
    public static String TEST_HDIMIMGCADDR_URL = "http://192.168.233.138:8080";
    public static String TEST_HDIMPSISERVER_URL = "http://192.168.233.135:9090/hsim-web-psi";
    public static String TEST_TTMSGSERVER_URL = "192.168.233.139:13000";
    public static String TEST_IMSERVICE_URL = "http://192.168.233.138:8080/hsim-imgc/dl/dlf?rp=";
    public static String TEST_TFS_URL = "https://gw.stage-one.example:10443/ectfs/v1/tfs/";
    public static String TEST_PICURL_URL = "http://192.168.233.57:8080/hsi-fs-server/fs/download/";
    public static String TEST_THRIED_COMPANY_PS_URL = "http://192.168.233.11:8080/hsop-tps-access-ps";
    /**
     * TEST_ has no entry-business field, so pointAt's lookup of TEST_THRIED_ENTRY_BUSINESS throws
     * NoSuchFieldException and is skipped.
     */
    public static String TEST_THRIED_COMPANY_PAY_URL = "http://192.168.233.11:8080/hsop-tps-access-hspay";


    /**
     * 演示环境功能接口URL定义
     */
    /**
     * APP升级接口
     */
    public static String DEMO_UPDATE_URL = "http://192.168.228.102:17002/upgrade/app/checkUpgrade?";

    /**
     * 登录
     */
    public static String DEMO_LOGIN_URL = "http://www.demo-two.example:19064/refactor/recustomer/customerLogin";
    /**
     * In DEMO mode the login and logout addresses sit under the path of DEMO_HS_URL, with the
     * recustomer segment added.
     */
    public static String DEMO_LOGIN_URL_V1 = "http://www.demo-two.example:19064/refactor/recustomer/v1/customerLogin";

    /**
     * 注销
     */
    public static String DEMO_LOGOUT_URL = "http://www.demo-two.example:19064/refactor/recustomer/customerLogout";

    /**
     * 互生链接地址
     */
    public static String DEMO_HS_URL = "http://www.demo-two.example:19064/refactor";

    /**
     * 系统接口
     */
    public static String DEMO_EC_URL = "http://m.demo-two.example:19062/person";

    /**
     * 公共接口
     * 更新访问点地址
     */
    public static String DEMO_POINT_URL = "http://www.stage-one.example:20454/hsxt-access-point/";


    /**
     * 应用过滤服务
     */
    public static String DEMO_APP_FILTER_URL = "http://www.stage-one.example:9999/hsec-app-filter-service";

    /**
     * 校验时间
     */
    public static String DEMO_CHECKTIME_URL = "http://203.0.113.10:20454/hsxt-access-uts";
    /**
     * 接入业务域
     */
    public static String DEMO_HDBIZDOMAIN_URL = "http://biz.demo-two.example:29090";
    /**
     * 接入IM
     */
    public static String DEMO_HDIMIMGCADDR_URL = "http://biz.demo-two.example:29090";
    /**
     * 即时通信消息服务端IP地址端口号
     */
    public static String DEMO_HDIMPSISERVER_URL = "http://biz.demo-two.example:29190/hsim-web-psi";
    public static String DEMO_TTMSGSERVER_URL = "biz.demo-two.example:13000";
    public static String DEMO_IMSERVICE_URL = "http://biz.demo-two.example:29090/hsim-imgc/dl/dlf?rp=";
    /**
     * tfs获取URL(本地图片上传)
     */
    public static String DEMO_TFS_URL = "http://files.demo-two.example:8883/v1/tfs/";

    /**
     * PICURL(远程图片加载)
     */
    public static String DEMO_PICURL_URL = "http://203.0.113.10:20448/hsi-fs-server/fs/download/";

    /**
     * In DEMO mode both third-party bases are the same root, so the ps and pay getters differ
     * there only by the ApiUrlV3 path appended.
     */
    public static String DEMO_THRIED_COMPANY_PS_URL = "https://api.demo-two.example";
    public static String DEMO_THRIED_COMPANY_PAY_URL = "https://api.demo-two.example";

    /**
     * UAT环境功能接口URL定义
     */

    /**
     * 登录
     */
    public static String UAT_LOGIN_URL = "https://gw.stage-one.example:11443/mobile/reconsitution/recustomer/customerLogin";
    /**
     * UAT defines no update-check, third-party or entry-business field. getProgramUpgradeUrl
     * groups UAT with DEMO, and pointAt's reflective lookups for the missing names throw
     * NoSuchFieldException and are ignored.
     */
    public static String UAT_LOGIN_URL_V1 = "https://gw.stage-one.example:11443/mobile/reconsitution/recustomer/v1/customerLogin";

    /**
     * 注销
     */
    public static String UAT_LOGOUT_URL = "https://gw.stage-one.example:11443/mobile/reconsitution/recustomer/customerLogout";

    /**
     * 互生链接地址
     */
    public static String UAT_HS_URL = "https://gw.stage-one.example:11443/mobile/reconsitution";

    /**
     * 系统接口
     */
    public static String UAT_EC_URL = "https://gw.uat-three.example:12443/mobile/person";

    /**
     * 公共接口
     *
     */
    public static String UAT_POINT_URL = "http://192.168.228.106:8080/hsxt-access-point";


    /**
     * 应用过滤服务
     */
    public static String UAT_APP_FILTER_URL = "http://im.prod-four.example:9999/hsec-app-filter-service";

    /**
     * 校验时间
     */
    public static String UAT_CHECKTIME_URL = "http://192.168.228.71:8080/hsxt-access-uts";
    /**
     * 接入业务域
     */
    public static String UAT_HDBIZDOMAIN_URL = "http://192.168.228.5:8080";
    /**
     * 接入IM
     */
    public static String UAT_HDIMIMGCADDR_URL = "http://192.168.228.5:8080";
    /**
     * 即时通信消息服务端IP地址端口号
     */
    public static String UAT_HDIMPSISERVER_URL = "https://im.prod-four.example:8443/hsim-web-psi";
    public static String UAT_TTMSGSERVER_URL = "192.168.228.21:13000";
    public static String UAT_IMSERVICE_URL = "http://192.168.228.5:8080/hsim-imgc/dl/dlf?rp=";
    /**
     * tfs获取URL(本地图片上传)
     */
    public static String UAT_TFS_URL = "https://gw.stage-one.example:11443/ectfs/v1/tfs/";

    /**
     * PICURL(远程图片加载)
     */
    public static String UAT_PICURL_URL = "http://192.168.228.113:8080/hsi-fs-server/fs/download/";


    /**
     * 生产环境功能接口URL定义
     */
    /**
     * APP升级接口
     */
    public static String PROD_UPDATE_URL = "http://upgrade.prod-four.example:8884/upgrade/app/checkUpgrade?";


    /**
     * 登录
     */
    public static String PROD_LOGIN_URL = "https://m.prod-five.example:9446/refactor/recustomer/customerLogin";
    /**
     * Production login uses HTTPS on the same host and port as the production link base, so the
     * login and logout addresses sit under PROD_HS_URL's path.
     */
    public static String PROD_LOGIN_URL_V1 = "https://m.prod-five.example:9446/refactor/recustomer/v1/customerLogin";

    /**
     * 注销
     */
    public static String PROD_LOGOUT_URL = "https://m.prod-five.example:9446/refactor/recustomer/customerLogout";

    /**
     * 互生链接地址
     */
    public static String PROD_HS_URL = "https://m.prod-five.example:9446/refactor";

    /**
     * 系统接口
     */
    public static String PROD_EC_URL = "https://m.prod-five.example:9447/phapi";

    /**
     * 公共接口
     *
     */
    public static String PROD_POINT_URL = "https://www.prod-six.example:18092/hsxt-access-point";


    /**
     * 应用过滤服务
     */
    public static String PROD_APP_FILTER_URL = "http://im.prod-four.example:9999/hsec-app-filter-service";

    /**
     * 校验时间
     */
    public static String PROD_CHECKTIME_URL = "http://www.prod-six.example:8081/hsxt-access-uts";
    /**
     * 接入业务域
     */
    public static String PROD_HDBIZDOMAIN_URL = "https://im.prod-four.example:18080";
    /**
     * 接入IM
     */
    public static String PROD_HDIMIMGCADDR_URL = "https://im.prod-four.example:18080";
    /**
     * 即时通信消息服务端IP地址端口号
     */
    public static String PROD_HDIMPSISERVER_URL = "https://im.prod-four.example:8443/hsim-web-psi";
    /**
     * Every other environment's message server ends in port 13000; production uses a different
     * port here.
     */
    public static String PROD_TTMSGSERVER_URL = "im.prod-four.example:23000";
    public static String PROD_IMSERVICE_URL = "https://im.prod-four.example:18080/hsim-imgc/dl/dlf?rp=";
    /**
     * tfs获取URL(本地图片上传)
     */
    public static String PROD_TFS_URL = "https://files.prod-five.example:9108/v1/tfs/";

    /**
     * PICURL(远程图片加载)
     */
    public static String PROD_PICURL_URL = "https://fs.prod-six.example:12443/hsi-fs-server/fs/download/";
    /**
     * As in DEMO, production gives ps and pay one shared root.
     */
    public static String PROD_THRIED_COMPANY_PS_URL = "https://api.prod-seven.example";
    public static String PROD_THRIED_COMPANY_PAY_URL = "https://api.prod-seven.example";

    /**
     * 服务接口（全参数）
     *
     * @param api 接口参数
     */
    public static String getHSHttpUrlV3(ApiUrlV3 api) {
        // Reads the persisted User on each call. A non-empty hsUrl stored on it overrides the
        // environment base, so it wins even after pointAt has rewritten the fields.
        User user = (User) Utils.getObjectFromPreferences();
        // The override is taken only when isEmpty reports the stored value as non-empty; otherwise
        // the base comes from getHsUrl().
        String url = (user != null && !StringUtils.isEmpty(user.getHsUrl())) ? user.getHsUrl() : getHsUrl();
        // The path is joined by plain concatenation with no separator added; for example, base B
        // and api path P give BP, so one side must supply the slash. A null api returns the bare
        // base.
        if (api != null)
            url = url + api.getApiUrl();
        return url;
    }
    /**
     * Maps the mode in HSConfig.isTest to that environment's link base, and also serves as the
     * fallback for getHSHttpUrlV3. A mode with no matching case returns null.
     */
    public static String getHsUrl() {
        switch (HSConfig.isTest) {
            case HSConfig.DEVELOP:
                return DEVE_HS_URL;
            case HSConfig.UAT:
                return UAT_HS_URL;
            case HSConfig.DEMO:
                return DEMO_HS_URL;
            case HSConfig.PRODUCE:
                return PROD_HS_URL;
            case HSConfig.TEST_B:
                return TEST_HS_URL;
            default:
                return null;
        }
    }


    /**
     * 公共接口(全地址)
     *
     * @param api 接口参数
     */
    public static String getCIHttpUrlV3(@NonNull ApiUrlV3 api) {

        // Follows the same override pattern as getHSHttpUrlV3, keyed on the user's hsxtMobilePoint
        // value and falling back to getPointUrl().
        User user = (User) Utils.getObjectFromPreferences();
        String url = (user != null && !StringUtils.isEmpty(user.getHsxtMobilePoint())) ? user.getHsxtMobilePoint() : getPointUrl();
        // The null check stays despite the @NonNull annotation, which is not enforced at runtime,
        // so a null api still yields the bare access-point base.
        if (api != null)
            url = url + api.getApiUrl();
        return url;
    }
    public static String getPointUrl() {
        switch (HSConfig.isTest) {
            case HSConfig.DEVELOP:
                return DEVE_POINT_URL;
            case HSConfig.UAT:
                return UAT_POINT_URL;
            case HSConfig.DEMO:
                return DEMO_POINT_URL;
            case HSConfig.PRODUCE:
                return PROD_POINT_URL;
            case HSConfig.TEST_B:
                return TEST_POINT_URL;
            default:
                return null;
        }
    }
    /**
     * 系统地址(全参数)
     *
     * @param apiUrl 接口参数
     */
    public static String getECHttpUrlV3(@NonNull ApiUrlV3 apiUrl) {
        // The override comes from the user's phapiUrl. Without one, getEcUrl() picks the
        // environment's system base before the api path is appended.
        User user = (User) Utils.getObjectFromPreferences();
        String url = (user != null && !StringUtils.isEmpty(user.getPhapiUrl())) ? user.getPhapiUrl() : getEcUrl();
        if (apiUrl != null)
            url = url + apiUrl.getApiUrl();
        return url;
    }
    public static String getEcUrl() {
        switch (HSConfig.isTest) {
            case HSConfig.DEVELOP:
                return DEVE_EC_URL;
            case HSConfig.UAT:
                return UAT_EC_URL;
            case HSConfig.DEMO:
                return DEMO_EC_URL;
            case HSConfig.PRODUCE:
                return PROD_EC_URL;
            case HSConfig.TEST_B:
                return TEST_EC_URL;
            default:
                return null;
        }
    }

    public static String getAppFilterService(@NonNull ApiUrlV3 apiUrl) {
        // Unlike the other ApiUrlV3 getters, this one consults no stored user, so only
        // HSConfig.isTest and the current field values decide the base. The url stays null when no
        // case matches, because the switch has no default branch.
        String url = null;
        switch (HSConfig.isTest) {
            case HSConfig.DEVELOP:
                url =  DEVE_APP_FILTER_URL;
                break;
            case HSConfig.UAT:
                url =  UAT_APP_FILTER_URL;
                break;
            case HSConfig.DEMO:
                url =  DEMO_APP_FILTER_URL;
                break;
            case HSConfig.PRODUCE:
                url =  PROD_APP_FILTER_URL;
                break;
            case HSConfig.TEST_B:
                url =  TEST_APP_FILTER_URL;
                break;
        }
        if (apiUrl != null)
            url = url + apiUrl.getApiUrl();
        return url;
    }

    /**
     * 获取服务器时间
     */
    public static String getServerTime() {
        // The stored checkTime value, when non-empty, replaces the environment base entirely.
        User user = (User) Utils.getObjectFromPreferences();
        String url = null;
        if (user != null && !StringUtils.isEmpty(user.getCheckTime()))
            url = user.getCheckTime();
        else {
            switch (HSConfig.isTest) {
                case HSConfig.DEVELOP:
                    url = DEVE_CHECKTIME_URL;
                    break;
                case HSConfig.UAT:
                    url = UAT_CHECKTIME_URL;
                    break;
                case HSConfig.DEMO:
                    url = DEMO_CHECKTIME_URL;
                    break;
                case HSConfig.PRODUCE:
                    url = PROD_CHECKTIME_URL;
                    break;
                case HSConfig.TEST_B:
                    // This last case needs no break, since control leaves the switch either way.
                    url = TEST_CHECKTIME_URL;
            }
        }
        // Normalizes to the time endpoint. A value already ending in /getTime is returned
        // untouched, so a stored full address and a bare base give the same form; for example,
        // base U becomes U/getTime, while U/getTime stays as it is.
        if (!url.endsWith("/getTime"))
            url+="/getTime";

        return url;
    }



    /**
     * APP升级接口地址
     */
    public static String getProgramUpgradeUrl() {
        // There is no UAT update constant, so 2 shares the DEMO address. Every update constant
        // ends in "?", so callers append query parameters directly.
        switch (HSConfig.isTest) {
            case HSConfig.DEVELOP:
                return DEVE_UPDATE_URL;
            case HSConfig.UAT:
            case HSConfig.DEMO:
                return DEMO_UPDATE_URL;
            case HSConfig.PRODUCE:
                return PROD_UPDATE_URL;
            case HSConfig.TEST_B:
                return TEST_UPDATE_URL;
            default:
                return null;
        }
    }

    /**
     * APP登录或注销地址
     * @param isLogin true取登录地址，false取注销地址
     */
    public static String getLoginOrLogoutUrl(boolean isLogin) {
        // A login request always resolves to the mode's V1 login address, never the plain login
        // field; false gives that mode's logout address.
        switch (HSConfig.isTest) {
            case HSConfig.DEVELOP:
                return isLogin ? DEVE_LOGIN_URL_V1 : DEVE_LOGOUT_URL;
            case HSConfig.UAT:
                return isLogin ? UAT_LOGIN_URL_V1 : UAT_LOGOUT_URL;
            case HSConfig.DEMO:
                return isLogin ? DEMO_LOGIN_URL_V1 : DEMO_LOGOUT_URL;
            case HSConfig.PRODUCE:
                return isLogin ? PROD_LOGIN_URL_V1 : PROD_LOGOUT_URL;
            case HSConfig.TEST_B:
                return isLogin ? TEST_LOGIN_URL_V1 : TEST_LOGOUT_URL;
            default:
                return null;
        }
    }

    /**
     * This getter and the IM getters below read the current field for the mode with no per-user
     * override. In every environment, the business-domain and IM gateway fields hold the same
     * base.
     */
    public static String getHdbizdomain() {
        switch (HSConfig.isTest) {
            case HSConfig.DEVELOP:
                return DEVE_HDBIZDOMAIN_URL;
            case HSConfig.UAT:
                return UAT_HDBIZDOMAIN_URL;
            case HSConfig.DEMO:
                return DEMO_HDBIZDOMAIN_URL;
            case HSConfig.PRODUCE:
                return PROD_HDBIZDOMAIN_URL;
            case HSConfig.TEST_B:
                return TEST_HDBIZDOMAIN_URL;
            default:
                return null;
        }
    }
    public static String getHdimimgcaddr() {
        switch (HSConfig.isTest) {
            case HSConfig.DEVELOP:
                return DEVE_HDIMIMGCADDR_URL;
            case HSConfig.UAT:
                return UAT_HDIMIMGCADDR_URL;
            case HSConfig.DEMO:
                return DEMO_HDIMIMGCADDR_URL;
            case HSConfig.PRODUCE:
                return PROD_HDIMIMGCADDR_URL;
            case HSConfig.TEST_B:
                return TEST_HDIMIMGCADDR_URL;
            default:
                return null;
        }
    }

    /**
     * Returns host:port without a scheme, exactly as stored, so callers must not treat it as a
     * URL.
     */
    public static String getTtmsgserver() {
        switch (HSConfig.isTest) {
            case HSConfig.DEVELOP:
                return DEVE_TTMSGSERVER_URL;
            case HSConfig.UAT:
                return UAT_TTMSGSERVER_URL;
            case HSConfig.DEMO:
                return DEMO_TTMSGSERVER_URL;
            case HSConfig.PRODUCE:
                return PROD_TTMSGSERVER_URL;
            case HSConfig.TEST_B:
                return TEST_TTMSGSERVER_URL;
            default:
                return null;
        }
    }
    public static String getImservice() {
        switch (HSConfig.isTest) {
            case HSConfig.DEVELOP:
                return DEVE_IMSERVICE_URL;
            case HSConfig.UAT:
                return UAT_IMSERVICE_URL;
            case HSConfig.DEMO:
                return DEMO_IMSERVICE_URL;
            case HSConfig.PRODUCE:
                return PROD_IMSERVICE_URL;
            case HSConfig.TEST_B:
                return TEST_IMSERVICE_URL;
            default:
                return null;
        }
    }

    //tfs上传图片url
    public static String getTfsUrl() {
        // Upload base for images. Every environment's value ends with a slash, so a caller can
        // append a file key directly.
        switch (HSConfig.isTest) {
            case HSConfig.DEVELOP:
                return DEVE_TFS_URL;
            case HSConfig.UAT:
                return UAT_TFS_URL;
            case HSConfig.DEMO:
                return DEMO_TFS_URL;
            case HSConfig.PRODUCE:
                return PROD_TFS_URL;
            case HSConfig.TEST_B:
                return TEST_TFS_URL;
            default:
                return null;
        }
    }

    //取得自定义图片URL地址
    public static String getPicUrl() {
        // Download base for remote images. Each value ends with a slash, so a file id can be
        // appended without adding a separator.
        switch (HSConfig.isTest) {
            case HSConfig.DEVELOP:
                return DEVE_PICURL_URL;
            case HSConfig.UAT:
                return UAT_PICURL_URL;
            case HSConfig.DEMO:
                return DEMO_PICURL_URL;
            case HSConfig.PRODUCE:
                return PROD_PICURL_URL;
            case HSConfig.TEST_B:
                return TEST_PICURL_URL;
            default:
                return null;
        }
    }
    //第三方支付接口地址
    public static String getThiredHsPayUrl(ApiUrlV3 api){
        // A non-empty stored thiredHsPayUrl wins; otherwise the no-argument overload below
        // supplies the base before the optional api path is added.
        User user = (User) Utils.getObjectFromPreferences();
        String url = (user != null && !StringUtils.isEmpty(user.getThiredHsPayUrl())) ? user.getThiredHsPayUrl() : getThiredHsPayUrl();
        if (api != null)
            url = url + api.getApiUrl();
        return url;
    }
    /**
     * Only DEVELOP, DEMO, PRODUCE and TEST_B have cases here, so any other mode returns null.
     */
    public static String getThiredHsPayUrl() {
        switch (HSConfig.isTest) {
            case HSConfig.DEVELOP:
                return DEVE_THRIED_COMPANY_PAY_URL;
            case HSConfig.DEMO:
                return DEMO_THRIED_COMPANY_PAY_URL;
            case HSConfig.PRODUCE:
                return PROD_THRIED_COMPANY_PAY_URL;
            case HSConfig.TEST_B:
                return TEST_THRIED_COMPANY_PAY_URL;
            default:
                return null;
        }
    }

    public static String getThiredPsUrl(ApiUrlV3 api){
        // Uses the same lookup order as the pay getter, but reads the stored thiredPsUrl.
        User user = (User) Utils.getObjectFromPreferences();
        String url = (user != null && !StringUtils.isEmpty(user.getThiredPsUrl())) ? user.getThiredPsUrl() : getThiredPsUrl();
        // Here the api path is appended without a null check, so api must be non-null.
        return url + api.getApiUrl();
    }
    public static String getThiredPsUrl() {
        switch (HSConfig.isTest) {
            case HSConfig.DEVELOP:
                return DEVE_THRIED_COMPANY_PS_URL;
            case HSConfig.DEMO:
                return DEMO_THRIED_COMPANY_PS_URL;
            case HSConfig.PRODUCE:
                return PROD_THRIED_COMPANY_PS_URL;
            case HSConfig.TEST_B:
                return TEST_THRIED_COMPANY_PS_URL;
            default:
                return null;
        }
    }

    /**
     * 指向本机的替身服务(stubs/standin)：base 是替身 HTTP 服务的地址(如 http://127.0.0.1:8080)，im 是
     * IM 替身的 host:port(为空时用 base 的 host:port)。各环境的地址字段都换成替身上对应服务的路径；代码里
     * 写死的 http 地址经 http 代理(系统属性 http.proxyHost/http.proxyPort)也到替身。base 为空时什么都不改。
     */
    public static void pointAt(String base, String im) {
        if (StringUtils.isEmpty(base)) {
            return;
        }
        // URI.create throws IllegalArgumentException for a malformed base. This happens before any
        // field is touched, so a bad argument leaves the configuration unchanged.
        java.net.URI uri = java.net.URI.create(base);
        // Each pair is a field-name suffix and the path appended to base, and the full field name
        // is the environment prefix plus the suffix. For example, DEMO_ with HS_URL sets
        // DEMO_HS_URL to base + "/hs". Both IM gateway entries map to /biz, and the upgrade path
        // keeps its trailing "?" so query parameters can still be appended.
        String[][] paths = {{"UPDATE_URL", "/upgrade/app/checkUpgrade?"}, {"LOGIN_URL", "/hs/recustomer/customerLogin"},
                {"LOGIN_URL_V1", "/hs/recustomer/v1/customerLogin"}, {"LOGOUT_URL", "/hs/recustomer/customerLogout"},
                {"HS_URL", "/hs"}, {"EC_URL", "/ec"}, {"POINT_URL", "/point"}, {"APP_FILTER_URL", "/filter"},
                {"CHECKTIME_URL", "/uts"}, {"HDBIZDOMAIN_URL", "/biz"}, {"HDIMIMGCADDR_URL", "/biz"},
                {"HDIMPSISERVER_URL", "/psi"}, {"IMSERVICE_URL", "/biz/hsim-imgc/dl/dlf?rp="}, {"TFS_URL", "/tfs/"},
                {"PICURL_URL", "/hsi-fs-server/fs/download/"}, {"THRIED_COMPANY_PS_URL", "/tps-ps"},
                {"THRIED_COMPANY_PAY_URL", "/tps-pay"}, {"THRIED_ENTRY_BUSINESS", "/hsop-tps-access-bs/tps"}};
        // All five prefixes are tried against all eighteen suffixes. Combinations that no field
        // has, such as UAT_UPDATE_URL or TEST_THRIED_ENTRY_BUSINESS, throw NoSuchFieldException
        // and are skipped, so the loop only overwrites fields that already exist.
        for (String env : new String[]{"DEVE_", "TEST_", "DEMO_", "UAT_", "PROD_"}) {
            for (String[] path : paths) {
                try {
                    // getField finds public fields only, and set with a null target writes the
                    // static value. The write succeeds because these fields are not final.
                    PersonHsxtConfig.class.getField(env + path[0]).set(null, base + path[1]);
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    // 该环境没有这一项
                }
            }
            // The message-server field takes host:port rather than a URL, so it is set outside the
            // table: the im argument when non-empty, otherwise the base URI's host and port.
            try {
                PersonHsxtConfig.class.getField(env + "TTMSGSERVER_URL").set(null,
                        StringUtils.isEmpty(im) ? uri.getHost() + ":" + uri.getPort() : im);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // 该环境没有这一项
            }
        }
        // These are JVM-wide properties read by the default proxy handling for http URLs. They
        // therefore affect connections opened after this call anywhere in the process, not just
        // those built from this class.
        System.setProperty("http.proxyHost", uri.getHost());
        System.setProperty("http.proxyPort", String.valueOf(uri.getPort()));
    }
}
