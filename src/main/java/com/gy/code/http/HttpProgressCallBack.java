package com.gy.code.http;

import com.gy.code.common.Callback;

/**
 * 上传/下载回调，另有进度通知
 */
public class HttpProgressCallBack<T> extends HttpCodeCallBack<T> implements Callback.ProgressCallback<T> {

    /**
     * @param total         总字节数，未知时为 -1
     * @param current       已传字节数
     * @param isDownloading true 为下载，false 为上传
     */
    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }
}
