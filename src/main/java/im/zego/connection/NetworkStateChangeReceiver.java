/*
 * Reports the device's network state to native code through onNetTypeChanged, passing back the
 * handle stored by setThis. After init registers this receiver for connectivity broadcasts, each
 * broadcast or explicit checkCurrentNetType call runs CheckNotify. CheckNotify derives a type
 * code, a VPN flag and the NetworkInfo text, refreshes the cached cell signal values, then makes
 * the native call. setThis should come before init, because init sends a first report at once.
 * Wi-Fi getters query live state, while cell getters return the cached values.
 */
package im.zego.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * 网络变化监听
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {
    /**
     * Null means not initialised or already uninitialised; init, uninit and CheckNotify check it
     * first.
     */
    private Context mContext;
    private Intent mIntent = new Intent();
    /**
     * Native handle echoed as the first argument of every report; it stays 0 until setThis is
     * called.
     */
    private long mThis;
    /**
     * Cached cell values, written only by updateCachedCellSignalInfo; they stay 0 until a
     * successful read.
     */
    private int mCellSignalDbm = 0;
    private int mCellSignalLevel = 0;
    private TelephonyManager mTelephonyManager;
    private PhoneStateListener mPhoneStateListener;
    /**
     * Receives the code from getNetTypeDetail, 1 when the active network carries VPN transport,
     * otherwise 0, and the NetworkInfo string.
     */
    static native void onNetTypeChanged(long self, int netType, int underlyingNetTypeForVpn,
                                        String info);

    public void setThis(long me) {
        mThis = me;
    }

    /**
     * Returns -1 for a null context, otherwise 0. It reports immediately, so the native side
     * learns the current type without waiting for a broadcast.
     */
    synchronized public int init(Context context) {
        mContext = context;
        if (mContext == null) {
            return -1;
        }
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(this, filter);
        CheckNotify();
        return 0;
    }

    /**
     * Returns -1 if not initialised. Clearing mContext turns later CheckNotify calls into no-ops.
     */
    synchronized public int uninit() {
        if (mContext == null) {
            return -1;
        }
        mContext.unregisterReceiver(this);
        mContext = null;
        return 0;
    }

    public void checkCurrentNetType() {
        CheckNotify();
    }

    /**
     * Synchronized with init, uninit and onReceive, so reports and the cached signal updates do
     * not interleave.
     */
    synchronized public void CheckNotify() {
        if (mContext == null) {
            return;
        }
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        String info = "";
        NetworkInfo networkInfo = null;
        int underlyingNetTypeForVpn = 0;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
            // getActiveNetwork needs API 23. On older devices the VPN flag is always 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                    if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        underlyingNetTypeForVpn = 1;
                    }
                }
            }
        }
        // With no active network, type stays 0 and info stays empty, which is distinct from the
        // code 32 for unknown.
        int type = 0;
        if (networkInfo != null) {
            info = networkInfo.toString();
            type = getNetTypeDetail(networkInfo);
        }
        // Refreshed before the native call so the cached cell values correspond to the report
        // being sent.
        updateCachedCellSignalInfo();
        onNetTypeChanged(mThis, type, underlyingNetTypeForVpn, info);
    }

    @Override
    synchronized public void onReceive(Context context, Intent intent) {
        CheckNotify();
    }

    // 1 ethernet, 2 wifi, 3 2g, 4 3g, 5 4g, 6 5g, 32 unknown
    private int getNetTypeDetail(NetworkInfo info) {
        // Example: TYPE_MOBILE with NETWORK_TYPE_LTE returns 5. A mobile subtype not listed breaks
        // out and returns 32, as does any transport other than mobile, Wi-Fi or ethernet.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return 4;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return 5;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return 6;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return 32;
                }
                break;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
        }
        return 32;
    }

    /**
     * Returns the raw RSSI in dBm, or 0 when Wi-Fi is off or unavailable. It needs a live
     * mContext.
     */
    public int getWifiSignalDbm() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (null == wifiManager) {
            return 0;
        }
        if (!wifiManager.isWifiEnabled()) {
            return 0;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (null == wifiInfo) {
            return 0;
        }
        return wifiInfo.getRssi();
    }

    public int getWifiSignalLevel() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (null == wifiManager) {
            return 0;
        }
        if (!wifiManager.isWifiEnabled()) {
            return 0;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (null == wifiInfo) {
            return 0;
        }
        // Buckets the RSSI into one of 5 levels, 0 to 4.
        return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
    }

    /**
     * Returns the cached value, which CheckNotify refreshes with each report.
     */
    public int getCellSignalDbm() {
        return mCellSignalDbm;
    }

    /**
     * Cached level matching getCellSignalDbm.
     */
    public int getCellSignalLevel() {
        return mCellSignalLevel;
    }

    /**
     * getSignalStrength exists from API 28, so older devices keep 0. A null result or an exception
     * leaves the previous cached values in place.
     */
    private void updateCachedCellSignalInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (mTelephonyManager != null) {
                try {
                    SignalStrength signalStrength = mTelephonyManager.getSignalStrength();
                    if (signalStrength != null) {
                        int[] cellSignalInfo = getCellSignalDetail(signalStrength);
                        mCellSignalDbm = cellSignalInfo[0];
                        mCellSignalLevel = cellSignalInfo[1];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a pair of dBm first and level second; a null input gives {0, 0}.
     */
    private int[] getCellSignalDetail(SignalStrength signalStrength) {
        if (signalStrength == null) {
            return new int[]{0, 0};
        }
        int strength = 0;
        int asu = 0;
        int level = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // API 29 and up uses only the first reported cell; an empty list yields {0, 0}.
                List<CellSignalStrength> cellSignalStrengthList = signalStrength.getCellSignalStrengths();
                if (cellSignalStrengthList.size() > 0) {
                    strength = cellSignalStrengthList.get(0).getDbm();
                    level = cellSignalStrengthList.get(0).getLevel();
                }
                return new int[]{strength, level};
            }
            // GSM ASU 0 to 31 maps to dBm = -113 + 2 * asu, so asu 10 gives -93 dBm and level 3.
            // Any other ASU value yields 0 for both.
            if (signalStrength.isGsm()) {
                asu = signalStrength.getGsmSignalStrength();
                if (asu > 31 || asu < 0) {
                    asu = 0;
                    strength = 0;
                } else {
                    strength = -113 + asu * 2;
                    asu = calculateGsmSignalLevel(asu);
                }
            } else {
                // For CDMA the dBm is read directly and its level comes from the thresholds in
                // calculateCdmaSignalLevel.
                strength = signalStrength.getCdmaDbm();
                asu = calculateCdmaSignalLevel(strength);
            }
            // keep the calculated level if getLevel() fails
            level = asu;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up the platform's level replaces the computed one.
                level = signalStrength.getLevel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally swallows any exception after it is printed. The caller then
            // gets whatever was computed so far, for example a computed level if getLevel throws.
            return new int[]{strength, level};
        }
    }

    private void registerPhoneStateListener() {
    }

    private void unregisterPhoneStateListener() {
    }


    /**
     * Example: -100 dBm fails -89 and -97, passes -105, and gives level 2. Anything below -113
     * gives 0.
     */
    private int calculateCdmaSignalLevel(int dbm) {
        int cdmaLevel;
        if (dbm >= -89) {
            cdmaLevel = 4;
        } else if (dbm >= -97) {
            cdmaLevel = 3;
        } else if (dbm >= -105) {
            cdmaLevel = 2;
        } else if (dbm >= -113) {
            cdmaLevel = 1;
        } else {
            cdmaLevel = 0;
        }
        return cdmaLevel;
    }

    /**
     * Example: ASU 10 is neither at most 2 nor at least 12 but is at least 8, so it gives level 3.
     * The value 99 gives 0.
     */
    private int calculateGsmSignalLevel(int gsmSignalStrength) {
        int asuLevel;
        if (gsmSignalStrength <= 2 || gsmSignalStrength == 99) {
            asuLevel = 0;
        } else if (gsmSignalStrength >= 12) {
            asuLevel = 4;
        } else if (gsmSignalStrength >= 8) {
            asuLevel = 3;
        } else if (gsmSignalStrength >= 5) {
            asuLevel = 2;
        } else {
            asuLevel = 1;
        }
        return asuLevel;
    }
}
