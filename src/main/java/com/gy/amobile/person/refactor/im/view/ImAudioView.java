/*
 * Implements push-to-talk voice recording on a button: pressing starts a recorder and a one-second
 * timer thread, and releasing either discards the recording or saves an outgoing audio message and
 * stops the recorder. The timer thread posts ticks to a main-thread handler. That handler updates
 * the elapsed-time label, ends the recording automatically at the maximum length, stops or cancels
 * the recorder, and can start an upload. The flags recording, isSend and canRecord and the counter
 * recodeTime are shared between the touch callbacks, the handler and the timer thread. setData
 * should run before a message is saved, because it supplies the target, nickname, icon and account
 * fields. Message times are shifted by an offset between a fetched server time and the device
 * clock, which a background thread measures once at construction.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gy.amobile.person.R;
import com.gy.amobile.person.lib.task.UploadAudioTask;
import com.gy.amobile.person.refactor.im.model.IMMessage;
import com.gy.amobile.person.refactor.im.model.ImConstants;
import com.gy.amobile.person.refactor.im.model.MsgContent;
import com.gy.amobile.person.refactor.im.tool.AudioRecorder2Mp3Util;
import com.gy.amobile.person.refactor.im.util.DateUtil;
import com.gy.amobile.person.refactor.im.util.MessageManager;
import com.gy.amobile.person.refactor.im.widget.BtnImageListener;
import com.gy.amobile.person.refactor.utils.Utils;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.StringUtils;

import java.io.File;
import java.util.Date;
import java.util.UUID;

public class ImAudioView implements View.OnTouchListener {
    /**
     * MAX_RECORD_TIME is counted in timer ticks of one second and compared with recodeTime, while
     * MIN_RECORD_TIME is in milliseconds and compared with wall-clock time since the press.
     */
    private static final int MAX_RECORD_TIME = 30;// 最长30秒
    private static final int MIN_RECORD_TIME = 1200;// 最短1.2秒
    private AudioRecorder2Mp3Util recoUtil = null;
    private String rawPath;
    private String mp3Path;
    private boolean recording;
    /**
     * Thread currently allowed to advance recodeTime.
     */
    private volatile Thread timerThread;
    private Activity activity;
    private int recodeTime;
    private View anim;
    private AnimationDrawable animationDrawable;
    private TextView tvTime, tvAudio, tvTip;
    private ImageView ivAudio;
    private float start = 0;
    private String tempPath;
    private boolean canClean;
    private RelativeLayout llAudio;
    /**
     * Time of the last ACTION_DOWN, whether accepted or rejected; it is used both for the press
     * debounce and for measuring press length on release.
     */
    private long lastClickTime = 0;
    /**
     * Both stay zero until the background fetch in initData finishes, and now() applies no offset
     * while org_server_tm is zero.
     */
    private long org_server_tm = 0;
    private long org_tablet_tm = 0;
    /**
     * Set when the maximum-length path has already saved and stopped the recording, so the later
     * ACTION_UP and ACTION_MOVE do nothing further.
     */
    private boolean isSend = false;
    public static final int MIN_SEND_MSG_TIME = 1000;
    /**
     * While false, onTouch ignores every event; it is cleared for a short cooldown after each
     * release or cancel.
     */
    private boolean canRecord = true;
    private String to;
    private String nickName;
    private String toMsgIcon;
    private String companyCustId;
    private String resNo;
    public ImChatMessageFragment imChatMessageFragment;
    /**
     * Seconds counted at the moment recording ends, stored into the message's file-size field by
     * saveMessageInfo.
     */
    private int reSaveTime;
    /**
     * Registers itself as the touch listener of tvAudio. initWidget looks up its views inside
     * llAudio, so llAudio must contain those ids, and the anim view's background must be an
     * AnimationDrawable or the cast fails.
     */
    public ImAudioView(FragmentActivity activity, TextView tvAudio,RelativeLayout llAudio,
            Handler uiHandler, ImChatMessageFragment imChatMessageFragment) {
        this.activity = activity;
        this.tvAudio = tvAudio;
        this.llAudio = llAudio;
        this.uiHandler = uiHandler;
        tvAudio.setOnTouchListener(this);
        this.imChatMessageFragment = imChatMessageFragment;
        initData();
        initWidget();
    }
    
    public void setData(String to,String nickName,String toMsgIcon,String resNo,String companyCustId) {
        this.to = to;
        this.nickName = nickName;
        this.toMsgIcon = toMsgIcon;
        this.resNo = resNo;
        this.companyCustId = companyCustId;
    }

    /**
     * If the time fetch throws, both time fields stay zero and message times fall back to the
     * device clock.
     */
    private void initData() {
        // 初始化服务器时间
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    org_server_tm = DateUtil.getBeijinTime();
                    org_tablet_tm = DateUtil.getCurTimeStamp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Recordings go under an hsim/audio directory on external storage, which is created if it
        // does not exist yet.
        tempPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "hsim" + File.separator + "audio";
        if (!new File(tempPath).exists()) {
            new File(tempPath).mkdirs();
        }
    }

    private void initWidget() {
        anim = llAudio.findViewById(R.id.im_audio_anim);
        tvTime = (TextView) llAudio.findViewById(R.id.im_audio_time);
        ivAudio = (ImageView) llAudio.findViewById(R.id.im_audio_iv);
        tvTip = (TextView) llAudio.findViewById(R.id.im_audio_tv);
        animationDrawable = (AnimationDrawable) anim.getBackground();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event unconsumed during the cooldown.
        if(!canRecord) {
            return false;
        }
        int id = view.getId();
        // Any clip that is playing is stopped before the touch is handled, so playback and
        // recording don't overlap.
        BtnImageListener.stopPlaying(BtnImageListener.GetPlayingPath());
        // Only touches on a view with id btn_audio are handled; any other view falls through and
        // still returns true.
        if (id == R.id.btn_audio) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long currentTime = System.currentTimeMillis();
                // Example: a press at 5000 ms after one at 4500 ms gives 500 < 1000 and is
                // rejected, and lastClickTime becomes 5000 so a rapid series of taps keeps being
                // rejected.
                if (currentTime - lastClickTime < MIN_SEND_MSG_TIME) {
                    lastClickTime = currentTime;
                    recording = false;
                    return false;
                }
                lastClickTime = currentTime;
                // recording becomes true only if the recorder actually started; otherwise no UI or
                // timer starts.
                recording = startRecording();// 开始录音
                if (recording) {
                    setAudioState(true);
                    isSend = false;
                    tvTime.setText("0:00");
                    animationDrawable.start();
                    // 每秒检查一次是否超出最大录制时间
                    timerThread = new Thread(recordThread);
                    timerThread.start();
                    // The press Y is kept so later events can detect an upward drag of more than
                    // 300 pixels, which means cancel.
                    start = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The overlay is reset on every release, even when no recording is running.
                setAudioState(false);
                if (!recording) {
                    return false;
                }
                recording = false;
                if (isSend) {
                    return false;
                }
                long currentUpTime = System.currentTimeMillis();
                // Example: pressed at 10000 ms and released at 11000 ms gives 1000 < 1200, so the
                // user sees a "too short" toast and the recording is discarded.
                if (currentUpTime - lastClickTime < MIN_RECORD_TIME) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.im_recorded_time_short),
                            Toast.LENGTH_SHORT).show();
                    cancelRecord();
                    return false;
                }
                // The tick count is taken before the stop message is handled.
                reSaveTime = recodeTime;
                float endY = event.getY();
                // Cancel and stop are both posted through the handler, so they run on the main
                // thread after this touch event returns.
                if (start - endY > 300) {
                    handler.sendEmptyMessage(ImConstants.IM_AUDIO_CANCEL_RECORD);
                } else {
                    // The message is saved and shown in the chat before the recorder has been
                    // stopped and converted; it points at mp3Path chosen in startRecording.
                    saveMessageInfo();
                    handler.sendEmptyMessage(ImConstants.IM_AUDIO_STOP_RECORD);
                }
                // After a completed release, new touches are ignored for 800 ms.
                canRecord = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canRecord = true;
                    }
                }, 800);
                break;
            // While the finger moves, the tip and icon switch using the same 300-pixel threshold
            // as ACTION_UP, so the UI shows which action a release will take.
            case MotionEvent.ACTION_MOVE:
                if (isSend) {
                    return true;
                }
                if (recording) {
                    float eventY = event.getY();
                    if (start - eventY > 300) {
                        tvTip.setText(activity.getResources().getString(R.string.im_release_cancle_send));
                        tvTip.setTextColor(activity.getResources().getColor(R.color.red));
                        ivAudio.setImageResource(R.drawable.im_audio_cancle);
                    } else {
                        tvTip.setText(activity.getResources().getString(R.string.im_move_up_cancle_send));
                        tvTip.setTextColor(activity.getResources().getColor(R.color.im_audio_send_color));
                        ivAudio.setImageResource(R.drawable.im_audio_send);
                    }
                }
                break;
            // A cancelled gesture discards the recording exactly like an upward drag.
            case MotionEvent.ACTION_CANCEL:
                recording = false;
                setAudioState(false);
                cancelRecord();
                break;
            }
        }
        return true;
    }

    
    /**
     * Takes the recorder reference and clears the field on the main thread, so the next
     * startRecording builds a new recorder. The stop and MP3 conversion then run on a worker
     * thread and report to handler.
     */
    private void stopRecord() {
        animationDrawable.stop();
        final AudioRecorder2Mp3Util util = recoUtil;
        recoUtil = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                releaseRecorder(util, handler);
            }
        }).start();
    }

    /**
     * Stops and converts, then calls cleanFile(1), then closes, in that order; a null recorder is
     * a no-op.
     */
    private void releaseRecorder(AudioRecorder2Mp3Util util, Handler resultHandler) {
        if (util != null) {
            util.stopRecordingAndConvertFile(resultHandler);
            util.cleanFile(1);
            util.close();
        }
    }
    
    /**
     * true shows the recording overlay and the "release to send" label. false hides it and also
     * resets the tip and icon to the send state, so a cancel hint from an earlier drag does not
     * carry over.
     */
    private void setAudioState(boolean state) {
        if(state) {
            llAudio.setVisibility(View.VISIBLE);
            tvAudio.setText(activity.getString(R.string.release_to_send_voice));
            tvAudio.setBackgroundResource(R.drawable.im_custom_edit_click);
            tvAudio.setTextColor(activity.getResources().getColor(R.color.im_item_lastmsg_cl));
        }else {
            llAudio.setVisibility(View.GONE);
            tvAudio.setText(activity.getString(R.string.im_hold_down_talk));
            tvAudio.setBackgroundResource(R.drawable.im_custom_edit_bg);
            tvAudio.setTextColor(activity.getResources().getColor(R.color.im_location_side));
            tvTip.setText(activity.getResources().getString(R.string.im_move_up_cancle_send));
            tvTip.setTextColor(activity.getResources().getColor(R.color.im_audio_send_color));
            ivAudio.setImageResource(R.drawable.im_audio_send);
        }
    }

    // 开始录制音频
    @SuppressLint("InlinedApi")
    public boolean startRecording() {
        // Both names come from separate currentTimeMillis calls, so the raw and MP3 file names can
        // differ by a millisecond.
        rawPath = tempPath + File.separator + System.currentTimeMillis() + ".raw";
        mp3Path = tempPath + File.separator + System.currentTimeMillis() + ".mp3";
        if (recoUtil == null) {
            recoUtil = new AudioRecorder2Mp3Util(activity, rawPath, mp3Path);
        }
        // canClean is false only before the first start; every later start first calls
        // cleanFile(3) on the recorder.
        if (canClean) {
            recoUtil.cleanFile(3); // 清理临时文件
        }
        boolean started = recoUtil.startRecording(); // 开始录制，生成临时文件
        canClean = true;
        return started;
    }

    // 结束录制音频
    public void stopRecording(Handler handler) {
        if (recoUtil != null) {
            // This handler receives the conversion result. Case IM_AUDIO_UPLOAD_RECORD, which starts
            // the upload, is not sent anywhere in this class.
            recoUtil.stopRecordingAndConvertFile(handler);// 停止录制并转换生成mp3文件
            recoUtil.cleanFile(1);
            recoUtil.close();
            recoUtil = null;
        }
    }

    // 取消录制
    private void cancelRecord() {
        animationDrawable.stop();
        canRecord = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canRecord = true;
            }
        }, 1000);
        final AudioRecorder2Mp3Util util = recoUtil;
        recoUtil = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                releaseRecorder(util, null);
            }
        }).start();
        if (!StringUtils.isEmpty(mp3Path)) {
            File file = new File(mp3Path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case ImConstants.IM_AUDIO_STOP_RECORD:
                stopRecord();
                break;
            case ImConstants.IM_AUDIO_UPLOAD_RECORD:
                upLoadAudio();
                break;
            case ImConstants.IM_AUDIO_SET_TIME:
                // 检查是否达到最大录制时间，否就发送handler更新显示录制时间
                if (!isSend && recording) {
                    // Example: on the 30th tick the label shows 0:30 and the message is saved and
                    // stopped as on a release. isSend becomes true so the user's eventual
                    // ACTION_UP returns early.
                    if (recodeTime >= MAX_RECORD_TIME) {
                        setTime(MAX_RECORD_TIME);
                        setAudioState(false);
                        recording = false;
                        isSend = true;
                        reSaveTime = recodeTime;
                        saveMessageInfo();
                        handler.sendEmptyMessage(ImConstants.IM_AUDIO_STOP_RECORD);
                        Toast.makeText(activity, activity.getResources().getString(R.string.im_reached_audio_longest_time),
                                Toast.LENGTH_SHORT).show();
                    }else {
                        setTime(recodeTime);
                    }
                }
                break;
            case ImConstants.IM_AUDIO_CANCEL_RECORD:
                cancelRecord();
                break;
            }
        }
    };
    /**
     * The loop runs only while recording is set and this thread is still the current timerThread.
     * Each pass sleeps one second, rechecks ownership so a replaced timer adds no tick, then
     * increments and posts a tick; an interrupt is only printed and the loop continues.
     */
    private Runnable recordThread = new Runnable() {
        public void run() {
            // Reset at each start. The value is written here on a worker thread and read on the UI
            // thread through message IM_AUDIO_SET_TIME.
            recodeTime = 0;
            while (recording && timerThread == Thread.currentThread()) {
                try {
                    Thread.sleep(1000);
                    if (timerThread != Thread.currentThread()) {
                        break;
                    }
                    recodeTime += 1;
                    HSLoger.debug("录音", "recodeTime====" + recodeTime);
                    handler.sendEmptyMessage(ImConstants.IM_AUDIO_SET_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Example: a server time of 1,000,000 ms fetched when the device read 999,000 ms gives +1000
     * ms, which is added to the current device time.
     */
    private Date now() {
        Date times = new Date();
        if (org_server_tm != 0) {
            times.setTime(times.getTime() + (org_server_tm - org_tablet_tm));
        }
        return times;
    }
    private IMMessage message;
    /**
     * Builds an outgoing audio message whose content, save path and image path are all mp3Path,
     * with the recorded seconds in the file-size field and `to` as both target and from-sub id. It
     * is stored through MessageManager and then appended to the chat fragment's list. Its time
     * uses the server-corrected now(), while created uses the raw device clock.
     */
    public void saveMessageInfo() {
        String time = DateUtil.date2Str(now(), "yyyy-MM-dd HH:mm:ss.SSS");
        HSLoger.debug("服务器北京时间---------" + time);
        message = new IMMessage();
        message.setSavePath(mp3Path);
        message.setTime(time);
        message.setDisplayType(8);
        message.setMsgType(1);
        message.setContent(mp3Path);
        MsgContent msgContent = new MsgContent();
        msgContent.setMsg_code("13");
        msgContent.setSub_msg_code("10101");
        msgContent.setMsg_type("2");
        msgContent.setMsg_icon(toMsgIcon);
        msgContent.setMsg_content(mp3Path);
        msgContent.setCompanyCustId(companyCustId);
        msgContent.setImg_path(message.getSavePath());
        msgContent.setMsg_note(nickName);
        msgContent.setMsg_fileSize(""+reSaveTime);
        msgContent.setRes_no(resNo);
        message.setMsgContent(msgContent);
        message.setStatus(7);
        message.setTargetId(to);
        message.setFromSubJid(to);
        message.setMsgParentId(UUID.randomUUID().toString());
        message.setMsgLoadState(7);
        message.setGuid(System.currentTimeMillis()+"");
        String created = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss.SSS", System.currentTimeMillis());
        message.setCreated(created);
        MessageManager.getInstance(activity).saveIMMessage(message);
        imChatMessageFragment.addItem(message);
    }

    private Handler uiHandler;
    /**
     * Uploads the message saved most recently by saveMessageInfo on a new thread, and the task
     * reports through uiHandler.
     */
    private void upLoadAudio() {
        UploadAudioTask upTask = new UploadAudioTask(uiHandler,message,activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                upTask.doTask();
            }
        }).start();
    }
    
    /**
     * Pads to two digits: 7 gives "0:07" and 15 gives "0:15". The minutes stay 0 because ticks are
     * capped at MAX_RECORD_TIME.
     */
    private void setTime(int recodeTime) {
        if(recodeTime > 9) {
            tvTime.setText("0:"+recodeTime);
        }else {
            tvTime.setText("0:0"+recodeTime);
        }
    }
    
}
