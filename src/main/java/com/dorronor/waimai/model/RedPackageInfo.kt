/*
 * Plain holder of a red packet's title, amounts and time fields.
 */
package com.dorronor.waimai.model

class RedPackageInfo {
    var title: String? = null
    var amount: String? = null
    var min_amount: String? = null
    var ltime: String? = null
    var limit_time_label: String? = null
}
