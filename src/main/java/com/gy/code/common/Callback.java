package com.gy.code.common;

/**
 * 请求回调接口
 */
public interface Callback {

    /**
     * 通用回调：成功、失败、取消各一次，最后总是 onFinished
     */
    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        /**
         * @param isOnCallback true 表示异常来自 onSuccess 本身
         */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    /**
     * 带进度的回调
     */
    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onLoading(long total, long current, boolean isDownloading);
    }

    /**
     * 可取消的请求
     */
    interface Cancelable {
        void cancel();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
