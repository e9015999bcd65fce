package com.dorronor.waimai.model

/** The server's answer with a list of lives. */
class LiveListDataBean {
    var error: Int = -1
    var message: String? = null
    var data: DataBean? = null

    class DataBean {
        var list: List<LiveItemBean>? = null

        /**
         * A live: [startTime] in epoch ms; [status] "0" living, "1" not started, else a replay;
         * [endTime] the count the tag shows (watchers or views).
         */
        class LiveItemBean {
            var startTime: String = "0"
            var endTime: String? = null
            var name: String? = null
            var photo: String? = null
            var status: String? = null
            var products: List<ProductBean>? = null
        }

        class ProductBean {
            var name: String? = null
            var photo: String? = null
            var price: String? = null
        }
    }
}
