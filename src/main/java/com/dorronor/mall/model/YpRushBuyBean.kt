package com.dorronor.mall.model

/** The mall home's 抢购 section. */
class YpRushBuyBean(var title: String? = null, var items: List<YpGoodsItem> = emptyList())
