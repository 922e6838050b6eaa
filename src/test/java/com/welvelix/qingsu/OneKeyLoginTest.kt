package com.welvelix.qingsu

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.alvivio.flutter_pigeon_plugin.NativeMessage
import com.alvivio.flutter_pigeon_plugin.QuickLoginEventData
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.model.TokenRet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 6, 7 and 8: one-key login, its login page and the protocol page. */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dart = DartSide(app)
    /**
     * setup() takes MainActivity through create, start and resume, so its Flutter engine is there
     * for open() to take a messenger from.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * A getter, because the no-argument getInstance gives null until open() has made the helper.
     */
    private val helper get() = PhoneNumberAuthHelper.getInstance()

    private fun events() = dart.on("onQuickLoginEvent").map { it as QuickLoginEventData }

    /**
     * The defaults give the full page, with the third-party block and the wechat badge shown; each
     * call runs init again on the same helper, replacing its page.
     */
    private fun open(showThirdLogin: Boolean = true, lastLoginWay: String = "wechat"): OneKeyLoginUtil {
        val util = OneKeyLoginUtil()
        util.init(activity, showThirdLogin, lastLoginWay, NativeMessage(activity.flutterEngine.dartExecutor.binaryMessenger))
        return util
    }

    private fun view(id: Int): View = helper.loginPage.findViewById<View>(id)!!

    @Test
    fun envCheckOpensThePageAndLoginSendsTheToken() {
        val util = open()
        assertNotNull(helper.loginPage)
        // The login button does nothing until the box is ticked.
        helper.setPrivacyChecked(true)
        helper.clickLoginButton()
        val events = events()
        // Robolectric's default active network is connected mobile data, so init's check answers
        // 600024 before the button's 600000.
        assertEquals(listOf("600024", "600000"), events.map { it.code })
        assertTrue(events.all { it.eventType == "sdk" })
        // Only the login result has a token, and it is read out of that result's JSON.
        assertNull(events[0].token)
        assertEquals(TokenRet.fromJson(events[1].jsonStr).token, events[1].token)
        assertNotNull(events[1].token)
        assertEquals(listOf(false, true), events.map { it.isChecked })
        util.quitOneKeyLogin()
        assertNull(helper.loginPage)
    }

    @Test
    fun envCheckFailureIsForwardedAndClosesThePage() {
        // This open passes and shows a page, so the null page at the end shows that the failed
        // check closes it.
        open()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        open()
        assertEquals(listOf("600024", "600008"), events().map { it.code })
        assertNull(helper.loginPage)
    }

    @Test
    fun thirdLoginBlockAndBadgeFollowTheArguments() {
        open(showThirdLogin = false)
        assertEquals(View.GONE, view(R.id.layout_other_login).visibility)
        open(lastLoginWay = "phone")
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(view(R.id.layout_other_login).visibility, view(R.id.tv_last_login_wechat).visibility))
        open()
        assertEquals(View.VISIBLE, view(R.id.tv_last_login_wechat).visibility)
    }

    @Test
    fun weChatWaitsForThePrivacyBoxAndSwitchClosesThePage() {
        open()
        // The box is still unticked, so the click only shows a toast; the single event so far is
        // the check's 600024.
        view(R.id.btn_wechat).performClick()
        assertEquals(app.getString(R.string.custom_toast), ShadowToast.getTextOfLatestToast())
        assertEquals(1, events().size)
        helper.setPrivacyChecked(true)
        view(R.id.btn_wechat).performClick()
        assertEquals(QuickLoginEventData("custom", "810001", null, true, """{"way":"wechat"}"""), events().last())
        view(R.id.tv_switch).performClick()
        assertEquals("700001", events().last().code)
        assertNull(helper.loginPage)
    }

    @Test
    fun carrierLabelNamesTheOperator() {
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        // The label comes from the helper's carrier name for the SIM operator; 310260 matches none
        // of its codes and gives an empty label.
        val labels = mapOf("46000" to "中国移动提供认证服务", "46001" to "中国联通提供认证服务", "46003" to "中国电信提供认证服务", "310260" to "")
        for ((operator, label) in labels) {
            telephony.setSimOperator(operator)
            open()
            assertEquals(label, (view(R.id.tv_carrierName) as TextView).text.toString())
        }
    }

    @Test
    fun sdkControlClicksAreForwardedAndHandled() {
        open()
        helper.clickControl("700002", null)
        // A control click is forwarded with its code, and null JSON arrives as an empty string.
        assertEquals(listOf("700002", ""), listOf(events().last().code, events().last().jsonStr))
        helper.clickControl("700004", null)
        assertNull(shadowOf(activity).nextStartedActivity)
        helper.clickControl("700004", """{"name":"用户协议","url":"https://h5.app-host.example/user_agreement.html"}""")
        val protocol = shadowOf(activity).nextStartedActivity
        assertEquals(WedVewActivity::class.java.name, protocol.component!!.className)
        assertEquals("用户协议", protocol.getStringExtra("name"))
        assertEquals("https://h5.app-host.example/user_agreement.html", protocol.getStringExtra("url"))
        // A second 700011 within 2 s would end the process (System.exit), so only the first is pressed.
        helper.clickControl("700011", null)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertNotNull(helper.loginPage)
    }

    @Test
    fun protocolPageShowsItsUrlUnderItsName() {
        val intent = Intent("com.alvivio.protocolWeb").putExtra("name", "隐私协议").putExtra("url", "https://h5.app-host.example/privacy_policy.html")
        val resolved = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(WedVewActivity::class.java.name, resolved.name)
        val page = Robolectric.buildActivity(WedVewActivity::class.java, intent).setup().get()
        assertEquals("隐私协议", page.title)
        // The WebView is the activity's whole content view, so it is the first child of the
        // content frame.
        val webView = page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals("https://h5.app-host.example/privacy_policy.html", shadowOf(webView).lastLoadedUrl)
    }
}
