/*
 * Sets up the carrier one-click login page of the gateway auth SDK. configAuthPage first installs
 * a click listener that passes every SDK control event on to uiConfigListener and handles protocol
 * taps and back presses itself. It then clears earlier XML and view registrations and registers a
 * custom full-screen portrait layout whose buttons drive WeChat login and switching login way.
 * Last, it applies the page's look and privacy settings. mAuthHelper, mActivity, mContext and
 * uiConfigListener come from BaseUIConfig; exitTime is the only state kept here and it persists
 * across back presses.
 */
package com.welvelix.qingsu.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.welvelix.qingsu.R;
import com.welvelix.qingsu.WedVewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomXmlConfig extends BaseUIConfig {
    private final String TAG = "CustomXmlConfig";
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long exitTime;

    public CustomXmlConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    /**
     * operatorType picks the carrier line shown in the layout, and showThirdLogin gates the WeChat
     * section. lastLoginWay is dereferenced when showThirdLogin is true, so it must not be null in
     * that case.
     */
    @Override
    public void configAuthPage(String operatorType,final boolean showThirdLogin,final String lastLoginWay){

        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            //用户点击
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // Every SDK control click arrives here with a code string and an optional JSON
                // payload.
                Log.d(TAG, "configAuthPage onClick code:" + code + ", jsonStr: " + jsonObj);
                // 跟踪授权页面点击事件，只是透传了点击事件而已
                if (jsonObj == null) {
                    // Gives the listener a non-null string. The empty string then skips parsing
                    // below, so jsonObject stays null.
                    jsonObj = "";
                }
                // Forwarding happens for every code, before any handling of the code's own.
                if (uiConfigListener != null) {
                    uiConfigListener.onClick(code, jsonObj);
                }
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    // Malformed JSON yields an empty object rather than null. The protocol case
                    // then still opens the page, and optString gives "" for both name and url.
                    jsonObject = new JSONObject();
                }
                // Codes other than the two handled here are only forwarded to the listener.
                switch (code) {
                    //点击协议
                    case "700004":
                        // Null only when the payload was null or empty; in that case no page
                        // opens.
                        if (jsonObject == null) {
                            Log.e(TAG, "CODE_ERROR_USER_PROTOCOL_CONTROL jsonObj null");

                            return;
                        }
                        Log.i(TAG, "点击协议，name: " + jsonObject.optString("name") +
                                ", url: " + jsonObject.optString("url"));

                        // Opens the app's own WedVewActivity, passing the protocol's name and url
                        // as extras.
                        Intent intent =new Intent(mActivity,WedVewActivity.class);
                        intent.putExtra("name",jsonObject.optString("name"));
                        intent.putExtra("url",jsonObject.optString("url"));
                        mActivity.startActivity(intent);
                        break;
                    //返回键：两次按下间隔不超过2秒则退出程序
                    case "700011":
                        // Example: the first press at time t gives t - 0 > 2000, so the toast
                        // shows and exitTime becomes t. A press at t+1500 gives 1500 ≤ 2000 and
                        // quits. A press at t+2500 instead shows the toast again and resets
                        // exitTime.
                        if (System.currentTimeMillis() - exitTime > 2000) {
                            Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                            exitTime = System.currentTimeMillis();
                        } else {
                            Log.i(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                            // The login page is closed first, then the activity is finished, then
                            // System.exit(0) ends the process, so nothing after this line runs.
                            mAuthHelper.quitLoginPage();
                            mActivity.finish();
                            System.exit(0);
                        }
                        break;
                    default:break;
                }
            }
        });
        // 在配置界面之前，先移除之前的配置
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Both XML and view registrations are cleared so that repeated calls replace the custom
        // layout instead of adding to it.
        mAuthHelper.removeAuthRegisterViewConfig();

        //activity 在不同版本上方向不同
        int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ?
                ActivityInfo.SCREEN_ORIENTATION_BEHIND
                :ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

        //第三方登录使用微信登录
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_full_port, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // When this is false, layout_other_login keeps whatever visibility the
                        // layout XML gives it, and the WeChat button gets no listener.
                        if(showThirdLogin){
                            // The delegate's findViewById looks up views inside the inflated
                            // custom_full_port layout.
                            View otherLogin = findViewById(R.id.layout_other_login);
                            otherLogin.setVisibility(View.VISIBLE);

                            // The last-login marker is shown only for the value "wechat" and only
                            // inside the third-party section.
                            if (lastLoginWay.equals("wechat")) {
                                findViewById(R.id.tv_last_login_wechat).setVisibility(View.VISIBLE);
                            }

                            View wxBtn = findViewById(R.id.btn_wechat);
                            wxBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Tapping WeChat is refused with a toast until the SDK's
                                    // privacy checkbox is checked. The checkbox starts unchecked
                                    // (setPrivacyState(false) below), so the first tap always
                                    // shows the toast.
                                    if (!mAuthHelper.queryCheckBoxIsChecked()) {
                                        Toast.makeText(mContext, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // This class only raises the callback; starting the WeChat
                                    // login itself is left to the listener.
                                    if (uiConfigListener != null) {
                                        uiConfigListener.weChatLoginClick();
                                    }
                                }
                            });

                        }

                        View tvSwitch = findViewById(R.id.tv_switch);
                        tvSwitch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener is told before the SDK login page is closed.
                                if (uiConfigListener != null) {
                                    uiConfigListener.selectOtherLoginWay();
                                }
                                mAuthHelper.quitLoginPage();
                            }
                        });

                        // Any operatorType other than the three codes leaves the carrier line
                        // empty. For example, "CUCC" selects the China Unicom line and an unknown
                        // type shows no text.
                        String carrierStr = "";
                        if ("CMCC".equals(operatorType)) {
                            carrierStr = "中国移动提供认证服务";
                        } else if ("CUCC".equals(operatorType)) {
                            carrierStr = "中国联通提供认证服务";
                        } else if ("CTCC".equals(operatorType)) {
                            carrierStr = "中国电信提供认证服务";
                        }
                        // tv_carrierName is cast to TextView, so the layout must declare it as a
                        // TextView or subclass.
                        TextView carrierTV = (TextView) findViewById(R.id.tv_carrierName);
                        carrierTV.setText(carrierStr);
                    }
                }).build());

        // Vertical offsets increase down the page: number at 245, login button at 370, privacy
        // text at 440. The checkbox starts unchecked (setPrivacyState(false)). Pressing login then
        // shows the privacy alert, whose button agrees and continues the login. The orientation
        // set at the end is SCREEN_ORIENTATION_BEHIND on API 26 and sensor portrait on every other
        // API level.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《示例应用用户协议》", "https://h5.app-host.example/user_agreement.html")
                .setAppPrivacyTwo("《示例应用隐私协议》", "https://h5.app-host.example/privacy_policy.html")
                .setAppPrivacyColor(Color.parseColor("#333333"), Color.parseColor("#587DFC"))

                .setPrivacyOffsetY(440)
                .setPrivacyBefore("已阅读并同意")
                .setPrivacyEnd("并使用本机号码登录，首次登录时将会自动注册")

                //登录
                .setProtocolGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                .setLogBtnText("一键登录")
                .setLogBtnBackgroundDrawable(mContext.getDrawable(R.drawable.login_btn_rectangle))
                .setLogBtnOffsetY(370)
                .setLogBtnToastHidden(true)
                //顶部
                .setNavHidden(true)
                //本机号
                .setNumberSizeDp(30)
                .setNumberColor(Color.BLACK)
                .setNumFieldOffsetY(245)
                //logo
                .setLogoHidden(true)
                //slogan
                .setSloganHidden(true)
                //  切换账号
                .setSwitchAccHidden(true)
                //授权弹窗
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertWidth(320)
                .setPrivacyAlertHeight(240)
                .setPrivacyAlertCornerRadiusArray(new int[]{10,10,10,10})
                .setPrivacyAlertTitleTextSize(18)
                .setPrivacyAlertContentTextSize(13)
                // 按钮
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnTextSize(15)
                .setPrivacyAlertBtnBackgroundImgDrawable(mContext.getDrawable(R.drawable.privacy_btn_bg))
                //content
                .setPrivacyAlertBtnContent("同意并登录")
                .setPrivacyAlertTitleContent("用户使用协议")
                //offsetY
                .setPrivacyAlertTitleOffsetY(15)
                .setPrivacyAlertContentHorizontalMargin(20)
                .setPrivacyAlertContentVerticalMargin(15)
                .setPrivacyAlertBtnWidth(160)
                .setPrivacyAlertBtnHeigth(50)
                .setPrivacyAlertBtnOffsetY(170)
                // 是否默认勾选
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setCheckedImgDrawable(mContext.getDrawable(R.drawable.login_icon_choose_yes))
                .setUncheckedImgDrawable(mContext.getDrawable(R.drawable.login_icon_choose_no))
                .setLightColor(true)
                // 重定向到自定义的协议页面
                .setProtocolAction("com.alvivio.protocolWeb")
                //协议页
                .setWebViewStatusBarColor(Color.WHITE)
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(Color.BLACK)
                .setWebViewStatusBarColor(Color.WHITE)
                .setWebNavReturnImgPath("icon_back_black")
                //状态栏
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setWebNavTextSizeDp(20)
                //Activity 进出动画
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                //自定义前后缀
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                //登录按钮背景图
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(orientation)
                .create());
    }
}
