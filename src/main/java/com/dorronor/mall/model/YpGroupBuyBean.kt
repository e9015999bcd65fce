package com.dorronor.mall.model

/** The mall home's 团购 section. */
class YpGroupBuyBean(var title: String? = null, var items: List<YpGoodsItem> = emptyList())
