/*
 * Connect.uploadExLog calls exactly one of these two methods per upload, chosen by whether the
 * HTTP status is 2xx.
 */
package com.valronor.notifier;

/**
 * The answer to one upload; called on the upload's own thread.
 */
public interface UploadCallback {
    void onSuccess();

    void onFailed();
}
