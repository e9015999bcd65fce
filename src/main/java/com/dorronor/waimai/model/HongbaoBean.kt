package com.dorronor.waimai.model

import java.io.Serializable

/** A red envelope: [amount] off an order of at least [min_amount], until [ltime] (seconds). */
class HongbaoBean : Serializable {
    var id: String? = null
    var title: String? = null
    var amount: String? = null
    var min_amount: String? = null
    var ltime: String? = null
}
