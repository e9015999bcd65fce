/*
 * Callbacks of HttpUtils.postUrl; request receives the posted path.
 */
package com.dorronor.common.utils;

public interface OnRequestSuccessCallback {
    void onBeforeAnimate();

    void onSuccess(String request, String result);

    void onErrorAnimate();
}
