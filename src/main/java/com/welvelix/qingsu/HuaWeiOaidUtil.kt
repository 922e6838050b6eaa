package com.welvelix.qingsu

import android.content.Context
import android.util.Log
import com.huawei.hms.ads.identifier.AdvertisingIdClient

object HuaWeiOaidUtil {

    private const val TAG = "HuaWeiOaidUtil"

    /**
     * 异步获取 OAID，在子线程中执行，然后通过回调异步返回结果。
     *
     * @param context Application 或 Activity 的 Context
     * @param callback (oaid: String?) -> Unit，获取失败时 oaid 为 null
     */
    fun getOaidAsync(context: Context, callback: (String?) -> Unit) {
        // The callback runs on this background thread, not the main thread. Callers must post to
        // the UI thread themselves.
        Thread {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                val result = adInfo.id
                Log.i(TAG, "获取 OAID 成功: $result")
                callback(result)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "获取 OAID 失败: ${e.message}")
                callback(null)
            }
        }.start()
    }
}
