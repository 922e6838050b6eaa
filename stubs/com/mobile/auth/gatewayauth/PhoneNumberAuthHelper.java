// Stand-in for the number sign-in SDK's PhoneNumberAuthHelper and its login page renderer: no
// carrier sign-in service is reachable here. checkEnvAvailable answers the token listener with
// 600024 where the device's active network is mobile data, else with the failure 600008.
// getLoginToken shows the page: each registered layout is inflated and handed to its delegate.
// The calls under "what a person does on the page" stand for the SDK's own page, so an example
// or a test can play the person: tick the privacy box, press one of the SDK's controls, press
// the login button (600000 with a token once the box is ticked).
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private Context context;
    private TokenResultListener tokenListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private View loginPage;
    private boolean privacyChecked;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context.getApplicationContext();
        instance.tokenListener = listener;
        return instance;
    }

    /** The helper the app made, for an example or a test playing the person on the page. */
    public static synchronized PhoneNumberAuthHelper getInstance() {
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /** The stand-in reaches no service, so it checks no secret. */
    public void setAuthSDKInfo(String secret) {
    }

    public void setAuthListener(TokenResultListener listener) {
        tokenListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** The stand-in takes no view registrations, so there are none to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    // Page behaviour settings that the stand-in page, which is never drawn, has no use for.
    public void userControlAuthPageCancel() {
    }

    public void setAuthPageUseDayLight(boolean useDayLight) {
    }

    public void closeAuthPageReturnBack(boolean returnBack) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean fullScreen) {
    }

    public void hideLoginLoading() {
    }

    public void checkEnvAvailable(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (tokenListener != null) {
                tokenListener.onTokenSuccess(new TokenRet("600024", "终端支持认证", null).toJsonString());
            }
        } else if (tokenListener != null) {
            tokenListener.onTokenFailed(new TokenRet("600008", "移动网络未开启", null).toJsonString());
        }
    }

    /** CMCC, CUCC or CTCC by the SIM's operator code, else "Unknown". */
    public String getCurrentCarrierName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        switch (operator == null ? "" : operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return "Unknown";
        }
    }

    public void getLoginToken(Context context, int timeout) {
        FrameLayout page = new FrameLayout(context);
        for (AuthRegisterXmlConfig config : xmlConfigs) {
            View view = LayoutInflater.from(context).inflate(config.layoutId, page, false);
            page.addView(view);
            config.delegate.setRootView(view);
            config.delegate.onViewCreated(view);
        }
        privacyChecked = uiConfig != null && uiConfig.privacyState;
        loginPage = page;
    }

    public void quitLoginPage() {
        loginPage = null;
    }

    public boolean queryCheckBoxIsChecked() {
        return privacyChecked;
    }

    // What a person does on the page.

    /** The page shown, or null when it is closed. */
    public View getLoginPage() {
        return loginPage;
    }

    public void setPrivacyChecked(boolean checked) {
        if (loginPage != null) {
            privacyChecked = checked;
        }
    }

    public void clickControl(String code, String jsonObj) {
        if (loginPage != null && uiClickListener != null) {
            uiClickListener.onClick(code, loginPage.getContext(), jsonObj);
        }
    }

    public void clickLoginButton() {
        if (loginPage != null && privacyChecked && tokenListener != null) {
            tokenListener.onTokenSuccess(new TokenRet("600000", "获取token成功", UUID.randomUUID().toString()).toJsonString());
        }
    }
}
