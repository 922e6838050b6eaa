// Stand-in for the number sign-in SDK's log reporter: with no service, there is nothing to report.
package com.mobile.auth.gatewayauth;

public final class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
