package com.dorronor.mall.model

/** The mall home's coupon section. */
class YpCouponBean(var title: String? = null, var items: List<Item> = emptyList()) {
    /** [amount] off an order of at least [min_amount] */
    class Item(var amount: String? = null, var min_amount: String? = null)
}
