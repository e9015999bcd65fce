package com.dorronor.mall.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import com.dorronor.common.dialog.DialogTransformer
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.ToastUtil
import com.dorronor.waimai.utils.GsonConvertForRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    private val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Posts [json] to [path], with a progress dialog over [context] when one is given; [onAnswer]
     * takes the server's answer on the main thread, and a failed request shows its toast.
     */
    protected fun post(path: String, json: JSONObject, context: Context?, onAnswer: (BaseResponse<String>) -> Unit) {
        addDisposable(HttpUtils.postWithObserver(path, json.toString())
            .map(object : GsonConvertForRx<BaseResponse<String>>() {})
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(DialogTransformer(context, context != null))
            .subscribe({ onAnswer(it) }, { ToastUtil.show(it.message) }))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
