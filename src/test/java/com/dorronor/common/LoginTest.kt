/*
 * Robolectric tests of Login2Activity against the server that ServerTest provides. They cover the
 * phone-field rules, SMS-code login, WeChat login with linked and unlinked accounts, WeChat cancel
 * and failure, and one-click login by SIM number. Each test opens a screen with no stored token
 * and clicks views by id. It then checks nav destinations, toasts, finishing and the token in
 * Hawk.
 */
package com.dorronor.common

import android.Manifest
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import com.dorronor.common.activity.Login2Activity
import com.dorronor.common.utils.Api
import com.dorronor.waimai.R
import com.dorronor.waimai.ServerTest
import com.orhanobut.hawk.Hawk
import com.umeng.socialize.UMShareAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest : ServerTest() {
    /**
     * The token is deleted before the screen is built, so it starts logged out; setup() drives the
     * screen to resumed, and idle runs before any view is read.
     */
    private fun open(): Login2Activity {
        Hawk.delete(Api.TOKEN)
        return Robolectric.buildActivity(Login2Activity::class.java).setup().get().also { idle() }
    }

    /**
     * Every click is followed by idle before the next assertion reads the screen.
     */
    private fun Login2Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun Login2Activity.destination() = Navigation.findNavController(this, R.id.nav_host).currentDestination?.id
    private fun Login2Activity.agree() = click(R.id.cbProtocol)

    @Test
    fun phoneFieldPolicyAndBack() {
        val activity = open()
        val phone = activity.findViewById<EditText>(R.id.etPhoneNum)
        // Ten digits keep the code button disabled, though the clear icon already shows; appending
        // an eleventh digit enables it.
        phone.setText("1390000000")
        assertFalse(activity.findViewById<View>(R.id.tvGetValidateCode).isEnabled)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivCleanPhoneNum).visibility)
        phone.append("2")
        assertTrue(activity.findViewById<View>(R.id.tvGetValidateCode).isEnabled)
        // Before the member agrees, the code request ends in a toast and the WeChat tap sends
        // nothing, so the server holds no code for the number.
        activity.click(R.id.tvGetValidateCode)
        assertEquals("请先同意《用户政策》和《隐私协议》", toast())
        activity.click(R.id.ivWechat)
        assertNull(server.smsCode("13900000002"))
        assertEquals("+86", activity.findViewById<TextView>(R.id.tvInternationalCode).text.toString())
        // Clearing empties the field and hides its icon as INVISIBLE, not GONE.
        activity.click(R.id.ivCleanPhoneNum)
        assertEquals("", phone.text.toString())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.ivCleanPhoneNum).visibility)
        activity.click(R.id.tvAccountLogin)
        assertEquals(R.id.accountLoginFragment, activity.destination())
        // Back returns from the account-login page, so the later ivBack tap finishes the activity
        // itself.
        activity.onBackPressed()
        idle()
        activity.click(R.id.ivBack)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun smsCodeLogin() {
        val activity = open()
        activity.agree()
        activity.findViewById<EditText>(R.id.etPhoneNum).setText("13900000002")
        activity.click(R.id.tvGetValidateCode)
        // Once the member has agreed, a full number moves the screen to the code page, which shows
        // the +86 prefix with the number.
        await { activity.destination() == R.id.inputValidateCodeFragment }
        assertEquals("验证码已发送至 +86 13900000002", activity.findViewById<TextView>(R.id.tvPhone).text.toString())
        // Entering the code the server issued logs in with no further click, and the stored token
        // must be that member's.
        activity.findViewById<EditText>(R.id.etCode).setText(server.smsCode("13900000002"))
        await { activity.isFinishing }
        assertEquals(server.member("13900000002").token, Hawk.get<String>(Api.TOKEN))
    }

    @Test
    fun weChatLogin() {
        // A unionid the server links to a member finishes the login; one it does not link leads to
        // the bind page, with the screen still open.
        UMShareAPI.setSignedInAccount(mapOf("openid" to "o1", "unionid" to "union-1", "name" to "n"), false)
        val bound = open()
        bound.agree()
        bound.click(R.id.ivWechat)
        await { bound.isFinishing }
        assertEquals(server.member("13800000001").token, Hawk.get<String>(Api.TOKEN))

        UMShareAPI.setSignedInAccount(mapOf("openid" to "o2", "unionid" to "union-2"), false)
        val unbound = open()
        unbound.agree()
        unbound.click(R.id.ivWechat)
        await { unbound.destination() == R.id.weChatBindFragment }
        assertFalse(unbound.isFinishing)
    }

    @Test
    fun weChatCancelAndNoWeChat() {
        val activity = open()
        activity.agree()
        // With the true flag the tap ends in the 授权取消 toast, and with no account it ends in 授权失败;
        // neither tap closes the screen.
        UMShareAPI.setSignedInAccount(mapOf("unionid" to "union-1"), true)
        activity.click(R.id.ivWechat)
        assertEquals(activity.getString(R.string.授权取消), toast())
        UMShareAPI.setSignedInAccount(null, false)
        activity.findViewById<View>(R.id.ivWechat).tag = null
        activity.click(R.id.ivWechat)
        assertEquals(activity.getString(R.string.授权失败), toast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun oneClickLogin() {
        // With no SIM the one-click button is GONE. A ready SIM with a line number and
        // READ_PHONE_STATE granted lets it log in as that number's member.
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        assertEquals(View.GONE, open().findViewById<View>(R.id.tvLogin).visibility)
        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        telephony.setLine1Number("13700000003")
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = open()
        activity.agree()
        activity.click(R.id.tvLogin)
        await { activity.isFinishing }
        assertEquals(server.member("13700000003").token, Hawk.get<String>(Api.TOKEN))
    }
}
