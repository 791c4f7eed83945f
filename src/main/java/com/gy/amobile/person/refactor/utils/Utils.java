/*
 * A grab bag of static helpers used across the app. Objects can be Java-serialized, Base64-encoded
 * and stored as strings in SharedPreferences, optionally with a save time that readers compare
 * against an expiry span. The class also covers number, price and date formatting, regex-based
 * input checks, HS-number spacing, and small view, dialog and reflection helpers. Login state is a
 * serialized User in the userinfo file: checkIsLoginIn reads it, and noLogin clears it, stops the
 * IM service, posts an event and reopens the login screen. The sample-picture requests store their
 * results through the same preference serializer, and buildJson turns an IM message bean into a
 * fastjson payload chosen by message type.
 */
package com.gy.amobile.person.refactor.utils;

import com.gy.amobile.person.FastJsonUtils;
import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyderel.hsim.entity.Hsim_AudioMessageBean;
import com.cyderel.hsim.entity.Hsim_ImageMessageBean;
import com.cyderel.hsim.entity.Hsim_LocationMessageBean;
import com.cyderel.hsim.entity.Hsim_MessageBean;
import com.cyderel.hsim.entity.Hsim_OrderMessageBean;
import com.cyderel.hsim.entity.Hsim_ProdMessageBean;
import com.cyderel.hsim.entity.Hsim_ShareCompanyMsgBean;
import com.cyderel.hsim.entity.Hsim_ShareProdMessageBean;
import com.cyderel.hsim.entity.Hsim_TextMessageBean;
import com.cyderel.hsim.entity.Hsim_VideoMessageBean;
import com.gy.amobile.person.AnalyzeUtils;
import com.gy.amobile.person.ApplicationHelper;
import com.gy.amobile.person.HSImageLoadManager;
import com.gy.amobile.person.R;
import com.gy.amobile.person.UrlRequestUtils;
import com.gy.amobile.person.config.ApiUrlV3;
import com.gy.amobile.person.config.PersonHsxtConfig;
import com.gy.amobile.person.event.GyPersonEvent;
import com.gy.amobile.person.lib.widget.HSNewDialog;
import com.gy.amobile.person.refactor.hsxt.model.User;
import com.gy.amobile.person.refactor.im.model.ImUser;
import com.gy.amobile.person.refactor.im.model.SamplePicture;
import com.gy.amobile.person.refactor.login.view.HsxtLoginAndRegisterActivity;
import com.gy.amobile.person.service.impl.ServiceCallback;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.HSConfig;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.SystemTool;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {

    private static String token;
	public static final double E = 1.609344;

    /**
     * Creates the device id lazily: the first call stores a random UUID under file "system", key
     * "mid", and every call returns whatever is stored there, so the value stays stable until
     * clearUUID empties it.
     */
    public static String getUUID(Context ctx) {
        String mid = PreferenceHelper.readString(ctx, "system", "mid");
        if (TextUtils.isEmpty(mid)) {
            PreferenceHelper.write(ctx, "system", "mid", UUID.randomUUID().toString());
        }

        return PreferenceHelper.readString(ctx, "system", "mid");
    }

    /**
     * 清空UUID
     */
    public static void clearUUID(Context ctx) {
        // Writing an empty string makes the next getUUID call see an empty value and store a fresh
        // random UUID.
        PreferenceHelper.write(ctx, "system", "mid", "");
    }

    /**
     * 将object对象保存到ＳharedPreferences---》用户实体类
     *
     * @param obj 实体类对象
     */
    public static void saveObjectToPreferences(User obj) {
        // The User is Java-serialized, Base64-encoded with DEFAULT flags (which may insert line
        // breaks) and stored under file "userinfo", key "userinfo", where
        // getObjectFromPreferences() reads it. Passing null serializes a null reference, which
        // reads back as null; noLogin relies on this to mark the user as logged out.
        SharedPreferences userPreferences = ApplicationHelper.getInstatnce().getSharedPreferences("userinfo", Activity.MODE_PRIVATE);  //保存用户信息在userinfo中。
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            String oAuth_Base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor edit = userPreferences.edit();
            edit.putString("userinfo", oAuth_Base64);
            // commit writes synchronously and its boolean result is ignored. If writeObject fails,
            // for example on a non-serializable field, the catch prints the error and the old
            // stored value stays.
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将object对象保存到ＳharedPreferences---》IM用户实体类
     *
     * @param obj 实体类对象
     */
    public static void saveObjectToPreferences(ImUser obj) {
        // Uses the same encoding as the User overload, but into the separate file "userinfo3v".
        // The key is still "userinfo", so the two users never overwrite each other.
        SharedPreferences userPreferences = ApplicationHelper.getInstatnce().getSharedPreferences("userinfo3v", Activity.MODE_PRIVATE);  //保存用户信息在userinfo3v中。
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            String oAuth_Base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor edit = userPreferences.edit();
            edit.putString("userinfo", oAuth_Base64);
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //字符串转换中文，逗号
    public static String changeComma(String unicode) {
        // Every ASCII comma becomes a full-width comma, so "1,2" gives "1，2"; a null argument
        // throws.
        return unicode.replace(",", "，");
    }

    /**
     * 从ＳharedPreferences读取用户对象
     */
    public static Object getObjectFromPreferences() {
        // This is the reader for the User overload. An empty entry, a corrupted stream or an
        // unknown class all end with null, and the failures are only printed. Callers cast the
        // result, so anything other than a User stored here would fail at their cast.
        SharedPreferences userPreferences = ApplicationHelper.getInstatnce().getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
        String productBase64 = userPreferences.getString("userinfo", "");
        Object obj = null;
        if (!TextUtils.isEmpty(productBase64)) {
            byte[] base64 = Base64.decode(productBase64, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream bis;
            try {
                bis = new ObjectInputStream(bais);
                try {
                    obj = bis.readObject();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                }
            } catch (StreamCorruptedException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 将object对象保存到ＳharedPreferences
     */
    public static void saveObjectToPreferences(String filename, Object obj) {
        // The file name and the key inside it are both filename; the "" + prefix turns a null
        // filename into the file name "null". The object and everything it references must be
        // Serializable, otherwise the IOException is printed and nothing is stored.
        SharedPreferences preferences = ApplicationHelper.getInstatnce().getSharedPreferences("" + filename, Activity.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);

            String oAuth_Base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(filename, oAuth_Base64);
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This log line runs even when serialization failed and nothing was written.
        HSLoger.debug("ok", "存储成功");
    }

    /**
     * 清空object对象
     */
    public static void clearObjectToPreferences(String filename) {
        // clear() removes every key in the file, including the saveTime that the timed readers
        // compare against.
        SharedPreferences preferences = ApplicationHelper.getInstatnce().getSharedPreferences("" + filename, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * 将object对象保存到ＳharedPreferences
     *
     * @param filename 文件名称
     * @param savetime 存储时间
     */
    public static void saveObjectToPreferences(String filename, Date savetime, Object obj) {
        // Same as the two-argument overload, plus a saveTime entry in the same file, which lets
        // getObjectFromPreferences(filename, readtime, offTime) expire the value.
        SharedPreferences preferences = ApplicationHelper.getInstatnce().getSharedPreferences("" + filename, Activity.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);

            String oAuth_Base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(filename, oAuth_Base64);
            // Stored as epoch milliseconds; a null savetime throws here after the object has
            // already been serialized, and the catch only handles IOException.
            edit.putLong("saveTime", savetime.getTime());
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        HSLoger.debug("ok", "存储成功");
    }

    public static void saveObjectToPreferences(String id, int type, Date savetime, Object obj) {
        // Uses one file per id with one key per type. The file holds a single saveTime, so saving
        // any type for an id resets the age of every other type stored under that id.
        SharedPreferences preferences = ApplicationHelper.getInstatnce().getSharedPreferences("" + id, Activity.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);

            String oAuth_Base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(String.valueOf(type), oAuth_Base64);
            edit.putLong("saveTime", savetime.getTime());
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        HSLoger.debug("ok", "存储成功");
    }

    /**
     * 从ＳharedPreferences读取object对象
     */
    public static Object getObjectFromPreferences(String filename) {
        // Reads the key named like the file, matching both filename-based save overloads. Stored
        // text that does not decode to a serialized object yields null.
        SharedPreferences userPreferences = ApplicationHelper.getInstatnce().getSharedPreferences("" + filename, Activity.MODE_PRIVATE);
        String productBase64 = userPreferences.getString(filename, "");
        Object obj = null;
        if (!TextUtils.isEmpty("" + productBase64)) {
            byte[] base64 = Base64.decode(productBase64, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream bis;
            try {
                bis = new ObjectInputStream(bais);
                try {
                    obj = bis.readObject();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                }
            } catch (StreamCorruptedException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
        return obj;
    }

    /**
     * 从ＳharedPreferences读取object对象
     *
     * @param filename 文件名字
     * @param readtime 当前读取时间
     * @param offTime  离线数据有效时间长
     */
    public static Object getObjectFromPreferences(String filename, Date readtime, Date offTime) {
        // offTime is a Date used as a duration: its getTime() millis is the allowed age. For
        // example, new Date(3600000) allows one hour.
        SharedPreferences userPreferences = ApplicationHelper.getInstatnce().getSharedPreferences("" + filename, Activity.MODE_PRIVATE);
        String productBase64 = userPreferences.getString(filename, "");
        // A value written by the untimed overload has no saveTime, so 0 is used and almost any
        // real readtime counts as expired.
        long saveTime = userPreferences.getLong("saveTime", 0);
        Object obj = null;
        if (TextUtils.isEmpty("" + productBase64)) {
            return null;
        } else {
            // Worked example: saved at T, read at T plus two hours with a one-hour offTime gives
            // an age of 7200000 ms. That is above 3600000, so null is returned and the stored
            // value is kept, not deleted.
            if (readtime.getTime() - saveTime > offTime.getTime()) {
                return null;
            }
        }
        if (!TextUtils.isEmpty("" + productBase64)) {
            byte[] base64 = Base64.decode(productBase64, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream bis;
            try {
                bis = new ObjectInputStream(bais);
                try {
                    obj = bis.readObject();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                }
            } catch (StreamCorruptedException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
        return obj;
    }

    public static Object getObjectFromPreferences(String id, int type, Date readtime, Date offTime) {
        // Applies the same expiry rule as the filename reader to the per-type key. The saveTime
        // read here is the one shared by all types under this id.
        SharedPreferences userPreferences = ApplicationHelper.getInstatnce().getSharedPreferences("" + id, Activity.MODE_PRIVATE);
        String productBase64 = userPreferences.getString(String.valueOf(type), "");
        long saveTime = userPreferences.getLong("saveTime", 0);
        Object obj = null;
        if (!TextUtils.isEmpty("" + productBase64)) {
            if (readtime.getTime() - saveTime > offTime.getTime()) {
                return null;
            }
        } else {
            return null;
        }
        if (!TextUtils.isEmpty("" + productBase64)) {
            byte[] base64 = Base64.decode(productBase64, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream bis;
            try {
                bis = new ObjectInputStream(bais);
                try {
                    obj = bis.readObject();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                }
            } catch (StreamCorruptedException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
        return obj;
    }

    public static Object getObjectFromPreferences(String id, int type) {
        // Ignores any saveTime, so a value written by the timed id/type overload is returned
        // however old it is.
        SharedPreferences userPreferences = ApplicationHelper.getInstatnce().getSharedPreferences("" + id, Activity.MODE_PRIVATE);
        String productBase64 = userPreferences.getString(String.valueOf(type), "");
        Object obj = null;
        if (!TextUtils.isEmpty("" + productBase64)) {
            byte[] base64 = Base64.decode(productBase64, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream bis;
            try {
                bis = new ObjectInputStream(bais);
                try {
                    obj = bis.readObject();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                }
            } catch (StreamCorruptedException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
        return obj;
    }

    /**
     * 保存OAuth
     */
    public static void saveOAuth(String filename, Object obj) {

        // Uses the same storage format as saveObjectToPreferences(String, Object), so readOAuth
        // and getObjectFromPreferences(String) can each read what the other's writer stored.
        SharedPreferences preferences = ApplicationHelper.getInstatnce().getSharedPreferences(filename, Activity.MODE_PRIVATE);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);

            String oAuth_Base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(filename, oAuth_Base64);
            edit.commit();
        } catch (IOException e) {
        }
        HSLoger.debug("ok", "存储成功");
    }


    /**
     * 读取OAuth
     */
    public static Object readOAuth(String filename) {
        SharedPreferences userPreferences = ApplicationHelper.getInstatnce().getSharedPreferences(filename, Activity.MODE_PRIVATE);

        String productBase64 = userPreferences.getString(filename, "");
        // There is no emptiness check. When nothing is stored the decoded stream has no
        // serialization header, so the ObjectInputStream constructor throws an IOException, which
        // is printed, and null is returned.
        byte[] base64 = Base64.decode(productBase64, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        Object obj = null;
        ObjectInputStream bis;
        try {
            bis = new ObjectInputStream(bais);
            try {
                obj = bis.readObject();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            }
        } catch (StreamCorruptedException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return obj;
    }


    /**
     * Great-circle distance by the spherical law of cosines. The angle in degrees times 60 gives
     * nautical miles, and times 1.1515 converts those to statute miles, so the result is in miles.
     * Argument order is destination latitude and longitude, then source latitude and longitude.
     */
    public static double distance(double _destinationLatitude, double _destinationLongitude, double _sourceLatitude,
                                  double _sourceLongitude) {
        double theta = _destinationLongitude - _sourceLongitude;
        double dist = Math.sin(Utils.deg2rad(_destinationLatitude)) * Math.sin(Utils.deg2rad(_sourceLatitude))
                + Math.cos(Utils.deg2rad(_destinationLatitude)) * Math.cos(Utils.deg2rad(_sourceLatitude))
                * Math.cos(Utils.deg2rad(theta));
        // Rounding can push the cosine slightly outside the range minus 1 to 1, for example for
        // two identical points. Math.acos would then return NaN, so the value is clamped first.
        dist = Math.acos(Math.max(-1.0, Math.min(1.0, dist)));
        dist = Utils.rad2deg(dist);
        double miles = dist * 60 * 1.1515;
        return miles;
    }

    /**
     * Plain degrees-to-radians conversion used by distance; 180 degrees gives Math.PI.
     */
    static double deg2rad(double deg) {
        return (deg / 180.0 * Math.PI);
    }

    static double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

    /**
     * 获取两点间的距离
     *
     * @param lat1 第一点的纬度
     * @param lat2 第一点的经度
     * @param lon1 第二点的纬度
     * @param lon2 第二点的经度
     * @return 返回两点间距离，单位：米
     */
    public static double getDistance(double lat1, double lat2, double lon1, double lon2) {
        float[] results = new float[1];
        // Location.distanceBetween reads its arguments as start latitude, start longitude, end
        // latitude, end longitude. In this call lat2 is therefore the first point's longitude and
        // lon1 the second point's latitude. The metre result lands in results[0] as a float.
        Location.distanceBetween(lat1, lat2, lon1, lon2, results);
        return results[0];
    }

    public static String getNumberStringFormat(int number, double formatString) {
        // Uses the default-locale NumberFormat: grouping is on, at most number fraction digits are
        // kept, and rounding is HALF_EVEN. With number 2 in an English locale, 1234.567 gives
        // "1,234.57" and 3.0 gives "3".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(number);
        return nf.format(formatString).toString();
    }

    public static String getNumberStringFormatno_45(int number, double formatString) {
        // FLOOR rounds toward negative infinity. With two digits, 3.789 gives "3.78", but -3.781
        // gives "-3.79".
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(number);
        // 不进行分组
        df.setGroupingSize(0);
        // 设置截断范围里的规则（FLOOR表示向下取整）
        df.setRoundingMode(RoundingMode.FLOOR);
        // The value is formatted twice, once for standard output and once for the return value.
        System.out.println(df.format(formatString));
        return df.format(formatString);
    }

    public static String getNumberStringFormat2(int number, double formatString) {
        // Fixes the fraction digits at exactly number, so 5 with number 2 gives "5.00"; grouping
        // separators and the decimal mark follow the default locale.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(number);
        nf.setMinimumFractionDigits(number);
        return nf.format(formatString);
    }

    /**
     * long时间转换为String类型的时间
     *
     * @param format yyyy-MM-dd HH:mm
     * @param time   long类型时间
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String transferLongToDate(String format, Long time) {
        // The Long parameter is unboxed by new Date, so a null time throws NullPointerException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = new Date(time);
        return dateFormat.format(date);
    }


    /**
     * 格式化时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSimpleFormat(String format, String date) {
        // Parses and re-formats with the same pattern, which normalizes the text; for example a
        // month written as 1 comes back as 01 under "MM". If parsing fails, the input is returned
        // unchanged.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            Date date1 = formatter.parse(date);
            return transferLongToDate(format, date1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatPrice(double price) {
        // The pattern "0.00" always gives two decimals and at least one integer digit, so 0.5
        // gives "0.50". Default rounding is HALF_EVEN and the decimal mark follows the default
        // locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    public static String formatPrice(BigDecimal price) {
        // A null amount is shown as "0.00" instead of throwing.
        if (price == null) {
            return "0.00";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(price);
        }
    }
    public static String retainDecimals(int d, String number) {
        // Parses the text as a double and formats it with exactly d fraction digits in the default
        // locale. Empty or null input returns "", and unparsable text is printed and also returns
        // "".
        String formatMoney = "";
        try{
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(d);
            nf.setMaximumFractionDigits(d);
            if (!TextUtils.isEmpty(number)) {
                formatMoney = nf.format(Double.parseDouble(number));
            }
            return formatMoney;
        }catch (Exception e){
            e.printStackTrace();
        }
        return formatMoney;
    }
    public static String formatPrice(String price) {
        try {
            // Null or non-numeric text ends in the catch and yields "0.00", so callers never get
            // null.
            DecimalFormat df = new DecimalFormat("0.00");
            double p = Double.parseDouble(price);
            return df.format(p);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "0.00";
    }

    public static String formatPointRate(String price) {
        try {
            // Works like formatPrice(String) but with four fixed decimals, so "0.5" gives
            // "0.5000"; failures give "0.0000".
            DecimalFormat df = new DecimalFormat("0.0000");
            double p = Double.parseDouble(price);
            return df.format(p);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "0.0000";
    }


    public static String formatPriceNew(String price) {
        // Adds grouping to two decimals, so "1234.5" gives "1,234.50". Empty or unparsable input
        // silently gives "0.00".
        if (TextUtils.isEmpty(price))
            return "0.00";
        DecimalFormat df = new DecimalFormat("#,##0.00");
        String retVal = "0.00";

        try {
            retVal = df.format(Double.parseDouble(price));
        } catch (Exception ex) {
        }

        return retVal;
    }

    public static String formatNumber(BigDecimal number) {
        try {
            // A null number makes DecimalFormat.format throw IllegalArgumentException, which lands
            // in the catch and returns "0.00".
            String formatString = "#,##0.00";
            DecimalFormat format = new DecimalFormat(formatString);
            return format.format(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }
    public static String formatNumber(double number) {
        try {

            // Same "#,##0.00" pattern as the BigDecimal overload, so 1234567.891 gives
            // "1,234,567.89" with HALF_EVEN rounding.
            String formatString = "#,##0.00";
            DecimalFormat format = new DecimalFormat(formatString);
            return format.format(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }


    public static double formatRate(double rate, int reserve) {
        // new BigDecimal(double) keeps the exact binary value, so HALF_UP works on that, not on
        // the decimal literal. For example, 2.675 is stored as 2.67499999… and rounds to 2.67 with
        // reserve 2.
        BigDecimal bigRate = new BigDecimal(rate);
        return bigRate.setScale(reserve, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatRate(float rateStr, int reserve) {
        // After rounding to reserve digits, the value is formatted with the locale's default
        // DecimalFormat pattern. In common locales that pattern keeps at most three fraction
        // digits and adds grouping, so a reserve above three is cut further by the formatter.
        DecimalFormat df = new DecimalFormat();
        BigDecimal bigRate = new BigDecimal(rateStr);
        double price = bigRate.setScale(reserve, BigDecimal.ROUND_HALF_UP).doubleValue();
        return df.format(price);
    }

    public static boolean checkIsLoginIn(Context mContext) {
        // Logged-in state means a non-null object in the userinfo preference. Otherwise noLogin
        // clears the session and may open the login screen before false is returned, so callers
        // should stop their action on false.
        User user = (User) getObjectFromPreferences();
        if (user == null) {
            Utils.noLogin(mContext,"orange");
            return false;
        }
        return true;
    }

    /**
     * 卡号验证
     *
     * @param number
     * @param type
     * @return
     */
    public static boolean checkNumber(String number, int type) {
        // Type 1 and type 2 each select a fixed pattern and every other type falls back to the
        // general one. matches() requires the whole string to fit, and a null number throws.
        Pattern pattern = null;
        if (1 == type) {
            // The lookahead limits the length to 9 to 18 characters. The first character is a
            // letter or 1 to 9, the second a digit or '/', then digits. The end is one letter or
            // digit, a '/' plus one, or one in ASCII or full-width brackets.
            pattern = Pattern.compile("(?=.{9,18}$)(?:[a-zA-Z1-9][0-9/][0-9]+[a-zA-Z0-9]|[a-zA-Z1-9][0-9/][0-9]+[/][a-zA-Z0-9]|[a-zA-Z1-9][0-9/][0-9]+[(（][a-zA-Z0-9][)）])");

        } else if (2 == type) {
            pattern = Pattern.compile("^[A-Za-z0-9]{9}$");
        } else {
            pattern = Pattern.compile("^[a-zA-Z0-9-/.]{7,30}$");
        }
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

    /**
     * 卡号类型3,如00000000000，不能含有上述号码
     */
    public static boolean checkCardNumber(String number) {
        boolean flag = false;
        // Accepts only 11-character strings, 3 + 2 + 5 + 1, and rejects any whose segments at 0–2,
        // 2–5, 5–7 and 7–11 are all zeros for that segment. For example "00123456789" fails on its
        // first two characters, while "12345678901" passes. Digits are not otherwise checked.
        if (!TextUtils.isEmpty(number) && number.length() == 3 + 2 + 5 + 1) {
            if (!"00".equals(number.substring(0, 2)) && !"000".equals(number.substring(2, 5)) && !"00".equals(number.substring(5, 7)) && !"0000".equals(number.substring(7, 11))) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 验证中文或英文
     *
     * @param value
     * @return
     */
    public static boolean isChinessOrEnglishWord(String value) {

        if (TextUtils.isEmpty(value))
            return false;

        // Requires 2 to 20 characters. The first and last must be a Latin letter or a CJK
        // character in the 一 to 龥 range, and the middle may also hold dots, middle dots and
        // whitespace. So "A" is false, while "Li Lei" is true.
        String chinessOrEnglish = "[a-zA-Z一-龥][a-zA-Z一-龥．▪·. \\s]{0,18}[a-zA-Z一-龥]";
        return value.matches(chinessOrEnglish);
    }

    /**
     * 字符串中是否包含特殊字符
     */
    public static boolean checkSpecialChar(String str) {
        // find() reports true as soon as any single character of the class appears anywhere, so
        // "a.b" is true because '.' is in the class. A null string throws.
        String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    //仅仅检测一下特殊符号
    public static boolean checkSpecialChar2(String str) {
        // The class matches the one in checkSpecialChar except that '.' is left out, so decimal
        // numbers and dotted names pass this check.
        String regEx = "[`~!@#$%^&*()+=|{}':;',//[//]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN) public static void setImgBackground(View iv, Drawable d) {
        // setBackground exists only from API 16 on; older devices use the deprecated
        // setBackgroundDrawable, which does the same thing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            iv.setBackground(d);
        } else {
            iv.setBackgroundDrawable(d);
        }
    }

    /**
     * 判断一个点是否在view内
     *
     * @param x
     * @param y
     * @return
     */
    public static boolean pointInView(float x, float y, View view) {
        // The view's top-left corner is read in window coordinates, so x and y must be in the same
        // window coordinate space. The comparisons are strict, so points exactly on an edge count
        // as outside.
        int location[] = new int[2];
        view.getLocationInWindow(location);
        return x > location[0] && x < location[0] + view.getWidth() && y > location[1]
                && y < location[1] + view.getHeight();
    }


    public static void setBothListView(PullToRefreshListView listview) {
        if (listview != null) {
            listview.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    public static void setBothGridView(PullToRefreshGridView gridView) {
        if (gridView != null) {
            gridView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    public static SpannableStringBuilder setTextViewDifferentColor(int color, String resStr, Object... strs) {
        // The template is filled with String.format and each argument's text is then colored. For
        // example, "共%s件，%s元" with 3 and 30 gives "共3件，30元", with "3" colored at index 1 and "30"
        // at index 4.
        String str = String.format(resStr, strs);
        int[] ints = new int[strs.length];
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        for (int i = 0; i < strs.length; i++) {
            // Only the first occurrence is colored. If an argument's text also appears earlier in
            // the template, that earlier spot is colored instead, and a null argument throws here.
            ints[i] = str.indexOf(strs[i].toString());
            if (ints[i] == -1) {
                continue;
            }
            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right after the span take the same
            // color, while text inserted before it does not.
            ssb.setSpan(new ForegroundColorSpan(color), ints[i], ints[i] + strs[i].toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }


    /**
     * 给一个TextView添加不同的颜色样式
     *
     * @param color
     * @param text
     * @param str
     * @return
     */
    public static SpannableStringBuilder setTvDifferentColor(int color, String text, String str) {
        SpannableStringBuilder builder = null;
        try {
            // Colors every occurrence of str in text, with a case-sensitive match, by starting the
            // recursive search at index 0. Any exception is printed, and the builder may then be
            // null or partly colored.
            builder = new SpannableStringBuilder(text);
            String textLow = text;
            setDiffColor(color, builder, textLow, str, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }


    private static void setDiffColor(int color, SpannableStringBuilder builder, String textLow, String strLow, int startIndex) {
        try {
            // Each match restarts the search just past itself, so matches never overlap: "aaaa"
            // with "aa" colors the two pairs 0–2 and 2–4. An empty str stops immediately, which
            // prevents endless recursion at the same index.
            int index = textLow.indexOf(strLow, startIndex);
            if (index != -1 && strLow.length() > 0) {
                builder.setSpan(new ForegroundColorSpan(color), index, index + strLow.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                setDiffColor(color, builder, textLow, strLow, index + strLow.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示联系电话
     */
    public static void showCallDialog(final Context ctx, final String phone) {
        try {
        // Shows the phone number as the dialog title with a call button. The whole setup sits in a
        // try block so a failing dialog build cannot crash the caller.
        final HSNewDialog dialog = new HSNewDialog(ctx).buildDialog(true).setTitle(phone).setRightButtonText(ctx.getString(R.string.call));
        dialog.setRightButtonClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try {
                    // ACTION_CALL dials directly without showing the dialer. The call only starts
                    // when CALL_PHONE is granted; otherwise the click does nothing, and only an
                    // exception from startActivity shows the permission toast.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone));
                    boolean audioPermission = Utils.checkPermission(ctx, Manifest.permission.CALL_PHONE);
                    if (audioPermission) {
                        ctx.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ctx, ApplicationHelper.instance.getResources().getString(R.string.ope_application_settingsp_privileges), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setLeftButtonClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dissmiss();
            }
        });
        dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述: <br>
     * 分割HSCode
     *
     * @param hsNo
     * @return
     */
    public static String subsectionsHsReNo(String hsNo) {
        // Removes all spaces, splits the string into single-character pieces and appends a space
        // to the pieces at indexes 2, 5 and 7 when they exist, then joins everything back
        // together. Empty or null input gives "".
        if (StringUtils.isEmpty(hsNo))
            return "";
        hsNo = hsNo.replace(" ", "");
        String[] strs = hsNo.split("");
        int lenght = strs.length;
        if (lenght > 2)
            strs[2] += " ";
        if (lenght > 5)
            strs[5] += " ";
        if (lenght > 7)
            strs[7] += " ";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lenght; i++) {
            sb.append(strs[i]);

        }
        hsNo = sb.toString();
        return hsNo;
    }

    /**
     * 格式化HS编号
     */
    public static String HsReNoFormat(String hsResNo) {
        // Inserts spaces at 2, then 6, then 9 in the growing buffer, which corresponds to original
        // indexes 2, 5 and 7. For example, "12345678901" becomes "12 345 67 8901". Strings of one
        // or two characters come back unchanged.
        StringBuffer sb = new StringBuffer(TextUtils.isEmpty(hsResNo) ? "" : hsResNo);
        if (TextUtils.isEmpty(hsResNo)) {
            return "";
        } else if (hsResNo.length() == 3) {
            hsResNo = sb.insert(2, " ").toString();
        } else if (hsResNo.length() == 4) {
            hsResNo = sb.insert(2, " ").toString();
        } else if (hsResNo.length() == 5) {
            // At length 5, the second insert lands at the buffer's end: "12345" gives "12 345 "
            // with a trailing space. Length 7 likewise gives "12 345 67 ".
            hsResNo = sb.insert(2, " ").insert(6, " ").toString();
        } else if (hsResNo.length() == 6) {
            hsResNo = sb.insert(2, " ").insert(6, " ").toString();
        } else if (hsResNo.length() == 7) {
            hsResNo = sb.insert(2, " ").insert(6, " ").insert(9, " ").toString();
        } else if (hsResNo.length() == 8) {
            hsResNo = sb.insert(2, " ").insert(6, " ").insert(9, " ").toString();
        } else if (hsResNo.length() == 9) {
            hsResNo = sb.insert(2, " ").insert(6, " ").insert(9, " ").toString();
        } else if (hsResNo.length() == 10) {
            hsResNo = sb.insert(2, " ").insert(6, " ").insert(9, " ").toString();
        } else if (hsResNo.length() == 11) {
            hsResNo = sb.insert(2, " ").insert(6, " ").insert(9, " ").toString();
        } else if (hsResNo.length() > 11) {
            hsResNo = sb.insert(2, " ").insert(6, " ").insert(9, " ").toString();
        }

        return hsResNo;
    }

    /**
     * 设置线性布局中控件占用父容器的比重
     *
     * @param view
     * @param weight
     */
    public static void setViewWeight(View view, float weight) {
        // Replaces any existing layout params, including margins, with width 0, wrap-content
        // height and the given weight. Width 0 lets the weight share out horizontal space in a
        // horizontal LinearLayout parent.
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
        view.setLayoutParams(lp);
    }

    /**
     * 判断"test"各个字符是否相同
     */
    public static boolean isSame(String str) {
        if (str.length() > 0) {
            // The first character is quoted into the pattern, so "1111" needs four literal '1's
            // and a regex metacharacter matches only itself. An empty
            // string returns false; null throws.
            String same = Pattern.quote(str.substring(0, 1)) + "{" + str.length() + "}";
            return str.matches(same);
        }
        return false;
    }

    /**
     * 判断"test"各个字符是否按顺序
     */
    public static boolean isOrder(String str) {
        // True when str is a run of consecutive digits in either direction: "345" and "543" are
        // true, while "90" is false because the runs do not wrap. A single digit is true and null
        // throws.
        if (str.length() > 0) {
            String sequenceASC = "0123456789";
            String sequenceDESC = "9876543210";
            if (sequenceASC.contains(str) || sequenceDESC.contains(str))
                return true;
        }
        return false;
    }

    public static void getSamplePicture(final Context activity) {
        // Fire-and-forget request: on retCode "200" the data array is parsed into SamplePicture
        // beans and cached under PersonHsxtConfig.PICTURE. Failures are ignored apart from the
        // print in the catch.
        String Url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_COMMON_SAMPLE_PICTURE);
        UrlRequestUtils.get(activity, Url, null, new ServiceCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jso = JSONUtil.getJsonObject(result);
                    // A missing retCode makes getString throw, which lands in the catch.
                    if (jso.getString("retCode").equals("200")) {
                        JSONArray array = jso.getJSONArray("data");
                        if (array != null) {
                            List<SamplePicture> pictures = FastJsonUtils.getBeanList(array.toString(), SamplePicture.class);
                            // The list is stored with Java serialization, so the list and
                            // SamplePicture must be Serializable, or the save only prints an
                            // IOException.
                            Utils.saveObjectToPreferences(PersonHsxtConfig.PICTURE, pictures);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorCode) {
                super.onFailure(errorCode);

            }
        });
    }

    public static void getSamplePicture(final Context activity, final HSImageLoadManager.HSLoadImageCallBack callBack) {
        String Url = PersonHsxtConfig.getHSHttpUrlV3(ApiUrlV3.HSXT_COMMON_SAMPLE_PICTURE);
        UrlRequestUtils.get(activity, Url, null, new ServiceCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jso = JSONUtil.getJsonObject(result);
                    // Same request and caching as the single-argument overload, but it reports the
                    // outcome to callBack.
                    if (jso.getString("retCode").equals("200")) {
                        JSONArray array = jso.getJSONArray("data");
                        if (array != null) {
                            List<SamplePicture> pictures = FastJsonUtils.getBeanList(array.toString(), SamplePicture.class);
                            Utils.saveObjectToPreferences(PersonHsxtConfig.PICTURE, pictures);
                        }
                        // onSuccess fires for every "200" response, even when data was null and
                        // nothing was cached. A non-200 code calls neither onSuccess nor onError.
                        if (callBack != null)
                            callBack.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null)
                        callBack.onError();
                }
            }

            @Override
            public void onFailure(String errorCode) {
                super.onFailure(errorCode);
                // Network failures and exceptions while parsing both report onError, so the caller
                // can tell a failure apart only from a non-200 response, which calls nothing.
                if (callBack != null)
                    callBack.onError();
            }
        });
    }

    /**
     * 获取手机唯一标识
     *
     * @return
     */
    public static String getPhoneUUID(Activity activity) {
        // getDeviceId and getSimSerialNumber require READ_PHONE_STATE; without it they throw
        // SecurityException, which is not caught here. Empty values are replaced with "0" so
        // hashCode never runs on null.
        final TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        String tmDevice, tmSerial, androidId;
        tmDevice = tm.getDeviceId();
        tmSerial = tm.getSimSerialNumber();
        androidId = Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(tmDevice)) {
            tmDevice = "0";
        }
        if (TextUtils.isEmpty(tmSerial)) {
            tmSerial = "0";
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = "0";
        }
        // The Android ID hash becomes the most significant 64 bits. The device id hash, shifted
        // into the high 32 bits, combined with the SIM serial hash forms the least significant 64
        // bits.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uniqueId = deviceUuid.toString();
        HSLoger.systemOutLog(uniqueId);
        // The UUID text is 36 characters grouped 8-4-4-4-12, and its last two groups encode the
        // least significant 64 bits. The 18 characters returned are therefore a hyphen, four hex
        // digits, a hyphen and twelve hex digits, all taken from the second constructor argument.
        return uniqueId.substring(uniqueId.length() - 18, uniqueId.length());
    }

    // 消息工具界面时间 long转 yyyy/MM/dd HH:mm
    public static String convertLong2String(long createtime) {
        // Zero or negative timestamps give an empty string instead of a 1970 date.
        if(createtime <= 0) return "";
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = new Date(createtime);
        return sf.format(date);
    }

    // 消息工具界面时间 long转指定格式，默认 yyyy/MM/dd HH:mm:ss
    public static String convertLong2Second(String format, long createtime) {
        String time = "";
        // An empty or null format falls back to the pattern with seconds. Non-positive times give
        // "".
        if (createtime > 0) {
            if (!StringUtils.isEmpty(format)) {
                SimpleDateFormat sf = new SimpleDateFormat(format);
                Date date = new Date(createtime);
                time = sf.format(date);
            } else {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Date date = new Date(createtime);
                time = sf.format(date);
            }
        }

        return time;
    }


    // 消息工具界面时间 String转String yyyy/MM/dd HH:mm
    public static String convertString2String(String date) {
        if (!TextUtils.isEmpty(date)) {
            try {
                // SimpleDateFormat.parse reads only a leading match, so text after the seconds is
                // ignored. The output drops the seconds and swaps '-' for '/'. Unparsable input
                // prints the error and returns "".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date2 = sdf.parse(date);
                SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                return sf.format(date2);
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }


    public static String stringFormat(String str, NumberFormat numfor) {
        try {
            // Text that already contains a comma is treated as formatted and returned as is. Empty
            // input gives "0.00", and non-numeric text lands in the catch and also gives "0.00".
            if (TextUtils.isEmpty(str)) {
                str = "0.00";
            } else if (!str.contains(",")) {
                str = String.valueOf(numfor.format(Double.parseDouble(str)));
            }
            return str;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    public static String stringParse(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.contains(",")) {
                // Removes grouping commas so the result can be parsed, so "1,234.50" gives
                // "1234.50". Null or empty input gives "".
                str = str.replaceAll(",", "");
            }
        } else {
            return "";
        }

        return str;
    }

    public static String doubleToInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Truncates at the first '.', with no rounding: "12.99" gives "12", and ".5" gives "".
        if (str.contains(".") && str.indexOf(".") != -1) {
            str = str.substring(0, str.indexOf("."));
        }
        return str;
    }

    public static String stringFormat(double num, NumberFormat numfor) {
        try {
            // The result depends entirely on how the caller configured numfor, for example
            // getNumberFormat's fixed two decimals.
            return String.valueOf(numfor.format(num));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    //数字转化为中文
    public static String numberToChineseNum(String str) {
        // Only the exact strings "1" to "12" are mapped, for month-style labels. Anything else,
        // such as "0", "13" or null, is returned unchanged.
        Map<String, String> chinaMap = new HashMap<>();
        chinaMap.put("1", "一");
        chinaMap.put("2", "二");
        chinaMap.put("3", "三");
        chinaMap.put("4", "四");
        chinaMap.put("5", "五");
        chinaMap.put("6", "六");
        chinaMap.put("7", "七");
        chinaMap.put("8", "八");
        chinaMap.put("9", "九");
        chinaMap.put("10", "十");
        chinaMap.put("11", "十一");
        chinaMap.put("12", "十二");
        return !TextUtils.isEmpty(chinaMap.get(str)) ? chinaMap.get(str) : str;
    }


    /**
     * 获取文件存储的根目录
     * 放在外部存储目录下 /mnt/sdcard/Android/data/文件包名
     */
    public static String getFileRoot(Context context) {
        // 判断sd卡是否存在
        boolean sdExist = Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
        // The external app-specific files directory is used when storage is mounted and the
        // directory resolves. Otherwise the internal files directory is returned, which always
        // exists.
        if (sdExist) {
            File externalCacheDir = context.getExternalFilesDir(null);
            if (externalCacheDir != null) {
                return externalCacheDir.getAbsolutePath();
            }
        }

        // 获取应用内部文件存储路径 /data/data/文件包名
        return context.getFilesDir().getAbsolutePath();
    }

    public static NumberFormat getNumberFormat() {
        // A new instance is built on each call, so callers never share NumberFormat's mutable
        // state. It shows exactly two decimals with locale grouping, so 1234.5 gives "1,234.50" in
        // an English locale.
        NumberFormat numfor = NumberFormat.getInstance();
        numfor.setMinimumFractionDigits(2);
        numfor.setMaximumFractionDigits(2);
        return numfor;
    }

    /**
     * 退出登录清除本地数据
     *
     * @param context
     */
    public static void clearUserData(Context context) {
        if (context != null) {
            // Each session entry is overwritten with an empty string, not removed. A null context
            // skips everything, including the reset of AnalyzeUtils.token.
            PreferenceHelper.write(context, "userinfo", "userinfo", "");
            PreferenceHelper.write(context, PersonHsxtConfig.ACCOUNT, PersonHsxtConfig.ACCOUNT, "");
            PreferenceHelper.write(context, PersonHsxtConfig.GLOBAL, PersonHsxtConfig.GLOBAL, "");
            PreferenceHelper.write(context, PersonHsxtConfig.PERSON_INFO, PersonHsxtConfig.PERSON_INFO, "");
            PreferenceHelper.write(context, "token", "token", "");
            PreferenceHelper.write(context, "token", "resNo", "");
            PreferenceHelper.write(context, "token", "custId", "");
            AnalyzeUtils.token = "";
        }
    }


    public static void noLogin(Context context,String color) {
        // The order is: hide the progress HUD, wipe the stored session, stop the IM service, store
        // a null User, then notify subscribers. By the time StrongLandingEvent is handled,
        // checkIsLoginIn already sees a logged-out state.
        HSHud.dismiss();
        clearUserData(context);
        loginOutStopServer(context);
        User user = null;
        saveObjectToPreferences(user);
        EventBus.getDefault().post(new GyPersonEvent.StrongLandingEvent());
        // When BaseApplication.selectFlag is 1 or 4, or the context is null, the session is still
        // cleared but no login screen is opened.
        if (BaseApplication.selectFlag != 1 && BaseApplication.selectFlag != 4 && context != null) {
            HSActivityManager actManager = HSActivityManager.create();
            // 先关闭已打开的登录界面
            Activity a_t_y = actManager.findActivity(HsxtLoginAndRegisterActivity.class);
            // Any login screen already open is finished first, so only one instance of it is on
            // the stack after the new start.
            if (a_t_y != null) {
                actManager.finishActivity(a_t_y);
            }
            Intent intentLogin = new Intent(context, HsxtLoginAndRegisterActivity.class);
            intentLogin.putExtra("color",color);
            context.startActivity(intentLogin);
        }
    }


    /**
     * 截取定位城市名用于显示
     *
     * @param name
     * @return
     */
    public static String setTvLocationRec(String name) {
        String text = "";
        if (TextUtils.isEmpty(name))
            return text;
        name = name.trim();
        // String.trim only removes characters up to U+0020, so the full-width space U+3000 is
        // stripped by these loops. Each loop trims again in case normal spaces sit behind it.
        while (name.startsWith("　")) {//这里判断是否以全角空格符号开始
            name = name.substring(1, name.length()).trim();
        }
        while (name.endsWith("　")) { //这里判断是否以全角空格符号结束
            name = name.substring(0, name.length() - 1).trim();
        }
        // Names longer than two characters lose a trailing 市 and are then cut to two characters
        // plus "...". A five-character name ending in 市 shows its first two characters and "...",
        // while a three-character one shows just the two before 市.
        if (name.length() > 2) {
            if (name.endsWith("市")) {
                name = name.substring(0, name.length() - 1).trim();
            }
            if (name.length() > 2) {
                name = name.substring(0, 2) + "...";
            }
        }
        return name;
    }


    /**
     * 验证固话格式是否正确
     *
     * @param phone
     * @return
     */
    public static boolean CheckPhone(String phone) {
        // A landline starts with 0 plus 2 or 3 area digits. With a hyphen the local part has 7 or
        // 8 digits, without one it has 7 to 12, so "010-1234567" matches. Null input throws.
        Pattern pattern = Pattern.compile("[0]{1}[0-9]{2,3}-[0-9]{7,8}|[0]{1}[0-9]{2,3}[0-9]{7,12}");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * 验证鸿商开票 姓名、授权人、财务签章名
     * 英文名：英文字母，中间可含一个空白字符
     * 中文名：以中文起始，中间可含一个“·”和一个“•”，后接中文
     *
     * @param content 姓名、授权人、财务签章名
     * @return true 复合规则   false 不符合规则
     */
    public static boolean CheckInputContent(String content) {
        // The whole string must match. Because every part of the Latin alternative is optional,
        // the empty string matches and returns true. A Chinese name may hold one '·' and then one
        // '•', but only in that order, between CJK characters.
        Pattern pattern = Pattern.compile("[a-zA-Z]{0,}[\\s]{0,1}[a-zA-Z]{0,}|[\u4e00-\u9fa5]{1,}·{0,1}•{0,1}[\u4e00-\u9fa5]{0,}");
        Matcher matcher = pattern.matcher(content);
        return matcher.matches();
    }


    /**
     * 检查权限是否打开
     */
    public static boolean checkPermission(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        // The permission is checked for HSConfig.APP_PACKAGE_NAME, not for the context's own
        // package.
        return packageManager.checkPermission(permission, HSConfig.APP_PACKAGE_NAME) == PackageManager.PERMISSION_GRANTED ? true
                : false;
    }

    // 解决时间的分隔符是“-”
    public static String getStringDate(String paramString) {
        if (!TextUtils.isEmpty(paramString)) {
            // String.replace swaps every '-' for '/', so "a-b-c" gives "a/b/c". Null or empty
            // input gives "".
            if (paramString.contains("-")) {
                paramString = paramString.replace("-", "/");
            }
        } else {
            paramString = "";
        }
        return paramString;
    }

    /**
     * 时间格式化
     *
     * @param format  日期格式
     * @param olddata 原日期
     * @return 新日期
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(String format, String olddata) {
        String date = olddata;
        try {
            // Parses and re-formats with the same pattern to normalize the text. Any failure,
            // including a null pattern or date, returns the original string.
            SimpleDateFormat format1 = new SimpleDateFormat(format);
            Date date1 = format1.parse(date);
            date = format1.format(date1);
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将日期转换为指定格式
     *
     * @param paramString
     * @return
     */
    public static String getStringDate2(String format, String paramString) {
        Date d1 = null;
        String fromDate = null;
        try {
            // Tries "yyyy-MM-dd" first and falls back to parsing with the target format itself.
            // When both fail the result is null, not the input.
            d1 = new SimpleDateFormat("yyyy-MM-dd").parse(paramString);
            SimpleDateFormat sdf1 = new SimpleDateFormat(format);
            fromDate = sdf1.format(d1);
        } catch (ParseException e) {
            try {
                d1 = new SimpleDateFormat(format).parse(paramString);
                SimpleDateFormat sdf1 = new SimpleDateFormat(format);
                fromDate = sdf1.format(d1);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        return fromDate;
    }


    public static String getStringDate(String format, String oldFormat, String paramString) {
        // Returns the same value as getStringDate(paramString): every '-' becomes '/', and null or
        // empty input gives "".
        if (!TextUtils.isEmpty(paramString)) {
            if (paramString.contains("-")) {
                paramString = paramString.replace("-", "/");
            }
        } else {
            paramString = "";
        }
        return paramString;
    }

    /**
     * 展示运费
     *
     * @param postage
     * @return
     */
    public static String fomatPostage(String postage) {
        if (!TextUtils.isEmpty(postage)) {
            if (postage.contains(",")) {
                postage = postage.replaceAll(",", "");
            }

            // Whole values lose their decimals, so "12.00" gives "12" and "1,200.00" gives "1200",
            // while "12.5" stays "12.5". Non-numeric text throws NumberFormatException to the
            // caller.
            if (!(Double.parseDouble(postage) > (int) Double.parseDouble(postage))) {
                postage = (int) Double.parseDouble(postage) + "";
            }
        } else {
            postage = "";
        }
        return postage;
    }

    /**
     * 回到上一步
     *
     * @param mFragmentActivity
     */
    public static void popBackStack(FragmentActivity mFragmentActivity) {
        if (mFragmentActivity != null && mFragmentActivity.getFragmentManager() != null) {
            // popBackStack is asynchronous; the top fragment is removed on the next pass of the
            // main thread, not before this returns.
            mFragmentActivity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * 地址 去掉省
     *
     * @param address
     * @param cxt
     * @return
     */
    public static String getSplitAddress(String address, Context cxt) {
        // The first province name in resource order that prefixes the address is cut off, and the
        // loop then stops. If one name is a prefix of another, whichever comes first in the array
        // wins.
        String[] array = ApplicationHelper.instance.getResources().getStringArray(R.array.province_name);
        if (!StringUtils.isEmpty(address) && null != array && array.length > 0) {
            for (int i = 0; i < array.length; i++) {
                String str = array[i];
                if (!StringUtils.isEmpty(str) && address.startsWith(str)) {
                    address = address.substring(str.length());
                    break;
                }
            }
        } else {
            return address;
        }
        return address;
    }

    public static boolean isZhixiashi(String areaName) {
        // Matching uses contains, so any text that includes one of the seven resource names
        // counts, for example a full address.
        return !StringUtils.isEmpty(areaName) && (areaName.contains(ApplicationHelper.instance.getResources().getString(R.string.hsxt_bei_jing)) || areaName.contains(ApplicationHelper.instance.getResources().getString(R.string.hsxt_tian_jin)) || areaName.contains(ApplicationHelper.instance.getResources().getString(R.string.hsxt_shang_hai)) || areaName.contains(ApplicationHelper.instance.getResources().getString(R.string.hsxt_chong_qing)) || areaName.contains(ApplicationHelper.instance.getResources().getString(R.string.hssb_hong_kong)) || areaName.contains(ApplicationHelper.instance.getResources().getString(R.string.hssb_macau)) || areaName.contains(ApplicationHelper.instance.getResources().getString(R.string.hssb_taiwan)));
    }

    /**
     * 判断是否是香港,澳门或者台湾
     * @param areaName
     * @return
     */
    public static boolean isHongkongMacaoAndTaiwan(String areaName) {
        // Same contains test as isZhixiashi, limited to three of its names; every area that passes
        // here also passes isZhixiashi.
        return !StringUtils.isEmpty(areaName) && (areaName.contains(ApplicationHelper.instance.getResources().getString(R.string.hssb_hong_kong))
                || areaName.contains(ApplicationHelper.instance.getResources().getString(R.string.hssb_macau))
                || areaName.contains(ApplicationHelper.instance.getResources().getString(R.string.hssb_taiwan)));
    }

    /**
     * 隐藏软键盘
     *
     * @param view
     * @param context
     */
    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window that owns view, so the view must be attached; a
        // detached view has a null token and nothing is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 清除商品列表页面缓存数据
     */
    public static void clearCacheSurroundData() {
        // Each call wipes a whole preference file, so every key cached in these three files is
        // lost.
        clearObjectToPreferences("surroundBusinessData");
        clearObjectToPreferences("EcRecHomeFragmentData");
        clearObjectToPreferences("EcRecHomeFragmentDataSecond");
    }


    /**
     * 展示成功对话框，点击后回到上一步
     */
    public static void showDialoga(final FragmentActivity activity, String msg) {
        if (activity != null) {
            // Shows a non-cancelable success dialog whose single button leaves the current
            // fragment; a null activity shows nothing.
            final HSNewDialog dialog = new HSNewDialog(activity).buildDialog(false);
            dialog.setMessageIcon(activity.getResources().getDrawable(R.drawable.succeed));
            dialog.setTitle(msg);
            dialog.setSingleButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back stack is popped before the dialog is dismissed, so the pop is
                    // queued while the dialog is still open.
                    Utils.popBackStack(activity);
                    dialog.dissmiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 设置侧拉菜单的拉动灵敏度
     *
     * @param activity
     * @param drawerLayout
     * @param displayWidthPercentage
     */
    public static void setDrawerLeftEdgeSize(Activity activity, DrawerLayout drawerLayout,
                                             float displayWidthPercentage) {
        // Reaches the DrawerLayout's left ViewDragHelper by reflection and widens its edge touch
        // zone. If these internal field names are absent, the exception is printed and the drawer
        // keeps its default.
        if (activity == null || drawerLayout == null) return;
        try {
            // find ViewDragHelper and set it accessible
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField(
                    "mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);
            // find edgesize and set is accessible
            Field edgeSizeField = leftDragger.getClass().getDeclaredField(
                    "mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);

            // set new edgesize
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The zone only grows: on a 1080-pixel-wide screen with 0.3 it becomes max(current,
            // 324) pixels.
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize,
                    (int) (dm.widthPixels * displayWidthPercentage)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Field getDeclaredField(Object object, String fieldName) {
        Field field = null;
        Class<?> clazz = object.getClass();
        // Walks from the object's class up through its superclasses, stopping before Object, and
        // returns the first field with this name, private ones included. It returns null when none
        // matches. This is an instance method, so it needs a Utils instance.
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                field = clazz.getDeclaredField(fieldName);
                return field;
            } catch (Exception e) {
                // 这里甚么都不能抛出去，继续在父类中查找
            }
        }
        return null;
    }

    /**
     * 格式化鸿商编号
     *
     * @param hsnumber 鸿商编号
     * @return String
     */
    public static String formatHsNumber(String hsnumber) {
        if (TextUtils.isEmpty(hsnumber)) {
            hsnumber = "";
        } else {
            // Undoes the spacing added by HsReNoFormat: all spaces are removed, and null or empty
            // input gives "".
            if (hsnumber.contains(" "))
                hsnumber = hsnumber.replaceAll(" ", "");
        }
        return hsnumber;
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {
        // Each UTF-16 char is tested separately. A character above U+FFFF arrives as two surrogate
        // units in 0xD800–0xDFFF, outside every allowed range, so it counts as emoji. Control
        // characters such as 0x1 are also flagged.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否不是Emoji
     *
     * @param codePoint 比较的单个字符
     * @return
     */
    private static boolean isEmojiCharacter(int codePoint) {
        // True for the code points valid in XML text. Since callers pass a single char, the range
        // from 0x10000 can never match, and lone surrogates always fail.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }


    /**
     * 获取剩余内存
     *
     * @param context
     * @return
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        HSLoger.debug("可用内存---->>>" + mi.availMem / (1024 * 1024) + "MB----");//将获取的内存大小规格化
        // Integer division reports whole megabytes, so 1610612000 bytes gives 1535.
        return mi.availMem / (1024 * 1024);
    }

    /**
     * 请求获取令牌
     *
     * @param activity
     * @param mInfo
     */

    public static void getRoomdom(final Context activity, User mInfo) {
        // Requests the order token with a timestamp and, when a user is given, its custId.
        // Failures show the message both in the HUD and as a toast.
        String url = PersonHsxtConfig.getECHttpUrlV3(ApiUrlV3.EC_ORDER_ORDERCONTROLLER_GETTOKEN);

        StringParams params = new StringParams();
        params.put("time", System.currentTimeMillis() + "");
        if (mInfo != null) {
            params.put("custId", mInfo.getCustId());
        }

        UrlRequestUtils.getNoDialog(activity, url, params, new ServiceCallback() {
            @Override
            public void onFailure(String errorMsg) {
                HSHud.showErrorMessage(activity, errorMsg);
                ViewInject.toast(errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                    // 判断 retCode
                    if (null == jsonObject || StringUtils.isEmpty(jsonObject.getString("retCode")) || !"200".equals(jsonObject.getString("retCode"))) {
                        // A missing, empty or non-200 retCode only shows a connection hint, and
                        // the callback returns early.
                        ViewInject.toast(activity.getString(R.string.check_connection));
                        return;
                    }
                    jsonObject.getString("data");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * 获取复选框是否勾选
     */
    public static boolean getSharedpreference(Context context, String USERID, String key) {
        SharedPreferences settings = context.getSharedPreferences(USERID, Activity.MODE_PRIVATE);
        // The preference file is named by USERID, so each user keeps separate flags; an unset key
        // reads as false.
        return settings.getBoolean(key, false);
    }

    /**
     * 获取到系统时间
     * yyyy-MM-dd
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDateNow() {
        // new Date()为获取当前系统时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Uses the device's default time zone, so the date can differ from server dates around
        // midnight.
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * 获取到系统时间
     * 年月日时分秒
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSystemTime() {
        // new Date()为获取当前系统时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * 按固定格式转成时间戳
     *
     * @param simpleDateFormat
     * @param startTime
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static long getLongTime(String simpleDateFormat, String startTime) {
        // Any parse failure is printed and returns 0, so callers cannot tell a failure apart from
        // the epoch.
        SimpleDateFormat format = new SimpleDateFormat(simpleDateFormat);
        long dateLong = 0;
        try {
            Date dateDistance =format.parse(startTime);
            dateLong = dateDistance.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateLong;
    }


    /**
     * 计算天数
     *
     * @param startTime 开始时间戳
     * @return
     */
    public static long mathDays(long startTime) {
        long currentTime = System.currentTimeMillis();
        long ufferenceValue=currentTime-startTime;
        // Whole days elapsed, truncated toward zero: 36 hours gives 1. A start time 12 hours in
        // the future gives 0, and more than a day ahead gives a negative value.
        long days=ufferenceValue/(24*60*60*1000);
        return days;
    }

    /**
     * 根据手机的分辨率px(像素)转成dp
     * @param context
     * @param pxValue
     * @return
     */
    public  int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest whole number: 100 px at
        // density 3.0 is 33.33, giving 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 取后1天的日期
     * @param date
     * @return
     */
    public static String getNextDays(String date) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Date dateA = sdf.parse(date);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(dateA);
            // The Calendar rolls over month and year ends, so the last day of a month gives the
            // first of the next. Input must use "yyyy/MM/dd", and parse failures give "".
            calendar.add(calendar.DATE, 1);
            dateA = calendar.getTime();
            return sdf.format(dateA);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 判断Service是否工作
     *
     * @param mContext
     * @param serviceName 包名+服务地址
     * @return
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 40 running services are checked against the full class name. On newer
        // Android versions getRunningServices returns only the caller's own services, which still
        // covers the IM service checked at logout.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }


    /**
     * 退出登录时候判断服务是否已经被开启,如果开启,关闭服务
     *
     * @param mContext
     */
    public static void loginOutStopServer(Context mContext) {
        // The service is matched by its fully qualified class name, so renaming or moving that
        // class needs this string updated too.
        boolean isServer = isServiceWork(mContext, "com.gy.amobile.person.refactor.im.service.GyIMService");// 判断服务是否开启
        // 如果服务是开启状态,关闭服务
        if (isServer) {
            try {
                // Sleeps 100 ms on the calling thread, often the main thread during logout, before
                // asking ApplicationHelper to stop the service.
                Thread.sleep(100);
                ApplicationHelper.getInstatnce().stopService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 构建json
     * @param msgbean
     * @return
     */
    public static String buildJson(Hsim_MessageBean msgbean) {
        // Every payload carries mac and timeId. The message-type string then picks a branch that
        // fills type-specific fields, but only when the bean is the matching subclass. An unknown
        // type or a mismatched class leaves just these two keys, and a null type throws.
        com.alibaba.fastjson.JSONObject jso = new com.alibaba.fastjson.JSONObject();
        jso.put("mac", SystemTool.getMac());
        jso.put("timeId", msgbean.getGuid());
        // Text, image, video and audio payloads carry msg_content. All branches set sub_msg_code
        // "10101" and, along with the sender's nick and head icon, msg_type "2".
        if (msgbean.getMsgType().equals("00")) {
            if (msgbean instanceof Hsim_TextMessageBean) {
                Hsim_TextMessageBean tbean = (Hsim_TextMessageBean) msgbean;
                jso.put("msg_content", tbean.getMsgContent());
                jso.put("msg_code", "00");
                jso.put("msg_type", "2");
                jso.put("sub_msg_code", "10101");
                jso.put("msg_note", tbean.getFromNick());
                jso.put("msg_icon", tbean.getFromHead());
            }
        } else if (msgbean.getMsgType().equals("10")) {
            if (msgbean instanceof Hsim_ImageMessageBean) {
                Hsim_ImageMessageBean tbean = (Hsim_ImageMessageBean) msgbean;
                jso.put("msg_content", tbean.getMsgContent());
                jso.put("msg_code", "10");
                jso.put("msg_type", "2");
                jso.put("sub_msg_code", "10101");
                jso.put("msg_imageNailsUrl", tbean.getSmallImgUrl());
                jso.put("msg_note", tbean.getFromNick());
                jso.put("msg_icon", tbean.getFromHead());
            }

        } else if (msgbean.getMsgType().equals("14")) {
            if (msgbean instanceof Hsim_VideoMessageBean) {
                Hsim_VideoMessageBean tbean = (Hsim_VideoMessageBean) msgbean;
                jso.put("msg_content", tbean.getMsgContent());
                jso.put("msg_imageNail", tbean.getMsgImageNail());
                jso.put("msg_code", "14");
                jso.put("msg_type", "2");
                jso.put("sub_msg_code", "10101");
                jso.put("msg_note", tbean.getFromNick());
                jso.put("msg_icon", tbean.getFromHead());
            }

        } else if (msgbean.getMsgType().equals("13")) {
            if (msgbean instanceof Hsim_AudioMessageBean) {
                Hsim_AudioMessageBean tbean = (Hsim_AudioMessageBean) msgbean;
                jso.put("msg_content", tbean.getMsgContent());
                jso.put("msg_fileSize", tbean.getMsgFileSize());
                jso.put("msg_code", "13");
                jso.put("msg_type", "2");
                jso.put("sub_msg_code", "10101");
                jso.put("msg_note", tbean.getFromNick());
                jso.put("msg_icon", tbean.getFromHead());
            }

        } else if (msgbean.getMsgType().equals("11")) {
            if (msgbean instanceof Hsim_LocationMessageBean) {
                Hsim_LocationMessageBean tbean = (Hsim_LocationMessageBean) msgbean;
                // Location payloads have no msg_content; the place is sent as name, address,
                // longitude, latitude, POI and zoom level fields.
                jso.put("msg_code", "11");
                jso.put("msg_type", "2");
                jso.put("msg_note", tbean.getFromNick());
                jso.put("msg_icon", tbean.getFromHead());
                jso.put("map_name", tbean.getMap_name());
                jso.put("map_address", tbean.getMap_address());
                jso.put("map_lng", tbean.getMap_lng());
                jso.put("map_lat", tbean.getMap_lat());
                jso.put("map_poi", tbean.getMap_poi());
                jso.put("map_level", tbean.getMap_level());
                jso.put("sub_msg_code", "10101");
            }

        } else if (msgbean.getMsgType().equals("15")) {
            if (msgbean instanceof Hsim_ProdMessageBean) {
                Hsim_ProdMessageBean tbean = (Hsim_ProdMessageBean) msgbean;
                jso.put("msg_code", "15");
                jso.put("msg_type", "2");
                jso.put("msg_note", tbean.getFromNick());
                jso.put("msg_icon", tbean.getFromHead());
                jso.put("prod_name", tbean.getProd_name());
                jso.put("prod_des", tbean.getProd_des());
                jso.put("prod_price", tbean.getProd_price());
                jso.put("prod_pv", tbean.getProd_pv());
                jso.put("imageNailsUrl", tbean.getImageNailsUrl());
                jso.put("sub_msg_code", "10101");
            }

        } else if (msgbean.getMsgType().equals("16")) {
            if (msgbean instanceof Hsim_OrderMessageBean) {
                Hsim_OrderMessageBean tbean = (Hsim_OrderMessageBean) msgbean;
                jso.put("msg_code", "16");
                jso.put("msg_type", "2");
                jso.put("msg_note", tbean.getFromNick());
                jso.put("msg_icon", tbean.getFromHead());
                jso.put("order_no", tbean.getOrder_no());
                jso.put("order_type", tbean.getOrder_type());
                jso.put("order_time", tbean.getOrder_time());
                jso.put("order_price", tbean.getOrder_price());
                jso.put("order_pv", tbean.getOrder_pv());
                jso.put("order_state", tbean.getOrder_state());
                jso.put("sub_msg_code", "10101");
            }

        } else if (msgbean.getMsgType().equals("17")) {
            if (msgbean instanceof Hsim_ShareCompanyMsgBean) {
                Hsim_ShareCompanyMsgBean tbean = (Hsim_ShareCompanyMsgBean) msgbean;
                jso.put("msg_code", "17");
                jso.put("msg_type", "2");
                jso.put("msg_note", tbean.getFromNick());
                jso.put("msg_icon", tbean.getFromHead());
                jso.put("ent_name", tbean.getEnt_name());
                jso.put("ent_logo", tbean.getEnt_logo());
                jso.put("ent_hsnum", tbean.getEnt_hsnum());
                jso.put("ent_vshopid", tbean.getEnt_vshopid());
                jso.put("sub_msg_code", "10101");
            }

        } else if (msgbean.getMsgType().equals("18")) {
            if (msgbean instanceof Hsim_ShareProdMessageBean) {
                Hsim_ShareProdMessageBean tbean = (Hsim_ShareProdMessageBean) msgbean;
                jso.put("msg_code", "18");
                jso.put("msg_type", "2");
                jso.put("msg_note", tbean.getFromNick());
                jso.put("msg_icon", tbean.getFromHead());
                jso.put("prod_name", tbean.getProd_name());
                jso.put("msg_imageNailsUrl", tbean.getMsg_imageNailsUrl());
                jso.put("prod_id", tbean.getProd_id());
                jso.put("prod_type", tbean.getProd_type());
                jso.put("ent_vshopid", tbean.getEnt_vshopid());
                jso.put("sub_msg_code", "10101");
            }

        }
        return jso.toJSONString();
    }
}
