package com.dorronor.waimai

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.common.utils.Api
import com.dorronor.server.WaimaiServer
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URI

/** Runs the server stand-in, on the port of the app's setting, with member 13800000001 logged in. */
abstract class ServerTest {
    lateinit var server: WaimaiServer
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = WaimaiServer.start(URI(app.getString(R.string.api_base_url)).port, DATA)
        Hawk.put(Api.TOKEN, "t1")
    }

    @After
    fun stopServer() = server.stop()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, as the server's answers come from another thread. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(10)
        }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    companion object {
        const val DATA = """{"wxapp_id": "gh_pay", "wechat": {"union-1": "13800000001"},
            "members": [{"phone": "13800000001", "token": "t1", "money": 50, "follows": ["a1"]}],
            "orders": [{"id": "1001", "phone": "13800000001", "amount": 30}, {"id": "1002", "phone": "13800000001", "amount": 80}],
            "lives": [{"anchor": "a1", "name": "L1", "status": "0", "startTime": "1765000000000", "endTime": "120"},
                      {"anchor": "a2", "name": "L2", "status": "1", "startTime": "1765000000000", "endTime": "0"}]}"""
    }
}

/** the row at [position], made in [parent] and bound as the list would */
fun <VH : RecyclerView.ViewHolder> RecyclerView.Adapter<VH>.row(parent: ViewGroup, position: Int): View =
    createViewHolder(parent, getItemViewType(position)).also { bindViewHolder(it, position) }.itemView
