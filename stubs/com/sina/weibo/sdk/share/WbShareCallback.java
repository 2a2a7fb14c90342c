// Stand-in for the Sina Weibo SDK (not served by Maven Central): the outcome of a share. The newer
// SDK calls onComplete/onError/onCancel; the older one's names (onWbShareSuccess/Fail/Cancel) are
// what those reach when a callback only implements the older ones.
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    default void onComplete() {
        onWbShareSuccess();
    }

    default void onError(UiError error) {
        onWbShareFail();
    }

    default void onCancel() {
        onWbShareCancel();
    }

    default void onWbShareSuccess() {
    }

    default void onWbShareFail() {
    }

    default void onWbShareCancel() {
    }
}
