@file:Suppress("unused")
package kotlinx.android.synthetic.main.activity_live

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.dorronor.waimai.R

// Hand-written replacement for the kotlin-android-extensions synthetic properties of layout activity_live.
val Activity.fl_content: FrameLayout get() = findViewById(R.id.fl_content)
val Activity.mTvTabHome: TextView get() = findViewById(R.id.mTvTabHome)
val Activity.mTvTabAttention: TextView get() = findViewById(R.id.mTvTabAttention)
