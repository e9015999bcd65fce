package com.dorronor.waimai.fragment

/** The attention page: the lives of the anchors the member follows. */
class LiveAttentionListFragment : LiveBaseFragment() {
    override val path = "client/live/attention"
}
