/*
 * Application subclass that stores itself in a static appContext and then, only in the process
 * whose name equals the package name, sets up notifications and push. In that main process it
 * loads a native library, creates the low-importance foreground_channel_id channel, and registers
 * a mixed-push handler. It then starts the HeytapPushManager, HonorPushClient and vivo PushClient
 * SDKs. Other processes only set appContext. A notification click that carries sessionId and
 * sessionType brings MainActivity forward with both values as extras.
 */
package com.welvelix.qingsu

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.util.Log
import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.HonorPushClient
import com.huawei.hms.support.common.ActivityMgr
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler
import com.netease.nimlib.sdk.mixpush.NIMPushClient
import com.vivo.push.PushClient
import com.vivo.push.PushConfig
import com.vivo.push.util.VivoPushException

class FlutterIMApplication : Application() {


    override fun onCreate() {
        super.onCreate()
        // This runs before the process check, so appContext is set in every process; reading the
        // lateinit field before this throws UninitializedPropertyAccessException.
        FlutterIMApplication.appContext = this
        // getCurrentProcessName returns an empty string when no running process matches, in which
        // case none of the setup below runs.
        if (this.applicationContext.getPackageName() == getCurrentProcessName()) {
            Log.d("FlutterIMApplication", "onCreate")
            // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and
            // onCreate fails.
            System.loadLibrary ("msaoaidsec")
            createNotificationChannel()
            // The returned string is ignored; only the handler registration matters.
            getPushReceiveInfo()
            ActivityMgr.INST.init(this)
            HeytapPushManager.init(this, true)
            HonorPushClient.getInstance().init(applicationContext,true)
            // Only vivo initialization is guarded: a VivoPushException is logged, startup
            // continues, and turnOnPush below is still called.
            try {
                val config = PushConfig.Builder()
                    .agreePrivacyStatement(true)
                    .build()
                PushClient.getInstance(this).initialize(config)    //初始化Vivo推送服务
            } catch (e: VivoPushException) {
                Log.e("FlutterIMApplication", "vivo_push 初始化异常", e)
            }
            // The code treats callback state 0 as success and logs any other value as a warning.
            PushClient.getInstance(applicationContext).turnOnPush {
                if(it==0){
                    Log.i("FlutterIMApplication","打开push成功")
                }else{
                    Log.w("FlutterIMApplication","打开push异常:state=$it")
                }
            }
        }

    }

    //获取进程名
    private fun getCurrentProcessName(): String {
        // Scans the running app processes for this pid; if several entries matched, the last one
        // would win.
        val pid = Process.myPid()
        val manager =
            getApplicationContext().getSystemService(ACTIVITY_SERVICE) as ActivityManager
        var processName = ""
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName
            }
        }
        return processName
    }


    private fun getPushReceiveInfo(): String {
        Log.d("FlutterIMApplication", "getPushReceiveInfo")
        // Registers the handler that decides what a notification click or notification cleanup
        // does for mixed push.
        NIMPushClient.registerMixPushMessageHandler(object : MixPushMessageHandler {
            /**
             * 点击推送通知，携带 sessionId 和 sessionType 时打开会话
             * */
            override fun onNotificationClicked(context: Context?, data: Map<String, String>?): Boolean {
                Log.d("FlutterIMApplication", "onNotificationClicked.data = $data")

                if (data != null) {
                    val sessionId = data["sessionId"]
                    val sessionType = data["sessionType"]
                    // Both keys must be non-empty, otherwise false is returned and nothing is
                    // launched.
                    if (sessionId.isNullOrEmpty() || sessionType.isNullOrEmpty()) {
                        return false
                    }
                    val launchIntent = Intent()
                    launchIntent.setComponent(
                        ComponentName(this@FlutterIMApplication, MainActivity::class.java)
                    )
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity instead
                    // of stacking a new one, and hands it the new intent.
                    launchIntent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    launchIntent.setAction(Intent.ACTION_VIEW)
                    // NEW_TASK is needed because the launch can come from a non-activity context.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    //直接使用 sessionId
                    launchIntent.putExtra("sessionId", sessionId)
                    launchIntent.putExtra("sessionType", sessionType)
                    context!!.startActivity(launchIntent)
                    return true
                }

                return false
            }

            /**
             * 清除推送通知，返回 false 表示不处理
             * @param pushType 表示哪个类型通道
             */
            override fun cleanMixPushNotifications(pushType: Int): Boolean {
                Log.d("FlutterIMApplication", "cleanMixPushNotifications")
                return false
            }
        })


        return "info"
    }

    /**
     * Uses the same channel id and importance as ForegroundNotifycation, so whichever runs first
     * creates the channel; recreating an existing id does not change its importance.
     */
    fun createNotificationChannel() {
        // 只在Android 8.0及以上版本创建通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "foreground_channel_id"
            val channelName = "前台 服务通知"

            // 设置重要性级别：
            // IMPORTANCE_LOW (2): 无声音，显示在状态栏
            val importance = NotificationManager.IMPORTANCE_LOW

            // 创建通道对象
            val channel = NotificationChannel(channelId, channelName, importance)

            // 通过系统服务注册通道
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    companion object {
        /**
         * Set in onCreate of every process; must not be read before Application.onCreate has run.
         */
        lateinit var appContext: FlutterIMApplication

    }

}
