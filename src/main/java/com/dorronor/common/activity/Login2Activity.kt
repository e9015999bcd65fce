/*
 * Hosts the login fragments and closes itself when a login ends; getProtocolStr turns the protocol
 * text into links for whichever view shows it.
 */
package com.dorronor.common.activity

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import androidx.lifecycle.Observer
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.BaseActivity

/** The login screen: its fragments (nav graph login_nav_graph) start at ValidateCodeLoginFragment. */
class Login2Activity : BaseActivity() {
    override fun initView() {
        setContentView(R.layout.activity_login2)
    }

    override fun initData() {
        // Activity-scoped, so the fragments that use requireActivity() share this instance; any
        // value posted to loginSuccess finishes the screen.
        obtainViewModel(this, ValidateCodeViewModel::class.java).loginSuccess.observe(this, Observer { finish() })
    }

    companion object {
        /** The protocol line, its 《用户政策》 and 《隐私协议》 opening their pages. */
        @JvmStatic
        fun getProtocolStr(context: Context): SpannableString {
            val text = context.getString(R.string.login_protocol)
            val spannable = SpannableString(text)
            for ((name, url) in listOf("《用户政策》" to R.string.user_policy_url, "《隐私协议》" to R.string.privacy_policy_url)) {
                // Only each name's first occurrence gets a link, covering name.length characters
                // from there, so the text is expected to contain both names.
                val start = text.indexOf(name)
                spannable.setSpan(URLSpan(context.getString(url)), start, start + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }
    }
}
