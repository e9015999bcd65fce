package com.dorronor.mall.model

/** The mall home's comment section. */
class YpCommentBean(var title: String? = null, var items: List<Item>? = null) {
    class Item(var name: String? = null, var content: String? = null, var pictures: List<String>? = null)
}
