/*
 * Puts a ForegroundNotificationService into the foreground with an ongoing notification, and takes
 * it out again. Construction creates the foreground_channel_id channel, which on Android O and
 * above must exist before startForegroundNotification posts to it. The notification builder is
 * created lazily on first use and cached. Its tap action opens MainActivity the way the launcher
 * does. stopForegroundNotification cancels the app's notifications and then leaves the foreground.
 */
package com.welvelix.qingsu

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Wraps the service as its base context, so getSystemService and the intents below resolve against
 * the service.
 */
class ForegroundNotifycation(private val service: ForegroundNotificationService) : ContextWrapper(service) {
    // 通知管理器
    private var mNotificationManager: NotificationManager? = null

    // 通知构建器
    private var mCompatBuilder: NotificationCompat.Builder? = null


    init {
        createNotificationChannel()
    }

    /**
     * 创建通知
     */

    private fun getCompatBuilder(): NotificationCompat.Builder? {
        // The builder and its PendingIntent are built only on the first call; later calls return
        // the same cached builder.
        if (mCompatBuilder == null) {
            val pendingIntent =
                Intent(this, MainActivity::class.java).let { indexIntent ->
                    indexIntent.action = Intent.ACTION_MAIN
                    indexIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                    // The MAIN/LAUNCHER action and category with RESET_TASK_IF_NEEDED bring an
                    // existing task to the front, like tapping the app icon.
                    indexIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED

                    // The request code is 10 plus a random fraction of 10, truncated, so it falls
                    // in 10..19; for example, random 0.37 gives 13.7, which becomes 13.
                    PendingIntent.getActivity(this, (10 + (Math.random() * 10)).toInt(), indexIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                }
            // The channel id must match the one created in createNotificationChannel, or the
            // notification has no channel on Android O and above.
            mCompatBuilder = NotificationCompat.Builder(this, "foreground_channel_id")
                .setContentTitle("萤火倾诉")
                .setContentText("语音通话中......")
                .setSmallIcon(R.mipmap.ic_launcher_app)
                .setContentIntent(pendingIntent)

        }

        return mCompatBuilder
    }



    /**
     * 创建前台service服务通知的channel，android o及以上版本有效
     */
    private fun createNotificationChannel() {
                // 1.获取通知管理器实例
                mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Below Android O no channel is created; only the manager reference is kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 2.定义通道和通道名称
                    val channelId = "foreground_channel_id"
                    val channelName: CharSequence = "前台 服务通知"

                    // 3.定义通道的显示等级
                    val importance = NotificationManager.IMPORTANCE_LOW

                    // 4.创建通知通道
                    val channel = NotificationChannel(channelId, channelName, importance)
                    // 设置锁屏可见
                    channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    // 设置显示角标
                    channel.setShowBadge(false)

                    // 5.将新通道加入通知管理器
                    if (null != mNotificationManager) {
                        mNotificationManager!!.createNotificationChannel(channel)
                    }
                }
    }


    /**
     * 开启前台通知
     */
    fun startForegroundNotification() {
        // getCompatBuilder always returns a builder by this point, so build() produces the
        // notification posted under START_ID.
        service.startForeground(START_ID, getCompatBuilder()?.build())

    }

    /**
     * 移除前台通知
     */
    fun stopForegroundNotification() {
        if (null != mNotificationManager) {
            // cancelAll removes every notification this app has posted, not only the foreground
            // one.
            mNotificationManager!!.cancelAll()
        }
        // Passing true also removes the foreground notification when the service leaves the
        // foreground.
        service.stopForeground(true)
    }


    companion object {
        private const val CHANNEL_ID = "app_foreground_service"
        private const val CHANNEL_NAME = "前台保活服务"
        /**
         * Notification id for startForeground, which must not be 0.
         */
        private const val START_ID = 101
    }
}
