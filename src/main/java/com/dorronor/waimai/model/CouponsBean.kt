package com.dorronor.waimai.model

/** A shop's coupon. */
class CouponsBean : DiscountBean()
