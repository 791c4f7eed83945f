/*
 * Records a short video clip for a chat screen and returns its file path and frame size to the
 * calling activity as the result. Surface callbacks and onResume open and preview the camera, and
 * setupCamera picks the video, preview and picture sizes that the recorder later reuses. The
 * record button's touch handler drives everything else: pressing starts a MediaRecorder plus two
 * background loops, one counting seconds and one advancing the progress bar, and both stop when
 * their shared flags are cleared. Releasing the button stops recording, then sends, previews or
 * deletes the clip depending on how far the finger slid sideways. A Handler carries timer ticks,
 * progress redraws and recorder events back to the UI thread.
 */
package com.gy.amobile.person.refactor.im.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.person.R;
import com.gy.amobile.person.refactor.im.util.CameraUtil;
import com.gy.amobile.person.refactor.im.util.FileUtils;
import com.gy.amobile.person.refactor.im.widget.ProgressView;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.org.ffmpeg.android.FfmpegController;

import java.io.File;
import java.util.List;

/**
 * IM(聊天界面)  拍摄视频
 */
public class ImCameraVideo extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        SurfaceHolder.Callback {
    /********************
     * 常量
     *****************************************/
    private final static int MAX_RECORD_TIME = 15; // 录像最大长度 15秒
    /**
     * Measured in milliseconds, from the accepted press to the release; a shorter hold discards
     * the clip.
     */
    private static final int MIN_RECORD_TIME = 1500; // 录像最短时间  1.5s
    /**
     * Minimum gap in milliseconds between two accepted presses of the record button; closer
     * presses are ignored.
     */
    public static final int MIN_SEND_MSG_TIME = 2000; // 点击间隔时间  2s
    /********************
     * 控件
     *****************************************/
    private SurfaceView surfaceView;
    private ImageView mBtnRecord; // 点击录像按钮
    private ImageView mCancle; // 取消
    private ImageView mSwitchCameraView; // 切换摄像头
    private TextView mVideoTv; // 录像时文字提示
    private TextView mVideoTime; // 录像时候显示当前录像时间
    private ProgressView mProgressView;//自定义进度条
    private LinearLayout mVideoTimeLl; // 录制时间提示部分
    private ImageView mPreVideo; // 播放
    private ImageView mDelVideo; // 删除
    /********************
     * 变量
     *****************************************/
    private MediaRecorder mediaRecorder;
    private Camera mCamera;
    private SurfaceHolder mHolder;
    /**
     * Whole seconds recorded so far, written only by recordThread and shown through handler
     * message 3.
     */
    private int recordTime;
    /**
     * Name of the clip being recorded, built from the current time in start(); the send, preview
     * and delete paths all rebuild the full path from thumPath and this name.
     */
    private String fileName;
    /**
     * Directory the clips are actually written to, created in initData.
     */
    private String thumPath;
    private String videoPath;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Keeps runThread looping and message 4 reposting; cleared on release and in onPause.
     */
    private boolean isRun;
    /**
     * Time of the last press, accepted or not; also the start time used to judge whether a
     * recording was long enough.
     */
    private long lastClickTime;
    /**
     * True only when the latest press was accepted, so a release that follows a rejected press is
     * ignored.
     */
    private boolean recording;
    /**
     * Set when the recorder stopped itself at the time limit, so the later release no longer sends
     * or deletes anything.
     */
    private boolean isSend = false;
    private FfmpegController fc;
    /**
     * X position of the accepted press, compared with later positions to detect a sideways slide.
     */
    private float start;
    /**
     * Frame size picked in setupCamera; it is set on the recorder and returned with every result.
     */
    private int video_width;
    private int video_height;
    private int recorderRotation;// 摄像头录制角度

    @SuppressLint("NewApi")
    @Override
    public void setRootView() {
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
        setContentView(R.layout.im_camera_video);
    }



