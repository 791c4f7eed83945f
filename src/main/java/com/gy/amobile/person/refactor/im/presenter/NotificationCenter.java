/*
 * Posts the app's message notifications. setNotiType turns a received Notice into an Intent for
 * MainActivity. That Intent carries either a message code with its sub code, or a bundle
 * describing the sender or shop. noticeDefault then builds and posts the notification. Sound and
 * vibration follow flags in the setting preferences, a night quiet window and a five-second
 * throttle kept in currTime, which is the state shared between calls.
 */
package com.gy.amobile.person.refactor.im.presenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.gy.amobile.person.MainActivity;
import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.model.Notice;
import com.gy.amobile.person.refactor.im.tool.Emoparser;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

import java.util.Calendar;

/**
 * 通知调度中心
 *
 */
@SuppressLint("NewApi")
public class NotificationCenter {

    /**
     * Single shared instance, created lazily on the first getInstance call.
     */
    private static NotificationCenter notification;

    private NotificationManager nm;
    private String tokenJid;
    private boolean isDelivery = false;
    private long currTime;

    /**
     * Only the NotificationManager is taken from the context; the context itself is not kept.
     */
    private NotificationCenter(Context context) {
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The first caller's context creates the instance; contexts passed later are ignored.
     */
    public static NotificationCenter getInstance(Context context) {
        if (notification == null) {
            notification = new NotificationCenter(context);
        }

        return notification;
    }

    public void setTokenJid(String tokenJid) {
        this.tokenJid = tokenJid;
    }

    /**
     * @param smallIcon
     * @param ticker
     * @param message
     * @param notice    收到的通知
     */
    public void setNotiType(Context context, int smallIcon, String ticker, String message, Notice notice) {

        notice.getFrom();
        Intent intent = new Intent();

        MsgContent msgContent = notice.getMsgContent();
        try {

            // Messages of type "1" carry only their codes; any other type also gets a bundle for
            // opening the conversation with the sender.
            if ("1".equals(msgContent.getMsg_type())) {
                intent.putExtra("msgType", msgContent.getMsg_code());
                intent.putExtra("subSmgCode", msgContent.getSub_msg_code());
            } else {
                intent.putExtra("msgType", msgContent.getMsg_code());

                Bundle bundle = new Bundle();
                bundle.putString("to_msg_icon", msgContent.getMsg_icon());
                bundle.putString("nick_name", msgContent.getMsg_note());
                bundle.putString("to", notice.getFrom());
                // Without a res_no, friendId is the from value minus its first two characters, so
                // "ab1234" gives "1234". With a res_no, the bundle marks a shop message and
                // carries the vshop id and res_no instead.
                if (StringUtils.isEmpty(msgContent.getRes_no())) {
                    String fromJID = notice.getFrom();
                    String accountId = null;
                    // A from value shorter than two characters throws in substring. The catch then
                    // skips the bundle, but the intent still opens MainActivity with msgType set.
                    if (!StringUtils.isEmpty(fromJID))
                        accountId = fromJID.substring(2, fromJID.length());
                    bundle.putString("friendId", accountId);
                } else {
                    bundle.putBoolean("isShopMsg", true);
                    bundle.putString("merchantId", msgContent.getMsg_vshopId());
                    bundle.putString("resNo", msgContent.getRes_no());
                }

                intent.putExtra("bundle", bundle);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        intent.setClass(context, MainActivity.class);
        noticeDefault(context, smallIcon, ticker, message, intent, notice);
    }

    /**
     * @param intent 跳转activity 对象
     * @param ticker 通知简介
     */
    private void noticeDefault(Context context, int smallIcon, String ticker, String message, Intent intent, Notice
            notice) {
        try {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
            // notification and replaces its extras with those of the newest intent.
            PendingIntent appIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent
                    .FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(context);
            builder.setAutoCancel(true);
            builder.setSmallIcon(smallIcon);

            builder.setContentTitle(ticker);
            builder.setTicker(ticker);

            // Preference defaults: both quiet modes off, sound and vibration on.
            boolean isDay = PreferenceHelper.readBoolean(context, "setting", "isDay", false);
            boolean isNight = PreferenceHelper.readBoolean(context, "setting", "isNight", false);
            boolean voice = PreferenceHelper.readBoolean(context, "setting", "voice", true);
            boolean shock = PreferenceHelper.readBoolean(context, "setting", "shock", true);

            //距上次通知超过5秒才响铃或振动
            int defaults = 0;
            // currTime starts at 0, so the first call passes the throttle, and it is updated on
            // every call, even a silent one. Example: notices at 0 s, 3 s and 7 s. The first may
            // ring; the second is 3 s after the first and the third is 4 s after the second, so
            // both stay silent.
            long time = System.currentTimeMillis();
            if ((time - currTime) > 5000) {
                // isDay silences every notification. isNight allows sound or vibration only from
                // 8:00 up to 21:59.
                if (isDay) {
                    HSLoger.debug("全天免打扰时段");
                } else {
                    if (isNight) {
                        Calendar mCalendar = Calendar.getInstance();
                        mCalendar.setTimeInMillis(time);
                        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);// 获取当前小时
                        HSLoger.debug("当前时间 =" + hour);
                        if (hour >= 8 && hour < 22) {
                            // Both flags on gives DEFAULT_ALL, which also includes the default
                            // lights. Otherwise sound and vibrate are OR'ed in one by one, and
                            // with both off, defaults stay 0.
                            if (voice && shock) {
                                defaults = Notification.DEFAULT_ALL;
                            } else {
                                if (voice) {
                                    defaults |= Notification.DEFAULT_SOUND;
                                }
                                if (shock) {
                                    defaults |= Notification.DEFAULT_VIBRATE;
                                }
                            }
                        } else {
                            HSLoger.debug("夜晚免打扰时段,时间=" + hour);
                        }
                    } else {
                        if (voice && shock) {
                            defaults = Notification.DEFAULT_ALL;
                        } else {
                            if (voice) {
                                defaults |= Notification.DEFAULT_SOUND;
                            }
                            if (shock) {
                                defaults |= Notification.DEFAULT_VIBRATE;
                            }
                        }
                    }
                }
            }
            currTime = time;
            builder.setDefaults(defaults);

            CharSequence chars;
            // Only text containing one of these markup fragments is parsed as HTML; either way the
            // result then goes through Emoparser.emoCharsequence.
            if (message.contains("<div>") || message.contains("<br>") || message.contains("</div>") || message
                    .contains("&nbsp")) {
                chars = Html.fromHtml(message);
                chars = Emoparser.getInstance(context).emoCharsequence(chars);
            } else {
                chars = Emoparser.getInstance(context).emoCharsequence(message);
            }

            builder.setContentText(chars);
            builder.setContentInfo(chars);
            builder.setContentIntent(appIntent);

            Notification notification = builder.getNotification();
            // The fixed id 0 means each new notification replaces the previous one instead of
            // stacking.
            nm.notify(0, notification);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or posting clears all of this app's notifications.
            nm.cancelAll();
        }
    }

    //暂时不用
    @TargetApi(11)
    private void nitice(Context context, Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Builds a fixed sample notification that, posted with id 0 below, replaces whatever
        // noticeDefault last posted.
        Notification notify2 = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                .setTicker("TickerText:" + "您有新短消息，请注意查收！").setContentTitle("Notification Title")
                .setContentText("This is the notification message").setContentIntent(pendingIntent)
                .setNumber(1).getNotification();

        notify2.flags |= Notification.FLAG_AUTO_CANCEL;
        notify2.defaults = Notification.DEFAULT_ALL;

        nm.notify(0, notify2);
    }
}
