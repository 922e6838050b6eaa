/*
 * Reads the device's brand string from the platform build info.
 */
package com.welvelix.qingsu.uitls

import android.os.Build

object SystemUtil {

    /**
     * 获取手机厂商，例如 "Huawei"、"xiaomi"、"vivo"、"OPPO"
     */
    fun getDeviceBrand(): String = Build.BRAND
}
