package com.dorronor.waimai.fragment

/** The live page: all lives. */
class LivePageFragment : LiveBaseFragment() {
    override val path = "client/live/list"
}
