// Stand-in for the number sign-in SDK's result callback (no sign-in service is reachable here).
// Each call carries a TokenRet as JSON text.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
