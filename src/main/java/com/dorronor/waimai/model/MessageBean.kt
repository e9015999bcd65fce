package com.dorronor.waimai.model

/** A message; [dateline] is seconds since the epoch, [is_read] "1" once read. */
class MessageBean {
    var title: String? = null
    var content: String? = null
    var is_read: String? = null
    var dateline: String = ""
}
