/*
 * Shows a full-width bottom dialog that lists red packets and lets the user pick one against an
 * order amount. Picking an item subtracts that packet's amount from the order amount and shows the
 * result, with the original amount struck through above it. The confirm button passes the last
 * picked packet, or null if none was picked, to the caller's callback and then closes the dialog.
 */
package com.dorronor.waimai.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorronor.common.listener.BaseListener
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.waimai.R
import com.dorronor.waimai.adapter.RedPacketAdapter
import com.dorronor.waimai.model.RedPackageInfo
import kotlinx.android.synthetic.main.dialog_super_red_packet_layout.*

class RedPackageDialog(
    context: Context,
    private val packetList: List<RedPackageInfo>,
    private val amount: Double
) : Dialog(context, R.style.Dialog) {

    private lateinit var tvPrice: TextView
    // Set by the caller before the confirm button is tapped, because the tap invokes it with the
    // current selection.
    var onConfirmClickListener: ((RedPackageInfo?) -> Unit)? = null
    // Holds the last item the adapter reported and stays null until an item is clicked.
    private var packageInfo: RedPackageInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_super_red_packet_layout)

        // These window attributes are applied after setContentView so the dialog spans the full
        // width, wraps its height and sits at the bottom.
        val wl = window?.attributes
        wl?.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = wl
        window?.setGravity(Gravity.BOTTOM)

        ivClose.setOnClickListener {
            dismiss()
        }

        tvPrice = findViewById(com.caishenghuoquan.waimai.R.id.tv_price)

        rvList.layoutManager = LinearLayoutManager(context)

        // Both labels start at the full amount, and the strike-through flag is added to the
        // existing paint flags.
        tv_old_price.text = amount.moneyFormat()
        tv_old_price.paintFlags = tv_old_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        tvPrice.text = amount.moneyFormat()

        val packetAdapter = RedPacketAdapter(context)
        packetAdapter.addData(packetList)

        packetAdapter.setOnItemClickListener(object : BaseListener<RedPackageInfo>() {
            override fun onItemClick(position: Int, data: RedPackageInfo?) {
                packageInfo = data
                // The new price is the order amount minus the packet's amount, so 30.0 with a
                // packet amount of "5" shows 25.0; a null item leaves the full amount.
                var price = amount
                packageInfo?.let {
                    price -= it.amount.toDoubleValue()
                }
                // The struck-through original price is hidden when no packet is selected.
                tv_old_price.visibility = if (packageInfo == null) View.GONE else View.VISIBLE
                tvPrice.text = price.moneyFormat()
                Log.e("TAG", "onCreate2: ${tv_price.text}")
            }
        })

        rvList.adapter = packetAdapter

        tv_pay.setOnClickListener {
            // Null is passed through unchanged, and the dialog closes right after the callback.
            onConfirmClickListener?.invoke(packageInfo)
            dismiss()
        }
    }
}
