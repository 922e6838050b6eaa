package com.welvelix.qingsu.config;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Base of the one-click login page configurations. A subclass lays out the page in
 * configAuthPage and reports what the user does on it through uiConfigListener.
 */
public abstract class BaseUIConfig {
    protected Activity mActivity;
    protected Context mContext;
    protected PhoneNumberAuthHelper mAuthHelper;
    protected UiConfigListener uiConfigListener;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    /**
     * 创建授权页配置，当前使用自定义 XML 布局
     */
    public static BaseUIConfig init(Activity activity, PhoneNumberAuthHelper authHelper) {
        return new CustomXmlConfig(activity, authHelper);
    }

    public void setUiConfigListener(UiConfigListener uiConfigListener) {
        this.uiConfigListener = uiConfigListener;
    }

    /**
     * @param operatorType   运营商类型：CMCC、CUCC、CTCC
     * @param showThirdLogin 是否显示第三方登录
     * @param lastLoginWay   上次登录方式，例如 "wechat"
     */
    public abstract void configAuthPage(String operatorType, boolean showThirdLogin, String lastLoginWay);

    public interface UiConfigListener {
        /** 切换其他登录方式 */
        void selectOtherLoginWay();

        /** 微信登录（已勾选隐私协议） */
        void weChatLoginClick();

        /** 授权页 SDK 控件的点击事件 */
        void onClick(String code, String jsonStr);
    }
}
