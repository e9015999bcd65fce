package com.dorronor.waimai.model

class VipRedPacketBean {
    /** A member's red packet; a [shop_id] above 0 marks it claimed. */
    class RedPacketBean {
        var title: String? = null
        var amount: String? = null
        var min_amount: String? = null
        var limit_time_label: String? = null
        var shop_id: String? = null
    }
}
