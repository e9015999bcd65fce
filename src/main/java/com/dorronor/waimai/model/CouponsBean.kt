package com.dorronor.waimai.model

import java.io.Serializable

/** A shop's coupon: [amount] off an order of at least [min_amount], until [ltime] (seconds). */
class CouponsBean : Serializable {
    var id: String? = null
    var title: String? = null
    var amount: String? = null
    var min_amount: String? = null
    var ltime: String? = null
}
