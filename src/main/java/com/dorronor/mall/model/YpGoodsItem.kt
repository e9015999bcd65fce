package com.dorronor.mall.model

/** A goods item of the mall's sections. */
class YpGoodsItem(
    var name: String? = null,
    var photo: String? = null,
    var price: String? = null
)
