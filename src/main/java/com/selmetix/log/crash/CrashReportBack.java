package com.selmetix.log.crash;

/**
 * Callback handed to CrashHandler.reportToServer for the upload outcome. The chunked uploader
 * (com.selmetix.log.crash.uplaod) also reports progress, per-unit results, error codes and
 * errors; a plain receiver only sees the outcome as a boolean.
 */
public interface CrashReportBack {

    /**
     * 上送是否成功
     */
    void onResponse(boolean success);

    default void onCompleted(boolean isSuccess, int errorCode, String msg) {
        onResponse(isSuccess);
    }

    default void onError(Throwable e, int errorCode) {
        onResponse(false);
    }

    default void onProgress(int progress, String phase) {
    }

    default void onUnitCompleted(String unitKey, boolean success, String message) {
    }

    /**
     * Receiver of the full result: a boolean outcome or an error arrives as onCompleted with its
     * code and message.
     */
    abstract class BaseCallback implements CrashReportBack {
        @Override
        public void onResponse(boolean success) {
            onCompleted(success, 0, null);
        }

        @Override
        public void onCompleted(boolean isSuccess, int errorCode, String msg) {
        }

        @Override
        public void onError(Throwable e, int errorCode) {
            onCompleted(false, errorCode, e != null ? e.getMessage() : null);
        }
    }
}
