package com.dorronor.mall.model

/** The mall home's 推荐 section. */
class YpRecommendBean(var title: String? = null, var items: List<YpGoodsItem> = emptyList())
