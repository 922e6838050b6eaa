// Stand-in for the Zego engine's native side, which can't be had: it receives the receiver's
// native onNetTypeChanged calls under Robolectric (named in robolectric.properties' shadows=),
// and keeps each report with its arguments, so that an example or a test can play the engine.
// A shadow of a BroadcastReceiver must extend Robolectric's.
package im.zego.connection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(NetworkStateChangeReceiver.class)
public class ShadowNetworkStateChangeReceiver extends ShadowBroadcastReceiver {
    public static final List<Report> reports = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void onNetTypeChanged(long self, int netType, int underlyingNetTypeForVpn, String info) {
        reports.add(new Report(self, netType, underlyingNetTypeForVpn, info));
    }

    public static final class Report {
        public final long self;
        public final int netType;
        public final int underlyingNetTypeForVpn;
        public final String info;

        Report(long self, int netType, int underlyingNetTypeForVpn, String info) {
            this.self = self;
            this.netType = netType;
            this.underlyingNetTypeForVpn = underlyingNetTypeForVpn;
            this.info = info;
        }
    }
}
