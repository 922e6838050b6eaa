/*
 * Robolectric tests of device helpers: the call notification service, the asynchronous OAID
 * lookup, brand-specific autostart settings screens with their fallback, runtime permission
 * requests and dp/pixel conversion. Each test drives the code and reads results back through
 * shadows: the foreground state, started activities, requested permissions and display metrics.
 */
package com.welvelix.qingsu

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.welvelix.qingsu.uitls.AutoStartManager
import com.welvelix.qingsu.uitls.PermissionUtils
import com.welvelix.qingsu.uitls.YDAppUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Jobs 9 to 13: call notification, OAID, autostart settings, permissions and sizes. */
@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun callNotificationIsForegroundUntilTheServiceStops() {
        // Runs onCreate and then onStartCommand with flags 0 and startId 1, so the helper exists
        // before it is used.
        val controller = Robolectric.buildService(ForegroundNotificationService::class.java).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        val notification = service.lastForegroundNotification
        assertEquals(101, service.lastForegroundNotificationId)
        assertEquals("foreground_channel_id", notification.channelId)
        assertEquals("萤火倾诉", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("语音通话中......", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(R.mipmap.ic_launcher_app, notification.smallIcon.resId)
        // Tapping the notification is expected to open MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        val manager = app.getSystemService(NotificationManager::class.java)!!
        // A second notification, posted with id 7; the count of 0 after destroy shows that
        // stopping clears it too, not only id 101.
        manager.notify(7, notification)
        controller.destroy()
        assertTrue(service.isForegroundStopped)
        assertEquals(0, shadowOf(manager).allNotifications.size)
    }

    /**
     * Waits up to 5 s for the callback and returns the value with the thread it ran on. The latch
     * counts down after the assignment, so result is set once await returns true.
     */
    private fun oaid(): Pair<String?, Thread> {
        val latch = CountDownLatch(1)
        var result: Pair<String?, Thread>? = null
        HuaWeiOaidUtil.getOaidAsync(app) { result = it to Thread.currentThread(); latch.countDown() }
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        return result!!
    }

    @Test
    fun oaidComesBackOnAnotherThreadOrNull() {
        // The id is expected to come back equal to Settings.Secure ANDROID_ID, and a null
        // ANDROID_ID gives a null result.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "oaid-7f3a")
        val (id, thread) = oaid()
        assertEquals("oaid-7f3a", id)
        // The callback must not run on the calling thread.
        assertNotSame(Thread.currentThread(), thread)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, null)
        assertNull(oaid().first)
    }

    /**
     * Makes each flattened component resolvable, as if the app that owns it were installed.
     */
    private fun install(vararg components: String) = components.forEach {
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName.unflattenFromString(it)!!)
    }

    /**
     * Consumes the next started intent. An explicit intent gives "pkg/.Class"; an implicit one
     * gives "action data", the form of the details fallback.
     */
    private fun opened(): String {
        val intent = shadowOf(app).nextStartedActivity
        return intent.component?.flattenToShortString() ?: "${intent.action} ${intent.data}"
    }

    @Test
    fun autostartOpensTheBrandScreenOrFallsBack() {
        // With checking on, starting an unresolvable activity throws, which is what sends each
        // helper to its next choice.
        shadowOf(app).checkActivities(true)
        val settings = ComponentName("com.android.settings", "com.android.settings.AppDetails")
        install(settings.flattenToString())
        // The details screen needs the package scheme and default category so the implicit
        // fallback intent resolves.
        shadowOf(app.packageManager).addIntentFilterForActivity(settings,
            IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply { addDataScheme("package"); addCategory(Intent.CATEGORY_DEFAULT) })
        // E.g. "android.settings.APPLICATION_DETAILS_SETTINGS package:" followed by the app's
        // package name.
        val details = "${Settings.ACTION_APPLICATION_DETAILS_SETTINGS} ${Uri.fromParts("package", app.packageName, null)}"
        val huawei = "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"
        val xiaomi = "com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity"
        val vivo = "com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity"
        val oppo = "com.color.safecenter/.permission.PermissionManagerActivity"

        // Nothing of the brands installed: each falls back to the app details page.
        for (auto in listOf(AutoStartManager::autoHuawei, AutoStartManager::autoXiaomi, AutoStartManager::autoVivo, AutoStartManager::autoOppo, AutoStartManager::autoMeizu)) {
            auto()
            assertEquals(details, opened())
        }
        // The second screen of Meizu and OPPO when only it is there.
        install("com.meizu.safe/.permission.PermissionMainActivity", "com.coloros.notificationmanager/.AppDetailPreferenceActivity")
        AutoStartManager.autoMeizu()
        assertEquals("com.meizu.safe/.permission.PermissionMainActivity", opened())
        AutoStartManager.autoOppo()
        // Peeked before opened() consumes it, so the extras can still be read.
        val oppoDetail = shadowOf(app).peekNextStartedActivity()
        assertEquals("com.coloros.notificationmanager/.AppDetailPreferenceActivity", opened())
        assertEquals(listOf(app.packageName, "萤火倾诉"), listOf(oppoDetail.getStringExtra("pkg_name"), oppoDetail.getStringExtra("app_name")))

        install(huawei, xiaomi, vivo, oppo, "com.vivo.permissionmanager/.activity.PurviewTabActivity")
        // The detail screen of the third brand resolves only through this action, so autoVivo is
        // expected to reach it by action rather than by class name.
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName.unflattenFromString(vivo)!!,
            IntentFilter("secure.intent.action.softPermissionDetail").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // Brand strings map to expected screens: the fifth shares the fourth's screen, and an
        // unlisted brand falls back to the details page.
        val brands = mapOf("Huawei" to huawei, "xiaomi" to xiaomi, "vivo" to vivo, "OPPO" to oppo, "OnePlus" to oppo, "samsung" to details)
        for ((brand, screen) in brands) {
            ShadowBuild.setBrand(brand)
            AutoStartManager.autoStart()
            // The brand is the assertion message, so a failure names the case.
            assertEquals(brand, screen, opened())
        }
        // Per the expectations, the model string picks the screen: two models open the tab screen
        // and one opens the detail screen.
        for ((model, screen) in mapOf("vivo Y85" to "PurviewTabActivity", "vivo Y85A" to "SoftPermissionDetailActivity", "vivo Y53L" to "PurviewTabActivity")) {
            ShadowBuild.setModel(model)
            AutoStartManager.autoVivo()
            assertTrue(model, opened().endsWith(screen))
        }
        // Added so the newer screen is available when SDK_INT is raised.
        install("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity")
        val sdk = Build.VERSION.SDK_INT
        try {
            // API 27 expects the app control screen, and API 24 the normal startup list, so the
            // choice follows SDK_INT.
            for ((level, screen) in mapOf(27 to "StartupAppControlActivity", 24 to "StartupNormalAppListActivity")) {
                ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", level)
                AutoStartManager.autoHuawei()
                assertTrue("API $level", opened().endsWith(screen))
            }
        } finally {
            // Restored in finally so a failed assertion does not leave the changed level behind.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun permissionsAsksOnlyForTheDeniedOnes() {
        // A real activity is needed as the target of the permission request.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // CAMERA is already granted, so only RECORD_AUDIO is requested, with code 7.
        PermissionUtils.checkAndRequestPermissions(activity, 7, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(7, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        PermissionUtils.checkAndRequestPermissions(activity, 8, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Once both are granted, no new request is made, so the last code stays 7 rather than 8.
        assertEquals(7, shadowOf(activity).lastRequestedPermission.requestCode)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    fun sizesFollowTheDisplay() {
        // 10 dp × 3 = 30 px, and 100 px / 3 = 33.3, which gives 33 dp.
        assertEquals(listOf(30, 33), listOf(YDAppUtils.dp2px(app, 10f), YDAppUtils.px2dp(app, 100f)))
        assertEquals(listOf(1080, 1920), listOf(YDAppUtils.getPhoneWidthPixels(app), YDAppUtils.getPhoneHeightPixels(app)))
    }
}
