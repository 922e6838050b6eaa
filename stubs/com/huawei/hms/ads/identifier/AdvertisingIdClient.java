// Stand-in for the Huawei ads identifier SDK, which no reachable registry serves. With no
// identifier service, the id is the one the device gives (Settings.Secure.ANDROID_ID); a device
// with none makes it fail with an IOException, as the service does when it cannot answer.
package com.huawei.hms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            throw new IOException("no advertising id on this device");
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
