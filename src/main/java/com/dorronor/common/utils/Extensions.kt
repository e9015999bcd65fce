package com.dorronor.common.utils

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

fun dp2px(dp: Int, context: Context): Float = dp * context.resources.displayMetrics.density

/** The view model of [owner]'s scope: an activity's is shared by its fragments. */
fun <T : ViewModel> obtainViewModel(owner: ViewModelStoreOwner, clazz: Class<T>): T =
    ViewModelProvider(owner).get(clazz)

/** 0 for text that is not a number */
fun String?.toDoubleValue(): Double = this?.toDoubleOrNull() ?: 0.0

fun String?.toIntValue(): Int = this?.toIntOrNull() ?: 0

/** With a leading currency sign: 25 gives "¥25.00". */
fun Double.moneyFormat(): String = "¥" + NumberFormatUtils.getInstance().format(this)

fun String?.moneyFormat(): String = toDoubleValue().moneyFormat()
