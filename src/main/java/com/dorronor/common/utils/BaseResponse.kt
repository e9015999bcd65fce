package com.dorronor.common.utils

/** The server's answer: error 0 is success, else message says why. */
class BaseResponse<T>(
    val error: Int = -1,
    val message: String? = null,
    val data: T? = null
)
