// Stand-in for the OPPO (HeyTap) push SDK, which no reachable registry serves: there is no push
// service to reach, so initialising does nothing.
package com.heytap.msp.push;

import android.content.Context;

public final class HeytapPushManager {
    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debugMode) {
    }
}
