/*
 * Checks NetworkStateChangeReceiver under Robolectric by setting the active network, Wi-Fi and
 * cell readings through shadows. It then reads what the receiver reports from
 * ShadowNetworkStateChangeReceiver.reports, one entry per report with its net type, handle, info
 * and VPN flag. Reports come at init, on each connectivity broadcast once the main looper runs,
 * and on each checkCurrentNetType call, until uninit. Signal values are read as properties.
 */
package im.zego.connection

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellSignalStrengthLteBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.shadows.SignalStrengthBuilder

/** Job 14: the network state receiver, played as the Zego engine's native side plays it. */
@RunWith(RobolectricTestRunner::class)
class NetworkStateChangeReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    /**
     * reports is static and shared; clearing it here works for each test because JUnit makes a new
     * instance of the class for each test.
     */
    private val reports = ShadowNetworkStateChangeReceiver.reports.apply { clear() }

    /**
     * Makes a connected NetworkInfo the active network and returns it, so a test can compare its
     * text.
     */
    private fun network(type: Int, subtype: Int = 0) = ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED
    ).also { connectivity.setActiveNetworkInfo(it) }

    @Test
    fun reportsTheNetTypeAtInitOnEachBroadcastAndUntilUninit() {
        val receiver = NetworkStateChangeReceiver()
        receiver.setThis(42L)
        val wifi = network(ConnectivityManager.TYPE_WIFI)
        // init returns 0 and reports the Wi-Fi network at once, with code 2.
        assertEquals(0, receiver.init(app))
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)
        app.sendBroadcast(android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        connectivity.setActiveNetworkInfo(null)
        receiver.checkCurrentNetType()
        assertEquals(listOf(2, 5, 0), reports.map { it.netType })
        assertEquals(listOf(42L, 42L, 42L), reports.map { it.self })
        // info is the NetworkInfo's text, or empty when there is no network.
        assertEquals(listOf(wifi.toString(), ""), listOf(reports[0].info, reports[2].info))

        // After uninit, neither a broadcast nor a direct check adds a report. A second uninit, an
        // init with no context, and an uninit with no init before it each return -1.
        assertEquals(0, receiver.uninit())
        app.sendBroadcast(android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        receiver.checkCurrentNetType()
        assertEquals(3, reports.size)
        assertEquals(-1, receiver.uninit())
        assertEquals(-1, NetworkStateChangeReceiver().init(null))
        assertEquals(-1, NetworkStateChangeReceiver().uninit())
    }

    @Test
    fun netTypeCodesAndVpnFlag() {
        val receiver = NetworkStateChangeReceiver()
        receiver.init(app)
        // Drops the report that init made, so the list lines up with the six types below.
        reports.clear()
        val types = listOf(
            ConnectivityManager.TYPE_ETHERNET to 0,
            ConnectivityManager.TYPE_MOBILE to TelephonyManager.NETWORK_TYPE_GPRS,
            ConnectivityManager.TYPE_MOBILE to TelephonyManager.NETWORK_TYPE_UMTS,
            ConnectivityManager.TYPE_MOBILE to TelephonyManager.NETWORK_TYPE_IWLAN,
            ConnectivityManager.TYPE_MOBILE to TelephonyManager.NETWORK_TYPE_NR,
            ConnectivityManager.TYPE_MOBILE to TelephonyManager.NETWORK_TYPE_UNKNOWN
        )
        for ((type, subtype) in types) {
            network(type, subtype)
            receiver.checkCurrentNetType()
        }
        // Codes traced: ethernet 1, GPRS 3, UMTS 4, IWLAN 5 (as LTE), NR 6, unknown subtype 32.
        assertEquals(listOf(1, 3, 4, 5, 6, 32), reports.map { it.netType })
        assertEquals(0, reports.last().underlyingNetTypeForVpn)

        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        // Giving the active network a VPN transport turns underlyingNetTypeForVpn from 0 to 1.
        connectivity.setNetworkCapabilities(app.getSystemService(ConnectivityManager::class.java)!!.activeNetwork, vpn)
        receiver.checkCurrentNetType()
        assertEquals(1, reports.last().underlyingNetTypeForVpn)
    }

    @Test
    fun wifiAndCellSignals() {
        val receiver = NetworkStateChangeReceiver()
        val wifiManager = app.getSystemService(WifiManager::class.java)!!
        val wifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(wifiInfo).setRssi(-60)
        shadowOf(wifiManager).setConnectionInfo(wifiInfo)
        val lte = CellSignalStrengthLteBuilder.newBuilder().setRssi(-70).setRsrp(-95).setRsrq(-10).setRssnr(100).build()
        shadowOf(app.getSystemService(TelephonyManager::class.java))
            .setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(listOf(lte)).build())
        receiver.init(app)

        wifiManager.setWifiEnabled(true)
        // With Wi-Fi on, the dBm is the connection's RSSI, and the level comes from
        // calculateSignalLevel over 5 levels, here for -60.
        assertEquals(listOf(-60, WifiManager.calculateSignalLevel(-60, 5)), listOf(receiver.wifiSignalDbm, receiver.wifiSignalLevel))
        wifiManager.setWifiEnabled(false)
        // With Wi-Fi off, both read 0, though the connection info is unchanged.
        assertEquals(listOf(0, 0), listOf(receiver.wifiSignalDbm, receiver.wifiSignalLevel))
        assertEquals(listOf(lte.dbm, lte.level), listOf(receiver.cellSignalDbm, receiver.cellSignalLevel))
    }
}
