// Stand-in for the NIM (NetEase IM) SDK's mixed-push handler, which no reachable registry serves.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public interface MixPushMessageHandler {
    /** A push notification was clicked; true when the app opened it itself. */
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    /** The push service asks to clear its notifications; true when the app did it itself. */
    boolean cleanMixPushNotifications(int pushType);
}
