/*
 * WeChat auth details that LoginViewModel.loginByWeChat posts to the server.
 */
package com.dorronor.common.model

class WeChatLoginBean {
    var openid: String? = null
    var unionid: String? = null
    var name: String? = null
    var imageUrl: String? = null
}
