package com.dorronor.mall.model

/** The mall home's 砍价 section. */
class YpBargainBean(var title: String? = null, var items: List<YpGoodsItem> = emptyList())
