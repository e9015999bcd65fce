package com.dorronor.waimai.model

import java.io.Serializable

/** What red envelopes and coupons share: [amount] off an order of at least [min_amount], until [ltime] (seconds). */
open class DiscountBean : Serializable {
    var id: String? = null
    var title: String? = null
    var amount: String? = null
    var min_amount: String? = null
    var ltime: String? = null
}
