/*
 * Wraps a Flowable so the progress dialog shows on subscription and closes in doFinally, after
 * completion, error or cancellation; with showDialog false the stream passes through untouched, as
 * BaseViewModel does for a null context.
 */
package com.dorronor.common.dialog

import android.content.Context
import com.dorronor.common.utils.ProgressDialogUtil
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

/** Shows a progress dialog over [context] while the request runs, when [showDialog]. */
class DialogTransformer<T>(private val context: Context?, private val showDialog: Boolean) :
    FlowableTransformer<T, T> {
    override fun apply(upstream: Flowable<T>): Publisher<T> =
        if (!showDialog) upstream else upstream
            .doOnSubscribe { ProgressDialogUtil.showProgressDialog(context) }
            .doFinally { ProgressDialogUtil.dismiss(context) }
}
