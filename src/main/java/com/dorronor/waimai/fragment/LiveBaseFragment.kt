/*
 * Each page inflates a list, posts its subclass's path with no body, parses the answer into
 * LiveListDataBean on an IO thread and fills the adapter on the main thread. The subscription is
 * kept so that destroying the view disposes of it.
 */
package com.dorronor.waimai.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.ToastUtil
import com.dorronor.waimai.R
import com.dorronor.waimai.adapter.LiveReplayListAdapter
import com.dorronor.waimai.model.LiveListDataBean
import com.dorronor.waimai.utils.GsonConvertForRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** A page of the live screen: the list of lives that the server gives at [path]. */
abstract class LiveBaseFragment : Fragment() {
    protected abstract val path: String
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rvLive = view.findViewById<RecyclerView>(R.id.rv_live)
        rvLive.layoutManager = LinearLayoutManager(context)
        val adapter = LiveReplayListAdapter(requireContext())
        rvLive.adapter = adapter
        // An answer with error 0 fills the list, using an empty one when data or its list is null.
        // Any other error code, or a failed request, shows the message as a toast.
        request = HttpUtils.postWithObserver(path, null)
            .map(object : GsonConvertForRx<LiveListDataBean>() {})
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.error == 0) adapter.setData(it.data?.list.orEmpty()) else ToastUtil.show(it.message)
            }, { ToastUtil.show(it.message) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops a late answer from reaching the adapter of a view that is gone.
        request?.dispose()
    }
}
