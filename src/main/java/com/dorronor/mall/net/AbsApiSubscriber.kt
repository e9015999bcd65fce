package com.dorronor.mall.net

import com.dorronor.common.utils.BaseResponse
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Takes one server answer: onSuccess with it, or onFailure with the server's error text when the
 * answer is a [BaseResponse] whose error is not 0, or with the exception when the request failed.
 */
abstract class AbsApiSubscriber<T> : DisposableSubscriber<T>() {
    abstract fun onSuccess(t: T?)

    abstract fun onFailure(t: Throwable?, error: String?)

    override fun onNext(t: T) {
        if (t is BaseResponse<*> && t.error != 0) onFailure(null, t.message) else onSuccess(t)
    }

    override fun onError(t: Throwable?) {
        onFailure(t, null)
    }

    override fun onComplete() {
    }
}
