// Stand-in for the number sign-in SDK's login page style. The stand-in page draws none of it: the
// builder keeps only the privacy box's starting state; every other setter is taken and left.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public final class AuthUIConfig {
    final boolean privacyState;

    private AuthUIConfig(boolean privacyState) {
        this.privacyState = privacyState;
    }

    public static final class Builder {
        private boolean privacyState;

        public Builder setPrivacyState(boolean checked) {
            privacyState = checked;
            return this;
        }

        /**
         * The protocol names and links are dropped here, unlike the SDK, whose page shows them in
         * its privacy line.
         */
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int protocolColor) { return this; }
        public Builder setPrivacyOffsetY(int offsetY) { return this; }
        public Builder setPrivacyBefore(String text) { return this; }
        public Builder setPrivacyEnd(String text) { return this; }
        public Builder setProtocolGravity(int gravity) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnBackgroundDrawable(Drawable drawable) { return this; }
        public Builder setLogBtnOffsetY(int offsetY) { return this; }
        public Builder setLogBtnToastHidden(boolean hidden) { return this; }
        public Builder setNavHidden(boolean hidden) { return this; }
        public Builder setNumberSizeDp(int size) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumFieldOffsetY(int offsetY) { return this; }
        public Builder setLogoHidden(boolean hidden) { return this; }
        public Builder setSloganHidden(boolean hidden) { return this; }
        public Builder setSwitchAccHidden(boolean hidden) { return this; }
        /**
         * No second privacy prompt appears here whatever is set, unlike the SDK, which can show
         * one when login is pressed with the box unticked.
         */
        public Builder setPrivacyAlertIsNeedShow(boolean show) { return this; }
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean autoLogin) { return this; }
        public Builder setPrivacyAlertAlignment(int alignment) { return this; }
        public Builder setPrivacyAlertBackgroundColor(int color) { return this; }
        public Builder setPrivacyAlertWidth(int width) { return this; }
        public Builder setPrivacyAlertHeight(int height) { return this; }
        public Builder setPrivacyAlertCornerRadiusArray(int[] radii) { return this; }
        public Builder setPrivacyAlertTitleTextSize(int size) { return this; }
        public Builder setPrivacyAlertContentTextSize(int size) { return this; }
        public Builder setPrivacyAlertBtnTextColor(int color) { return this; }
        public Builder setPrivacyAlertBtnTextSize(int size) { return this; }
        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable drawable) { return this; }
        public Builder setPrivacyAlertBtnContent(String text) { return this; }
        public Builder setPrivacyAlertTitleContent(String text) { return this; }
        public Builder setPrivacyAlertTitleOffsetY(int offsetY) { return this; }
        public Builder setPrivacyAlertContentHorizontalMargin(int margin) { return this; }
        public Builder setPrivacyAlertContentVerticalMargin(int margin) { return this; }
        public Builder setPrivacyAlertBtnWidth(int width) { return this; }
        public Builder setPrivacyAlertBtnHeigth(int height) { return this; }
        public Builder setPrivacyAlertBtnOffsetY(int offsetY) { return this; }
        public Builder setCheckboxHidden(boolean hidden) { return this; }
        public Builder setCheckedImgDrawable(Drawable drawable) { return this; }
        public Builder setUncheckedImgDrawable(Drawable drawable) { return this; }
        public Builder setLightColor(boolean light) { return this; }
        public Builder setProtocolAction(String action) { return this; }
        public Builder setWebViewStatusBarColor(int color) { return this; }
        public Builder setWebNavColor(int color) { return this; }
        public Builder setWebNavTextColor(int color) { return this; }
        public Builder setWebNavReturnImgPath(String path) { return this; }
        public Builder setStatusBarColor(int color) { return this; }
        public Builder setStatusBarUIFlag(int flag) { return this; }
        public Builder setWebNavTextSizeDp(int size) { return this; }
        public Builder setAuthPageActIn(String in, String out) { return this; }
        public Builder setAuthPageActOut(String in, String out) { return this; }
        public Builder setVendorPrivacyPrefix(String prefix) { return this; }
        public Builder setVendorPrivacySuffix(String suffix) { return this; }
        public Builder setLogBtnBackgroundPath(String path) { return this; }
        public Builder setScreenOrientation(int orientation) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig(privacyState);
        }
    }
}
