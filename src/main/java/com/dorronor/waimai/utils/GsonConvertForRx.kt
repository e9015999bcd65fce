package com.dorronor.waimai.utils

import com.google.gson.Gson
import io.reactivex.functions.Function
import java.lang.reflect.ParameterizedType

/** Parses a body with Gson into T, read from the anonymous subclass: object : GsonConvertForRx<X>() {} */
abstract class GsonConvertForRx<T> : Function<String, T> {
    override fun apply(body: String): T =
        Gson().fromJson(body, (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0])
}
