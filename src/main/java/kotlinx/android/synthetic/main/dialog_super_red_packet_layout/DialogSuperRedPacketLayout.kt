/*
 * Extension properties for a dialog's close button, list, prices and pay button. Every read calls
 * findViewById anew, so the dialog's content must already hold these ids.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.dialog_super_red_packet_layout

import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.waimai.R

// Hand-written replacement for the kotlin-android-extensions synthetic properties of layout dialog_super_red_packet_layout.
val Dialog.ivClose: ImageView get() = findViewById(R.id.ivClose)
val Dialog.rvList: RecyclerView get() = findViewById(R.id.rvList)
val Dialog.tv_old_price: TextView get() = findViewById(R.id.tv_old_price)
val Dialog.tv_price: TextView get() = findViewById(R.id.tv_price)
val Dialog.tv_pay: TextView get() = findViewById(R.id.tv_pay)
