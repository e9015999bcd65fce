package com.dorronor.common.model

/** A web page's payment: the server path [api] with its [params], and the page to go back to. */
class WebPaymentJson(
    var api: String = "",
    var params: Any? = null,
    var code: String? = null,
    var rebackurl: String? = null
)
