/*
 * Hosts two live-stream tab fragments in one fl_content container, showing the home page at start
 * and switching tabs by hiding the current fragment and showing or adding the chosen one. Each tab
 * click also sets which tab view is selected.
 */
package com.dorronor.waimai.activity

import com.dorronor.waimai.R
import com.dorronor.waimai.fragment.LiveAttentionListFragment
import com.dorronor.waimai.fragment.LiveBaseFragment
import com.dorronor.waimai.fragment.LivePageFragment
import kotlinx.android.synthetic.main.activity_live.*

class LiveActivity : BaseActivity() {
    private var fragments = ArrayList<LiveBaseFragment>()
    // Holds the fragment now on screen. initView sets it before any tab can be clicked, which a
    // lateinit property needs to avoid throwing.
    private lateinit var currentPage: LiveBaseFragment

    override fun initView() {
        setContentView(R.layout.activity_live)
        val livePageFragment = LivePageFragment()
        val liveAttentionListFragment = LiveAttentionListFragment()
        fragments.add(livePageFragment)
        fragments.add(liveAttentionListFragment)
        currentPage = livePageFragment
        fl_content.removeAllViews()
        val beginTransaction = supportFragmentManager.beginTransaction()
        // Only the home fragment is added at start. The attention fragment is added on its first
        // switch.
        beginTransaction.add(com.caishenghuoquan.waimai.R.id.fl_content,currentPage)
        beginTransaction.commit()
        mTvTabHome.isSelected = true
        mTvTabHome.setOnClickListener { switchPage(livePageFragment); mTvTabHome.isSelected = true; mTvTabAttention.isSelected = false }
        mTvTabAttention.setOnClickListener { switchPage(liveAttentionListFragment); mTvTabHome.isSelected = false; mTvTabAttention.isSelected = true }

    }

    // Choosing the fragment already shown commits an empty transaction. Otherwise the old fragment
    // is hidden rather than removed, so it keeps its state, and the new one is shown if it was
    // added before or added to fl_content if not. For example, home → attention adds attention,
    // then attention → home only shows home again.
    fun switchPage(fragment: LiveBaseFragment) {
        val beginTransaction = supportFragmentManager.beginTransaction()
        if(currentPage!=null){
            if (currentPage!=fragment){
                if(!currentPage.isHidden){
                    beginTransaction.hide(currentPage)
                }
                // Reassigned only after hide has been queued, because that call has to use the old
                // reference.
                currentPage = fragment
                if(fragment.isAdded){
                    beginTransaction.show(currentPage)
                }else{
                    beginTransaction.add(com.caishenghuoquan.waimai.R.id.fl_content,currentPage)
                }
            }
        }
        beginTransaction.commit()
    }

    override fun initData() {

    }
}
