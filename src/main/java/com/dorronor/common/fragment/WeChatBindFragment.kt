package com.dorronor.common.fragment

import androidx.fragment.app.Fragment
import com.dorronor.waimai.R

/** Binds a new WeChat account to a phone; its form lies outside these files. */
class WeChatBindFragment : Fragment(R.layout.fragment_we_chat_bind)