    @SuppressLint("NewApi")
    @Override
    protected void initWidget() {
        super.initWidget();
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        mBtnRecord = (ImageView) findViewById(R.id.btn_shutter_record);
        mCancle = (ImageView) findViewById(R.id.btn_cancle);
        mSwitchCameraView = (ImageView) findViewById(R.id.btn_switch_camera);
        mPreVideo = (ImageView) findViewById(R.id.pre_video);
        mDelVideo = (ImageView) findViewById(R.id.del_video);
        mVideoTv = (TextView) findViewById(R.id.record_video_tv);
        mVideoTimeLl = (LinearLayout) findViewById(R.id.im_video_time_ll);
        mVideoTime = (TextView) findViewById(R.id.im_video_time);
        mProgressView = (ProgressView) findViewById(R.id.progress_view);

        // Registers this activity for surface events, so the preview starts once the surface
        // exists and the camera is released when it goes away.
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        mCancle.setOnClickListener(this);
        mDelVideo.setOnClickListener(this);
        mPreVideo.setOnClickListener(this);
        mSwitchCameraView.setOnClickListener(this);
        // The record button reacts to touch instead of clicks because pressing, sliding and
        // releasing each mean something different.
        mBtnRecord.setOnTouchListener(this);
    }

    @SuppressWarnings("deprecation")
    private void setupCamera(Camera mCamera) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is used only when the camera supports it; otherwise the camera
            // keeps its default focus mode.
            if (focusModes != null && focusModes.size() > 0) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

            }
            List<Camera.Size> videoSiezes = null;
            if (parameters != null) {
                videoSiezes = parameters.getSupportedVideoSizes();
            }
            Camera.Size videoSize;
            // When the camera lists no dedicated video sizes, a fixed 1280 by 720 frame is
            // assumed.
            if (videoSiezes != null && videoSiezes.size() > 0) {
                videoSize = CameraUtil.getInstance().getPropVideoSize(videoSiezes, 720);
                video_width = videoSize.width;
                video_height = videoSize.height;
                HSLoger.debug("video_width===" + video_width);
                HSLoger.debug("video_height===" + video_height);
            } else {
                video_width = 1280;
                video_height = 720;
            }
            // 1.设置预览大小
            Camera.Size previewSize = CameraUtil.getInstance().getPropPreviewSize(parameters.getSupportedPreviewSizes(),
                    video_width);
            parameters.setPreviewSize(previewSize.width, previewSize.height);

            // 2.设置保存的图片尺寸
            Camera.Size pictrueSize = CameraUtil.getInstance().getPropPictureSize(parameters.getSupportedPictureSizes(),
                    video_width);
            parameters.setPictureSize(pictrueSize.width, pictrueSize.height);
            // All size choices are applied in a single setParameters call, after every field has
            // been set.
            mCamera.setParameters(parameters);

            RelativeLayout llHeader = (RelativeLayout) findViewById(R.id.camera_header_bar);
            RelativeLayout llBottom = (RelativeLayout) findViewById(R.id.camera_bottom_bar);

            // The header and bottom bars share the space left outside a 4:3 area as wide as the
            // inherited width value; for example, width 1080 and height 1920 give vHeight 810 and
            // bars (1920 - 810) / 2 = 555 pixels tall each.
            int vHeight = width * 3 / 4;
            int topHeight = (height - vHeight) / 2;
            RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(width, topHeight);
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(width,
                    topHeight);
            headParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            llBottom.setLayoutParams(bottomParams);
            llHeader.setLayoutParams(headParams);
        }
    }


    @Override
    protected void initData() {
        super.initData();
        // Clips are written under thumPath; the video directory is only created here.
        thumPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hsim"
                + File.separator + "thumPath";
        videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hsim"
                + File.separator + "video";

        // Failure to create the directories is logged and ignored, so a later recording that
        // cannot write its file shows up only as a failed start.
        try {
            if (!new File(thumPath).exists()) {
                new File(thumPath).mkdirs();
            }

            if (!new File(videoPath).exists()) {
                new File(videoPath).mkdirs();
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Cancel closes the screen without setting a result.
            case R.id.btn_cancle:
                finish();
                break;
            case R.id.btn_switch_camera:
                switchCamera();
                break;
            default:
                break;
        }

    }

    /**
     * Stops and frees the recorder and resets the time label and button image; any exception from
     * stopping, such as a recording with no data, is caught and logged.
     */
    private void stopRecord() {
        try {
            mVideoTime.setText("0\"");
            if (mediaRecorder != null) {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
            }
            mBtnRecord.setBackgroundResource(R.drawable.btn_shutter_record);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否正在录像中
     */
    private boolean isRecording = false;
    /**
     * Thread currently allowed to advance recordTime.
     */
    private volatile Thread timerThread;
    /**
     * 记录录像时间
     */
    private Runnable recordThread = new Runnable() {
        @Override
        public void run() {
            // Each new timer thread restarts the count from zero.
            recordTime = 0;
            while (isRecording && timerThread == Thread.currentThread()) {
                try {
                    // Sends the tick first, so the label shows 0" right away, then 1", 2" and so
                    // on after each sleep.
                    handler.sendEmptyMessage(3);

                    Thread.sleep(1000);
                    // Checked again after the sleep because a newer press may have replaced this
                    // thread during the second it was asleep.
                    if (timerThread != Thread.currentThread()) {
                        break;
                    }
                    recordTime++;
                    // The count stops itself after the limit: when recordTime reaches 16, which is
                    // greater than 15, isRecording is cleared and the loop ends, so the label last
                    // shows 15".
                    if (recordTime > MAX_RECORD_TIME) {
                        isRecording = false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Advances the progress bar by one step about every 10 ms while isRun holds; the redraw itself
     * is driven by handler message 4.
     */
    private Runnable runThread = new Runnable() {
        @Override
        public void run() {
            // The step counter is local, so each new run starts the bar from zero; 15 seconds give
            // roughly 1500 steps, fewer if sleeps run long.
            int recordingTime = 0;
            while (isRun) {
                try {
                    Thread.sleep(10);
                    mProgressView.setCurrent(recordingTime);
                    recordingTime++;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, so every view change requested by the timer and recorder
            // callbacks happens here.
            switch (msg.what) {
                case 1: // 达到最长录制时间
                    ViewInject.toast(ImCameraVideo.this, getResources().getString(R.string.im_reached_video_longest_time));
                    mCancle.setVisibility(View.VISIBLE);
                    mDelVideo.setVisibility(View.VISIBLE);
                    mBtnRecord.setBackgroundResource(R.drawable.btn_shutter_record);
                    // Marks the clip as already finished, so the release that comes after the
                    // automatic stop returns early.
                    isSend = true;
                    String savePath = "";
                    // The result is set and the screen closed only when the message carries the
                    // file path.
                    if (msg.obj instanceof String) {
                        savePath = (String) msg.obj;
                        Intent intent = new Intent();
                        intent.putExtra("savePath", savePath);
                        intent.putExtra("video_width", video_width);
                        intent.putExtra("video_height", video_height);
                        ImCameraVideo.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                // Sent one second after a release that was too short; it stops the recorder and
                // deletes the file named by fileName at the moment it is handled.
                case 0: // 录制时间太短，删除录制的视频
                    stopRecord();
                    File file = new File(thumPath, fileName);
                    if (file.exists()) {
                        FileUtils.delete(file);
                    }
                    break;
                case 3:
                    mVideoTime.setText(recordTime + "\"");
                    break;

                // Redraws the progress bar and reposts itself every 30 ms. It keeps running while
                // isRun holds and message 4 is not removed.
                case 4:
                    if (mProgressView != null && isRun) {
                        mProgressView.invalidate();
                        sendEmptyMessageDelayed(4, 30);
                    }

                    break;

                // Returns the path in msg.obj, or an empty path if none is given, together with
                // the frame size.
                case 6:// 发送小视频
                    String video_path = "";
                    if (msg.obj instanceof String) {
                        video_path = (String) msg.obj;
                    }
                    Intent mIntent = new Intent();
                    mIntent.putExtra("savePath", video_path);
                    mIntent.putExtra("video_width", video_width);
                    mIntent.putExtra("video_height", video_height);
                    ImCameraVideo.this.setResult(RESULT_OK, mIntent);
                    finish();
                    break;
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only missing resources are caught; other exceptions propagate to the caller.
        try {
        if (v.getId() == R.id.btn_shutter_record) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    long currentTime = System.currentTimeMillis();
                    HSLoger.debug("currentTime - lastClickTime ==" + (currentTime - lastClickTime));
                    HSLoger.debug("lastClickTime ==" + lastClickTime);
                    // A rejected press still moves lastClickTime forward; for example presses at 0
                    // ms and 1500 ms: the second is rejected because 1500 < 2000, and a third at
                    // 3000 ms is rejected too because only 1500 ms passed since 1500.
                    if (currentTime - lastClickTime < MIN_SEND_MSG_TIME) {
                        HSLoger.debug("录像touch---点击时间太快时返回dowm");
                        lastClickTime = currentTime;
                        recording = false;
                        return false;
                    }
                    HSLoger.debug("录像touch---  录像down");
                    recording = true;
                    isSend = false;
                    lastClickTime = currentTime;
                    HSLoger.debug("开始录像");
                    // During recording, the preview and delete targets appear at their small size
                    // and cancel and camera switch are hidden.
                    mPreVideo.setVisibility(View.VISIBLE);
                    mDelVideo.setVisibility(View.VISIBLE);
                    mCancle.setVisibility(View.GONE);
                    mSwitchCameraView.setVisibility(View.GONE);
                    mVideoTimeLl.setVisibility(View.VISIBLE);

                    mBtnRecord.setImageResource(R.drawable.btn_shutter_video_click);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            getResources().getDimensionPixelSize(R.dimen.x33),
                            getResources().getDimensionPixelSize(R.dimen.x33));
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mDelVideo.setLayoutParams(params);
                    mDelVideo.setImageResource(R.drawable.im_btn_del_video);

                    RelativeLayout.LayoutParams preParams = new RelativeLayout.LayoutParams(
                            getResources().getDimensionPixelSize(R.dimen.x33),
                            getResources().getDimensionPixelSize(R.dimen.x33));
                    preParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mPreVideo.setLayoutParams(preParams);
                    mPreVideo.setImageResource(R.drawable.im_video_pre_uncheck);
                    mVideoTv.setVisibility(View.GONE);

                    start = event.getX();
                    // A pending too-short message is handled now, before start() replaces
                    // fileName; handled later it would stop the new recorder and delete the new
                    // clip.
                    if (handler.hasMessages(0)) {
                        handler.removeMessages(0);
                        handler.handleMessage(Message.obtain(handler, 0));
                    }
                    // Starts the recorder before the timer and progress loops so their count lines
                    // up with the recording.
                    start();
                    // The guards keep a second timer or progress loop from starting when the
                    // previous one is still marked as running.
                    if (!isRecording) {
                        isRecording = true;
                        timerThread = new Thread(recordThread);
                        timerThread.start();
                    }

                    if (!isRun) {
                        isRun = true;
                        new Thread(runThread).start();
                        mProgressView.start();
                        mProgressView.invalidate();

                        // Any earlier redraw message is dropped first so only one 30 ms redraw
                        // chain runs.
                        handler.removeMessages(4);
                        handler.sendEmptyMessage(4);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Sliding more than a quarter of the inherited width value to the left
                    // highlights preview and sliding that far right highlights delete; for width
                    // 1080 the threshold is 270 pixels, and a smaller slide resets the target to
                    // its small size.
                    float move = event.getX();
                    if (start > move) {
                        if (start - move > width / 4) {
                            mPreVideo.setLayoutParams(new RelativeLayout.LayoutParams(
                                    getResources().getDimensionPixelSize(R.dimen.x61),
                                    getResources().getDimensionPixelSize(R.dimen.x61)));
                            mPreVideo.setImageResource(R.drawable.im_video_pre_check);
                            mVideoTv.setText(getResources().getString(R.string.im_release_to_pre_video));
                            mVideoTv.setVisibility(View.VISIBLE);
                        } else {
                            RelativeLayout.LayoutParams preResetParams = new RelativeLayout.LayoutParams(
                                    getResources().getDimensionPixelSize(R.dimen.x33),
                                    getResources().getDimensionPixelSize(R.dimen.x33));
                            preResetParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            mPreVideo.setLayoutParams(preResetParams);
                            mPreVideo.setImageResource(R.drawable.im_video_pre_uncheck);
                            mVideoTv.setVisibility(View.GONE);
                        }
                    } else {
                        if (move - start > width / 4) {
                            mDelVideo.setLayoutParams(new RelativeLayout.LayoutParams(
                                    getResources().getDimensionPixelSize(R.dimen.x61),
                                    getResources().getDimensionPixelSize(R.dimen.x61)));
                            mDelVideo.setImageResource(R.drawable.im_btn_del_video_click);
                            mVideoTv.setText(getResources().getString(R.string.im_release_to_del));
                            mVideoTv.setVisibility(View.VISIBLE);
                        } else {
                            RelativeLayout.LayoutParams delResetParams = new RelativeLayout.LayoutParams(
                                    getResources().getDimensionPixelSize(R.dimen.x33),
                                    getResources().getDimensionPixelSize(R.dimen.x33));
                            delResetParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            mDelVideo.setLayoutParams(delResetParams);
                            mDelVideo.setImageResource(R.drawable.im_btn_del_video);
                            mVideoTv.setVisibility(View.GONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // When the recorder already stopped at the time limit, the result was sent by
                    // message 1, so the release is consumed and does nothing more.
                    if (isSend) {
                        return true;
                    }

                    if (!recording) {
                        HSLoger.debug("录像touch---点击时间太快时返回up ");
                        return false;
                    }
                    HSLoger.debug("录像touch--- 录像 up");
                    mPreVideo.setVisibility(View.GONE);
                    mDelVideo.setVisibility(View.GONE);
                    mCancle.setVisibility(View.VISIBLE);
                    mVideoTimeLl.setVisibility(View.GONE);
                    mSwitchCameraView.setVisibility(View.VISIBLE);
                    mVideoTv.setText(getResources().getString(R.string.im_hold_record));
                    mVideoTv.setVisibility(View.VISIBLE);
                    mBtnRecord.setImageResource(R.drawable.btn_shutter_video);

                    mProgressView.stop();
                    mProgressView.setCurrent(0);
                    mProgressView.invalidate();
                    // Clearing both flags ends the second counter and the progress loop, whatever
                    // happens next.
                    isRecording = false;
                    isRun = false;
                    float up = event.getX();
                    long lastUpTime = System.currentTimeMillis();
                    // 录像时间太短不录像
                    if (lastUpTime - lastClickTime < MIN_RECORD_TIME) {
                        HSLoger.debug("录像touch---录像时间太短--  不录像");
                        ViewInject.toast(this,getResources().getString(R.string.im_recorded_video_time_short));
                        handler.sendEmptyMessageDelayed(0, 1000);
                        // isRecording was cleared just above, so this returns false.
                        return isRecording;
                    }
                    // The recorder must be stopped before the file is checked, because its length
                    // is only final after stop.
                    stopRecord();
                    File recorded = new File(thumPath, fileName);
                    // A missing or empty file means nothing usable was recorded, so nothing is
                    // sent.
                    if (!recorded.exists() || recorded.length() == 0) {
                        ViewInject.toast(this,getResources().getString(R.string.im_recorded_video_time_short));
                        return false;
                    }
                    // The release position picks the outcome: far left opens the preview screen
                    // with request code 7, far right deletes the clip, and any shorter slide sends
                    // the clip as the result.
                    if (start > up) {
                        if (start - up > width / 4) {
                            Intent intent = new Intent(this, ImInternetVideo.class);
                            intent.putExtra("path", thumPath + File.separator + fileName);
                            intent.putExtra("isPreView", true);
                            startActivityForResult(intent, 7);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("savePath", thumPath + File.separator + fileName);
                            intent.putExtra("video_width", video_width);
                            intent.putExtra("video_height", video_height);
                            ImCameraVideo.this.setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        if (up - start > width / 4) {
                            // After deleting, the screen stays open and the progress bar is reset
                            // for another attempt.
                            FileUtils.delete(new File(thumPath, fileName));
                            mProgressView.setCurrent(0);
                            mProgressView.invalidate();
                            handler.removeMessages(4);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("savePath",thumPath + File.separator + fileName);
                            intent.putExtra("video_width", video_width);
                            intent.putExtra("video_height", video_height);
                            ImCameraVideo.this.setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    break;
            }

        }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode: when the preview screen returns RESULT_SEND, the current
        // recording is sent back as this screen's result.
        switch (resultCode) {
            case ImInternetVideo.RESULT_SEND:
                Intent intent = new Intent();
                intent.putExtra("savePath",thumPath + File.separator + fileName);
                intent.putExtra("video_width", video_width);
                intent.putExtra("video_height", video_height);
                ImCameraVideo.this.setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened only when none is held, for example after onPause or
        // surfaceDestroyed released it; the preview starts here only if the holder is already set.
        if (mCamera == null) {
            mCamera = getCamera(mCameraId);
            if (mHolder != null) {
                if (mCamera != null) {
                    startPreview(mCamera, mHolder);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing both flags makes the timer and progress loops exit before the recorder and
        // camera are released.
        isRecording = false;
        isRun = false;
        stopRecord();
        releaseCamera();
    }

    /**
     * 获取摄像头
     */
    private Camera getCamera(int CameraId) {
        // Returns null when the camera cannot be opened; the exception is only logged.
        Camera mCamera = null;
        try {
            mCamera = Camera.open(CameraId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCamera;
    }

    @SuppressWarnings("deprecation")
    public void switchCamera() {
        // The current camera must be released before another can be opened.
        releaseCamera();
        // Cycles through camera ids; with two cameras, 0 becomes 1 and 1 becomes 0, and with a
        // single camera the id stays 0.
        mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
        mCamera = getCamera(mCameraId);
        if (mHolder != null) {
            startPreview(mCamera, mHolder);
        }
    }

    /**
     * Configures sizes, attaches the surface, then computes the recording rotation for this camera
     * id before the preview starts; start() later reads recorderRotation. Any failure, including a
     * null camera, is caught and logged.
     */
    private void startPreview(Camera mCamera, SurfaceHolder mSurfaceHolder) {
        try {
            setupCamera(mCamera);
            mCamera.setPreviewDisplay(mSurfaceHolder);
            recorderRotation = CameraUtil.getInstance().getRecorderRotation(mCameraId);
            CameraUtil.getInstance().setCameraDisplayOrientation(this, mCameraId, mCamera);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            HSLoger.debug("surfaceChanged");
            // The preview is stopped before being restarted so the new surface settings apply.
            mCamera.stopPreview();
            startPreview(mCamera, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(mCamera, mHolder);
        HSLoger.debug("surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here sets mCamera to null, which lets onResume open the camera again later.
        releaseCamera();
        HSLoger.debug("surfaceDestroyed");
    }

    /**
     * Stops the preview and frees the camera, then clears the field so a later open is not
     * skipped.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Configures and starts a new recording into thumPath under a fresh time-based name; any
     * failure is only logged, so callers cannot tell if recording started.
     */
    protected void start() {
        try {
            fileName = System.currentTimeMillis() + ".mp4";
            final File file = new File(thumPath, fileName);
            // A recorder left from an earlier failed stop is reset and reused instead of being
            // created again.
            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder();
            } else {
                mediaRecorder.reset();
            }
            // The camera is unlocked before being handed to the recorder, as MediaRecorder
            // requires.
            mCamera.unlock();
            mediaRecorder.setCamera(mCamera);
            mediaRecorder.setOrientationHint(recorderRotation);
            // Sources are set before the profile is applied, as setProfile needs them.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            mediaRecorder.setAudioChannels(2);
            CamcorderProfile mProfile = null;
            // The first profile the device supports is used, checked in this order: 720p, 1080p,
            // high, then low.
            if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
                mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
            } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
                mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
            } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
                mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW)) {
                mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
            }
            if (mProfile != null) {
                // The chosen profile is overridden to AAC mono audio at 16000 Hz and H.264 video
                // before being applied.
                mProfile.audioCodec = MediaRecorder.AudioEncoder.AAC;
                mProfile.audioChannels = 1;
                mProfile.audioSampleRate = 16000;
                mProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
                mediaRecorder.setProfile(mProfile);
            }
            // These calls come after setProfile, so the size, bitrates and frame rate here replace
            // the profile's values: 768 * 1024 = 786432 bit/s video and 16 * 1024 = 16384 bit/s
            // audio.
            mediaRecorder.setVideoSize(video_width, video_height);
            mediaRecorder.setVideoEncodingBitRate(768 * 1024);
            mediaRecorder.setAudioEncodingBitRate(16 * 1024);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            // The limit is 15 * 1000 = 15000 ms; reaching it triggers the info listener below.
            mediaRecorder.setMaxDuration(MAX_RECORD_TIME * 1000);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    // On a recorder error the recorder is stopped if possible and always released
                    // and cleared, so the next press creates a new one.
                    if (mediaRecorder != null) {
                        try {
                            mediaRecorder.stop();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        mediaRecorder.release();
                        mediaRecorder = null;
                        HSLoger.debug("Error");
                    }
                }
            });
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Code 800 posts the clip path as message 1, which the handler treats as
                    // reaching the longest time; the recorder is then stopped and freed here.
                    if (what == 800) {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = file.getAbsolutePath();
                        handler.sendMessage(message);
                        if (mediaRecorder != null) {
                            mediaRecorder.stop();
                            mediaRecorder.reset();
                            mediaRecorder.release();
                            mediaRecorder = null;
                        }
                    }
                }
            });
            // prepare must succeed before start; both run after every setting above.
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
