/*
 * Robolectric tests of app startup. The first test checks what the application's onCreate sets up
 * in the main process: app context, a low-importance channel, a push handler and a success log. It
 * then checks that MainActivity links Logger to a Dart stub only while the activity is alive. The
 * second test reruns onCreate as a non-main process.
 */
package com.welvelix.qingsu

import android.app.ActivityManager
import android.app.NotificationManager
import org.robolectric.RuntimeEnvironment
import com.netease.nimlib.sdk.mixpush.NIMPushClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Jobs 1 and 3; the README's start command runs this class and prints what the app did. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Robolectric builds the application class named in the manifest; the cast fails if it is a
     * different class.
     */
    private val app = RuntimeEnvironment.getApplication() as FlutterIMApplication

    @Test
    fun appStartsFromManifestAndMainActivityFeedsLogger() {
        assertSame(app, FlutterIMApplication.appContext)
        val channel = app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("foreground_channel_id")
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.importance)
        assertNotNull(NIMPushClient.getMixPushMessageHandler())
        assertTrue(ShadowLog.getLogsForTag("FlutterIMApplication").any { it.msg == "打开push成功" })

        // Built before the activity so its handlers are installed on that activity's engine.
        val dart = DartSide(app)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Logger.info("AppStartTest", "MainActivity started")
        controller.destroy()
        Logger.info("AppStartTest", "MainActivity destroyed")
        // Only the first log arrives, because MainActivity's onDestroy removed Logger's
        // NativeMessage.
        assertEquals(listOf("MainActivity started"), dart.on("onNativeLog").map { (it as com.alvivio.flutter_pigeon_plugin.NativeLogEvent).message })

        ShadowLog.getLogs().forEach { println("${it.tag}: ${it.msg}") }
        println("MainActivity: NativeMessage handed to Logger, which reached Dart: ${dart.received}")
    }

    @Test
    fun otherProcessSetsOnlyAppContext() {
        // A process name with a suffix after the package, so the app sees itself running outside
        // its main process.
        val other = ActivityManager.RunningAppProcessInfo("com.welvelix.qingsu:push", 0, null)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(other))
        // Cleared first, so the null below shows that onCreate did not register the handler again.
        NIMPushClient.registerMixPushMessageHandler(null)
        app.onCreate()
        assertSame(app, FlutterIMApplication.appContext)
        assertNull(NIMPushClient.getMixPushMessageHandler())
    }
}
