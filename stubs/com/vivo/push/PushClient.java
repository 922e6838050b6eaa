// Stand-in for the vivo push SDK's PushClient, which no reachable registry serves. No push
// service is reached: turnOnPush answers 0 once initialised with the privacy statement agreed,
// and STATE_NOT_READY otherwise.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public final class PushClient {
    public static final int STATE_NOT_READY = 1;
    private static PushClient instance;
    private PushConfig config;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (config == null) {
            throw new VivoPushException("PushConfig is null");
        }
        this.config = config;
    }

    public void turnOnPush(IPushActionListener listener) {
        boolean ready = config != null && config.isAgreePrivacyStatement();
        listener.onStateChanged(ready ? 0 : STATE_NOT_READY);
    }
}
