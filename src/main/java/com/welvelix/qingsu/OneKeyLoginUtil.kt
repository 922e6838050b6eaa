/*
 * Connects a phone-number one-tap login SDK to the Flutter side through NativeMessage. `init`
 * stores the page options and the message channel, then `sdkInit` creates the helper with a token
 * listener and starts an environment check. Each parsed listener result is sent to Flutter as an
 * "sdk" event. Code "600024" opens the configured auth page and requests a token, and a failure
 * closes the page. Because the fields are lateinit, `init` must run before any other call.
 */
package com.welvelix.qingsu

import android.app.Activity
import com.google.gson.Gson
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.alvivio.flutter_pigeon_plugin.NativeMessage
import com.alvivio.flutter_pigeon_plugin.QuickLoginEventData
import com.welvelix.qingsu.config.BaseUIConfig

class OneKeyLoginUtil {
  private var showThirdLogin: Boolean =false
  private var lastLoginWay: String = ""
  private lateinit var context: Activity

  /**
   * Every field is assigned before `sdkInit`, so the listener callbacks and `oneKeyLogin` find
   * them set. A second call builds a new listener and helper request with the new options.
   */
  fun init(context: Activity ,showThirdLogin: Boolean, lastLoginWay: String,nativeMessage: NativeMessage) {
    this.showThirdLogin = showThirdLogin
    this.lastLoginWay = lastLoginWay
    this.nativeMessage = nativeMessage
    this.context = context
    sdkInit()
  }

  private lateinit var mPhoneNumberAuthHelper: PhoneNumberAuthHelper
  private lateinit var mUIConfig: BaseUIConfig
  private lateinit var nativeMessage: NativeMessage

  private fun sdkInit(){
    // 初始化鉴权对象，并设置回调监听
    val tokenResultListener: TokenResultListener = object : TokenResultListener {
      override fun onTokenSuccess(s: String) {
        Logger.debug(TAG, "tokenResultListener success event: $s")
        try {
          val tokenRet = TokenRet.fromJson(s)
          // Only code "600000" carries a token to Flutter. Any other success code sends a null
          // token along with the raw JSON.
          val token = if(tokenRet.code == "600000") {
            tokenRet.token
          } else {
            null
          }
          onSdkEvent(tokenRet.code, s,token)
          // The event is forwarded before the auth page is opened, so Flutter sees the "600024"
          // result before any events from the page.
          if(tokenRet.code == "600024"){
            oneKeyLogin()
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }

      override fun onTokenFailed(s: String) {
        Logger.error(TAG, "tokenResultListener failed event：$s")
        try {
          val tokenRet = TokenRet.fromJson(s)
          onSdkEvent(tokenRet.code, s)
        } catch (e: Exception) {
          e.printStackTrace()
        }
        // This runs even when parsing throws, so a failed request always closes the page and
        // detaches the listener.
        quitOneKeyLogin()
      }
    }

    mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(FlutterIMApplication.appContext, tokenResultListener)
    mPhoneNumberAuthHelper.reporter.setLoggerEnable(true)
    // 产品密钥配置
    mPhoneNumberAuthHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET")
    //check当前网络环境是否支持号码认证
    mPhoneNumberAuthHelper.checkEnvAvailable(2)
  }

  private fun onSdkEvent(code: String, jsonStr: String? = null, token: String? = null){
    // The checkbox state is read when each event is sent, not cached, so it reflects the page at
    // that moment.
    val isChecked = mPhoneNumberAuthHelper.queryCheckBoxIsChecked()
    nativeMessage.onQuickLoginEvent(QuickLoginEventData("sdk",code,token,isChecked,jsonStr), {})
  }

  private fun onCustomEvent(code: String, jsonStr: String? = null){
    val isChecked = mPhoneNumberAuthHelper.queryCheckBoxIsChecked()
    nativeMessage.onQuickLoginEvent(QuickLoginEventData("custom",code,null,isChecked,jsonStr), {})
  }

  private fun oneKeyLogin(){
    val carrierName = mPhoneNumberAuthHelper.currentCarrierName
    // A new BaseUIConfig is built and bound to the helper on every call, replacing the previous
    // one.
    mUIConfig = BaseUIConfig.init(context,mPhoneNumberAuthHelper)
    mUIConfig.configAuthPage(carrierName,showThirdLogin,lastLoginWay)
    mUIConfig.setUiConfigListener(object :BaseUIConfig.UiConfigListener{
      override fun selectOtherLoginWay() {
        onSdkEvent("700001")
      }

      override fun weChatLoginClick() {
        // Produces {"way":"wechat"}, which is sent as a "custom" event with a null token.
        val jsonString = Gson().toJson(mapOf("way" to "wechat"))
        onCustomEvent(CustomCode.THIRD_LOGIN,jsonString)
      }

      override fun onClick(code: String, jsonStr: String) {
        onSdkEvent(code,jsonStr)
      }

    })

    // 授权页的取消由调用方控制
    mPhoneNumberAuthHelper.userControlAuthPageCancel()
    // 适配亮色系
    mPhoneNumberAuthHelper.setAuthPageUseDayLight(true)
    //关闭授权页时默认回退到前一个页面
    mPhoneNumberAuthHelper.closeAuthPageReturnBack(true)
    // 适配全面屏、水滴屏显示，使授权页全屏显示不压缩
    mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true)
    // 获取登录Token，超时时间为5000毫秒
    mPhoneNumberAuthHelper.getLoginToken(FlutterIMApplication.appContext, 5000)
  }

  fun quitOneKeyLogin() {
    // The loading indicator is hidden before the login page is dismissed.
    mPhoneNumberAuthHelper.hideLoginLoading()
    mPhoneNumberAuthHelper.quitLoginPage()

    //销毁监听
    mPhoneNumberAuthHelper.setAuthListener(null)
  }

  companion object {
    private const val TAG = "OneKeyLoginUtil"
  }
}
