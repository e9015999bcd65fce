package com.dorronor.waimai.model

/** A red envelope. */
class HongbaoBean : DiscountBean()
