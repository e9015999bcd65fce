/*
 * Login screen that offers three ways to sign in: an SMS code sent to a typed phone number, WeChat
 * authorisation, and one-click login through the JVerification SDK. The first tap handler of each
 * path calls checkPolicy and stops if the agreement box is unticked. Requests go to two view
 * models. Their LiveData flags come back through initObserver, which drives navigation to the
 * code-input and WeChat-bind screens. onActivityCreated must create both view models before
 * initObserver and initView run. initView must also run before loginAuth, because it fills
 * winWidth, which both dialog configs read.
 */
package com.dorronor.common.fragment

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.VerifyListener

import com.dorronor.common.activity.Login2Activity
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.utils.ProgressDialogUtil
import com.dorronor.common.utils.ToastUtil
import com.dorronor.common.utils.dp2px
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ValidateCodeLoginFragment : Fragment() {
    /**
     * Obtained from the activity, so other fragments of the same activity share it; it carries the
     * SMS-sent flag and the WeChat profile between screens.
     */
    private lateinit var codeViewModel: ValidateCodeViewModel
    /**
     * Becomes true in initView only when JVerification is initialised and usable on this device.
     */
    private var haveShowLoginDialog = false
    /**
     * Scoped to this fragment, so its flags are observed only while this fragment lives.
     */
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Shorter side of the display in pixels; stays 0 until initView measures it, and both dialog
     * configs convert it to dp.
     */
    private var winWidth = 0
    /**
     * Lazy, so RxPermissions is built on the first one-click tap, when the fragment is already
     * attached.
     */
    internal val rxPermission by lazy { RxPermissions(this) }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_validate_code_login, container, false)

    /**
     * View models are created first because initObserver and the click handlers in initView
     * dereference the lateinit fields.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        codeViewModel =
            obtainViewModel(requireActivity(), ValidateCodeViewModel::class.java)
        loginViewModel =
            obtainViewModel(this, LoginViewModel::class.java)
        // Observers use viewLifecycleOwner, which is available here because onCreateView has
        // already returned the view.
        initObserver()
        initView()
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                activity?.finish()
            }
        })

        requireView().findViewById<ImageView>(R.id.ivWechat).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (!checkPolicy()) {
                    return
                }
                // The time of the last accepted tap is kept in the view's tag; the -500 default
                // makes the first tap always pass. Example: a tap at 1000 ms is accepted, one at
                // 1300 ms is dropped (300 ≤ 500), and one at 1600 ms passes because only accepted
                // taps update the tag.
                val lastClick = v.tag as? Long ?: -500L
                if (System.currentTimeMillis() - lastClick > 500) {
                    v.tag = System.currentTimeMillis()
                    doWeChatLogin()
                }
            }
        })

        requireView().findViewById<TextView>(R.id.tvAccountLogin)
            .setOnClickListener { Navigation.findNavController(it).navigate(R.id.action_account_login) }
        requireView().findViewById<EditText>(R.id.etPhoneNum)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Runs on every edit. The clear icon shows for any text, and the code button
                // enables at 11 or more characters, with no other format check.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    requireView().findViewById<ImageView>(R.id.ivCleanPhoneNum).visibility =
                        if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvGetValidateCode).isEnabled =
                        s != null && s.length >= 11
                }
            })
        requireView().findViewById<ImageView>(R.id.ivCleanPhoneNum)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Clearing the field fires onTextChanged again, which hides the clear icon and
                    // disables the code button.
                    requireView().findViewById<EditText>(R.id.etPhoneNum).setText(null)
                }
            })
        requireView().findViewById<TextView>(R.id.tvGetValidateCode)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!checkPolicy()) {
                        return
                    }
                    // Sends the raw field text; the move to the code-input screen happens later,
                    // in the sendSmsSuccessFlag observer.
                    codeViewModel.getValidateCode(
                        requireView().findViewById<EditText>(R.id.etPhoneNum).text.toString()
                    )
                }
            })
        requireView().findViewById<TextView>(R.id.tvProtocol).apply {
            // The protocol text carries clickable spans, which respond only once
            // LinkMovementMethod is set.
            text = Login2Activity.getProtocolStr(requireContext())
        }
        // 开始协议文本的点击事件
        requireView().findViewById<TextView>(R.id.tvProtocol).apply {
            movementMethod = LinkMovementMethod.getInstance()
        }
        // 去掉点击时在暗背景
        requireView().findViewById<TextView>(R.id.tvProtocol).apply {
            highlightColor = Color.TRANSPARENT
        }
        requireView().findViewById<TextView>(R.id.tvLogin).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (!checkPolicy()) {
                    return
                }
                // Permission is requested on every tap; if the user denies it, the subscriber does
                // nothing and shows no message.
                rxPermission.request(Manifest.permission.READ_PHONE_STATE)
                    .subscribe { t ->
                        if (t) {
                            // SDK readiness is checked again at tap time, so a device that was
                            // usable at view creation but no longer is gets a toast.
                            val isInit: Boolean = JVerificationInterface.isInitSuccess()
                            val checkVerifyEnable =
                                JVerificationInterface.checkVerifyEnable(context)
                            if (isInit && checkVerifyEnable) {
                                loginAuth()
                            } else {
                                ToastUtil.show(R.string.不支持认证)
                            }
                        }
                    }
            }
        })
        // Takes the shorter side so the value is the same in either orientation; for example, a
        // 2340×1080 display gives 1080.
        activity?.windowManager?.defaultDisplay?.let {
            val outSize = Point()
            it.getSize(outSize)
            winWidth = if (outSize.x > outSize.y) {
                (outSize.y)
            } else {
                (outSize.x)
            }
        }
        val isInit: Boolean = JVerificationInterface.isInitSuccess()
        val checkVerifyEnable = JVerificationInterface.checkVerifyEnable(context)
        // The one-click button's visibility is decided once, when the view is built.
        if (isInit && checkVerifyEnable) {
            haveShowLoginDialog = true
            requireView().findViewById<TextView>(R.id.tvLogin).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvLogin).visibility = View.GONE
        }
    }

    /**
     * Installs both orientation configs before the SDK opens its page, so it can pick the layout
     * for the current orientation.
     */
    internal fun loginAuth() {

        //设置授权页面样式
        JVerificationInterface.setCustomUIWithConfig(
            getDialogPortraitConfig(),
            getDialogLandscapeConfig()
        )
        //拉起授权页面
        JVerificationInterface.loginAuth(context, VerifyListener { code, content, operator ->
            Log.e("MainActivity", "code:" + code + ",operator:" + operator)
            // Only code 6000 passes content on to loginViewModel.loginAuth; every other code is
            // just logged, and the user sees no message.
            if (code == 6000) {
                loginViewModel.loginAuth(content, context)
            } else {
                Log.e("MainActivity", "code:" + code + ",content:" + content + ",operator:" + operator)
            }
        })
    }

    /**
     * Adds 0.5 before truncation so the result rounds to the nearest dp; for example, 1081 px at
     * density 3.0 gives 360.33 + 0.5 = 360.83, which becomes 360.
     */
    private fun px2dip(context: Context, pxValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /****** 对话框模式-横竖屏不同布局设置  */
//弹窗模式是授权页作为一个弹窗展示在屏幕中央
    private fun getDialogPortraitConfig(): JVerifyUIConfig {
        //屏幕宽度，单位dp
        val winWidthDp = px2dip(requireContext(), winWidth)
//弹窗的宽高设置
        val dialogWidth: Int = winWidthDp - 60 //弹窗宽
        // Width follows the screen while height is fixed; a 360 dp screen gives a dialog of 300 ×
        // 300 dp.
        val dialogHeight = 300 //弹窗高

//弹窗模式
        val configBuilder =
            JVerifyUIConfig.Builder().setDialogTheme(dialogWidth, dialogHeight, 0, 0, false)
        configBuilder.setLogoHidden(true)
//获取手机号控件xy偏移量
        configBuilder.setNumFieldOffsetY(104).setNumberColor(Color.BLACK)
//slogan文本xy偏移量
        configBuilder.setSloganOffsetY(135)
            .setSloganTextColor(-0x2f2f27)
//授权按钮xy偏移量
        configBuilder.setLogBtnOffsetY(161)
//隐私栏xy偏移量
        configBuilder.setPrivacyOffsetY(15)
//复选框图片设置
        configBuilder.setCheckedImgPath("cb_chosen")
            .setUncheckedImgPath("cb_unchosen")
        // Overrides the BLACK number colour set above, since the builder keeps the last value
        // given.
        configBuilder.setNumberColor(-0xdddcd8)
//登录按钮背景图片
        configBuilder.setLogBtnImgPath("bg_login_shape")
        // Set again further down to false; that later value is the one used for the agreement box.
        configBuilder.setPrivacyState(true)
//登录按钮文本
        configBuilder.setLogBtnText("一键登录")
//登录按钮高宽
        configBuilder.setLogBtnHeight(40)
        configBuilder.setLogBtnWidth(250)
        configBuilder.setAppPrivacyColor(-0x44433b, -0x766701)
        // The empty middle arguments leave nothing between the two quoted pieces except the SDK's
        // own protocol name.
        configBuilder.setPrivacyText("登录即同意《", "", "", "》并授权获取本机号码")
        configBuilder.setPrivacyCheckboxHidden(false)
//协议CheckBox默认状态
        configBuilder.setPrivacyState(false)
//设置协议内容的字体是否居中
        configBuilder.setPrivacyTextCenterGravity(true)
        configBuilder.setPrivacyTextSize(10)
        // Title row pinned to the top centre of the dialog, 50 dp down, with left-to-right
        // direction forced.
        val customViewAuth = LinearLayout(context)
        val layoutParamFrame =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParamFrame.setMargins(0, dp2px(50, requireContext()).toInt(), 0, 0)
        layoutParamFrame.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        layoutParamFrame.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutParamFrame.layoutDirection = View.LAYOUT_DIRECTION_LTR
        customViewAuth.layoutParams =
            layoutParamFrame
        val imageView = ImageView(context)
        imageView.setImageResource(R.mipmap.icon_login_title)

        val textView = TextView(context)
        textView.text = "极光认证"
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f)
        textView.setTextColor(Color.BLACK)
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A 6 dp right margin on the title image inside the row.
        layoutParams.setMargins(0, 0, dp2px(6, requireContext()).toInt(), 0)

        // Only the image goes into the row; the styled TextView built above is not added to any
        // parent.
        customViewAuth.addView(imageView, layoutParams)
        // The title row goes in with false as the flag, while the close icon below uses true.
        configBuilder.addCustomView(customViewAuth, false, null)
        val customLogo = ImageView(context)
        val layoutParams3 =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val marginV: Int = dp2px(10, requireContext()).toInt()
        // Close icon sits in the top-right corner, 10 dp from both the top and right edges.
        layoutParams3.setMargins(0, marginV, marginV, 0)
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        customLogo.layoutParams = layoutParams3
        customLogo.setImageResource(R.mipmap.icon_btn_close)
        configBuilder.addCustomView(customLogo, true, null)

        // Each call builds fresh views, so this config and the landscape one never share view
        // instances.
        return configBuilder.build()
    }

    private fun getDialogLandscapeConfig(): JVerifyUIConfig {

        //屏幕宽度，单位dp
        val winWidthDp = px2dip(requireContext(), winWidth)
        //弹窗的宽高设置
        val dialogWidth: Int = 480 //弹窗宽
        // In landscape the shorter side is the height, so a 360 dp side gives a dialog of 480 ×
        // 260 dp.
        val dialogHeight = winWidthDp - 100 //弹窗高

        val configBuilder =
            JVerifyUIConfig.Builder().setDialogTheme(dialogWidth, dialogHeight, 0, 0, false)
        configBuilder.setLogoHidden(true)
        //获取手机号控件xy偏移量
        configBuilder.setNumFieldOffsetY(104).setNumberColor(Color.BLACK)
        // A number size is set only in the landscape layout; portrait keeps the SDK's size.
        configBuilder.setNumberSize(22)
        //slogan文本xy偏移量
        configBuilder.setSloganOffsetY(135)
            .setSloganTextColor(-0x2f2f27)
        //授权按钮xy偏移量
        configBuilder.setLogBtnOffsetY(161)
        //隐私栏xy偏移量
        configBuilder.setPrivacyOffsetY(15)

        configBuilder.setCheckedImgPath("cb_chosen")
            .setUncheckedImgPath("cb_unchosen")
        // Overrides the BLACK colour set above, exactly as the portrait config does.
        configBuilder.setNumberColor(-0xdddcd8)
        //登录按钮背景图片
        configBuilder.setLogBtnImgPath("bg_login_shape")
        // Overridden further down by false, which is the state the agreement box starts in.
        configBuilder.setPrivacyState(true)
        //登录按钮文本
        configBuilder.setLogBtnText("一键登录")
        //登录按钮高宽
        configBuilder.setLogBtnHeight(40)
        configBuilder.setLogBtnWidth(250)

        // The same privacy colours and text as portrait, so both orientations read alike.
        configBuilder.setAppPrivacyColor(-0x44433b, -0x766701)
        configBuilder.setPrivacyText("登录即同意《", "", "", "》并授权获取本机号码")
        configBuilder.setPrivacyCheckboxHidden(false)
        // The last agreement state set, so the box starts unticked in landscape as well.
        configBuilder.setPrivacyState(false)
        //设置协议内容的字体是否居中
        configBuilder.setPrivacyTextCenterGravity(true)
        configBuilder.setPrivacyTextSize(10)


        val customViewAuth = LinearLayout(context)
        val layoutParam =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Unlike portrait, the title row sits top-left, 20 dp in and 15 dp down, with no
        // horizontal centring.
        layoutParam.setMargins(
            dp2px(20, requireContext()).toInt(),
            dp2px(15, requireContext()).toInt(),
            0,
            0
        )
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        layoutParam.layoutDirection = View.LAYOUT_DIRECTION_LTR

        customViewAuth.layoutParams =
            layoutParam
        val imageView = ImageView(context)
        imageView.setImageResource(R.mipmap.icon_login_title)

        val textView = TextView(context)
        textView.text = "极光认证"
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f)
        textView.setTextColor(Color.BLACK)
        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, dp2px(6, requireContext()).toInt(), 0)

        customViewAuth.addView(imageView, layoutParams)
        configBuilder.addCustomView(customViewAuth, false, null)
        // The same close icon, corner and margins as the portrait layout.
        val customLogo = ImageView(context)
        val layoutParams3 =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val marginV: Int = dp2px(10, requireContext()).toInt()
        layoutParams3.setMargins(0, marginV, marginV, 0)
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        customLogo.layoutParams = layoutParams3
        customLogo.setImageResource(R.mipmap.icon_btn_close)
        configBuilder.addCustomView(customLogo, true, null)

        return configBuilder.build()

    }

    /**
     * Gate for every login action: when the box is unticked it shows a toast and returns false,
     * and the caller stops.
     */
    internal fun checkPolicy(): Boolean {
        val agreeBox = requireView().findViewById<AppCompatCheckBox>(R.id.cbProtocol)
        val check = agreeBox.isChecked
        if (!check) {
            Toast.makeText(requireContext(), "请先同意《用户政策》和《隐私协议》", Toast.LENGTH_SHORT)
                .show()
        }
        return check
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only logs; the view-scoped observers are released by viewLifecycleOwner, not here.
        Log.e("test", "onDestroyView")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("test", "onDestroy")
    }

    /**
     * Does nothing when the fragment is detached. onStart shows a progress dialog, and every
     * terminal callback dismisses it first.
     */
    private fun doWeChatLogin() {
        activity?.let {
            loginViewModel.doWeChatAuth(it, object : UMAuthListener {
                override fun onComplete(platform: SHARE_MEDIA?, action: Int, map: MutableMap<String, String>?) {
                    ProgressDialogUtil.dismiss(context)
                    // A null result map only dismisses the dialog; no login is attempted and
                    // nothing is shown.
                    map?.let { dataMap ->
                        val info = WeChatLoginBean().apply {
                            openid = dataMap["openid"]
                            unionid = dataMap["unionid"]
                            name = dataMap["name"]
                            imageUrl = dataMap["profile_image_url"]
                        }
                        // Stored on the shared view model before loginByWeChat, so the bind screen
                        // and the needWeChatBindFlag check can find it.
                        codeViewModel.weChatAuthInfo = info
                        loginViewModel.loginByWeChat(info, context)
                    }
                }

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                    ProgressDialogUtil.dismiss(context)
                    ToastUtil.show(getString(R.string.授权取消))
                }

                override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                    ProgressDialogUtil.dismiss(context)
                    ToastUtil.show(getString(R.string.授权失败))
                    // The user only sees the generic failure toast; the throwable goes to the
                    // stack trace.
                    throwable?.printStackTrace()
                }

                override fun onStart(platform: SHARE_MEDIA?) {
                    ProgressDialogUtil.showProgressDialog(context)
                }
            })
        }
    }

    private fun initObserver() {
        codeViewModel.apply {
            sendSmsSuccessFlag.observe(viewLifecycleOwner, Observer {
                // isInputCodeWindow blocks a second navigation when the code-input screen is
                // already showing.
                if (it && !isInputCodeWindow) {
                    view?.let { v ->
                        Navigation.findNavController(v).navigate(
                            R.id.action_input_validate_code, InputValidateCodeFragment.buildArgs("validateCodeLogin")
                        )
                    }
                    // Reset so that, when this view is recreated and LiveData replays its last
                    // value, the app does not jump to the code screen again.
                    sendSmsSuccessFlag.value = false
                }
            })
            internationalCode.observe(viewLifecycleOwner, Observer {
                // The code arrives without a sign; "+" is prefixed for display, for example 86
                // shows as +86.
                requireView().findViewById<TextView>(R.id.tvInternationalCode).text = "+$it"
            })
        }

        loginViewModel.apply {
            loginSuccessFlag.observe(viewLifecycleOwner, Observer {
                // Any emitted value is forwarded as a success, without looking at what the value
                // is.
                codeViewModel.markLoginSuccess()
            })
            // Navigation to binding happens only when a WeChat profile was stored; the flag is
            // reset either way so it is not replayed.
            needWeChatBindFlag.observe(viewLifecycleOwner, Observer {
                view?.let { v ->
                    if (it) {
                        codeViewModel.weChatAuthInfo?.let {
                            Navigation.findNavController(v).navigate(R.id.action_we_chat_bind)

                        }
                        loginViewModel.needWeChatBindFlag.value = false
                    }
                }
            })
        }
    }
}
