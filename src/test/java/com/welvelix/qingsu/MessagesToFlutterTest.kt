/*
 * Robolectric tests of the messages from native code to Flutter. They cover the push-click handler
 * that starts MainActivity with session extras, MainActivity forwarding those sessions, and
 * Logger's level mapping. They also check each NativeMessage channel with its reply callback, and
 * the codec's type tags. A DartSide built with each test instance records what reaches the Dart
 * end.
 */
package com.welvelix.qingsu

import android.content.ComponentName
import android.content.Intent
import com.alvivio.flutter_pigeon_plugin.NativeLogEvent
import com.alvivio.flutter_pigeon_plugin.NativeMessage
import com.alvivio.flutter_pigeon_plugin.NotificationMessage
import com.alvivio.flutter_pigeon_plugin.QuickLoginEventData
import com.netease.nimlib.sdk.mixpush.NIMPushClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 2, 4 and 5: push click, logging and the messages to Flutter. */
@RunWith(RobolectricTestRunner::class)
class MessagesToFlutterTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built at field initialization, before any test builds an activity, so every engine gets its
     * handlers.
     */
    private val dart = DartSide(app)

    @Test
    fun pushClickOpensMainActivityWhichHandsTheSessionToFlutter() {
        // Registered during application startup in the main process.
        val handler = NIMPushClient.getMixPushMessageHandler()
        // True when both sessionId and sessionType are present and non-empty.
        assertTrue(handler.onNotificationClicked(app, mapOf("sessionId" to "s1", "sessionType" to "P2P")))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ComponentName(app, MainActivity::class.java), intent.component)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The exact flag set is expected: a new task, plus clear-top with single-top so a running
        // MainActivity is reused through onNewIntent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.flags)
        assertEquals(listOf("s1", "P2P"), listOf(intent.getStringExtra("sessionId"), intent.getStringExtra("sessionType")))

        // onCreate forwards s1. The copied intent with s2 then goes through onNewIntent.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        controller.newIntent(Intent(intent).putExtra("sessionId", "s2"))
        // The second field is the Gson JSON of both extras, with sessionId first.
        assertEquals(
            listOf(
                NotificationMessage("s1", """{"sessionId":"s1","sessionType":"P2P"}"""),
                NotificationMessage("s2", """{"sessionId":"s2","sessionType":"P2P"}""")
            ),
            dart.on("toChatMeaasge")
        )
    }

    @Test
    fun pushClickWithoutASessionIsNotHandled() {
        val handler = NIMPushClient.getMixPushMessageHandler()
        // Null data, a missing type and an empty type are each rejected.
        for (data in listOf(null, mapOf("sessionId" to "s1"), mapOf("sessionId" to "s1", "sessionType" to ""))) {
            assertFalse(handler.onNotificationClicked(app, data))
        }
        // No activity is started for any rejected click.
        assertNull(shadowOf(app).nextStartedActivity)
        // Expected to report false for id 0.
        assertFalse(handler.cleanMixPushNotifications(0))
    }

    @Test
    fun loggerSendsEachLevelToFlutter() {
        // Building MainActivity gives Logger its NativeMessage.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val failure = IllegalStateException("boom")
        Logger.debug("T", "d")
        Logger.info("T", "i")
        Logger.error("T", "e", failure)
        Logger.error("T", "plain")
        val events = dart.on("onNativeLog").map { it as NativeLogEvent }
        // Debug maps to 10, info to 20, and error to 40 with or without a throwable.
        assertEquals(listOf(10L, 20L, 40L, 40L), events.map { it.level })
        assertEquals(listOf("d", "i", "e", "plain"), events.map { it.message })
        assertTrue(events.all { it.tag == "T" && it.timestampMs != null })
        // error carries the throwable's message and stackTrace its full trace; with no throwable,
        // both are null.
        assertEquals("boom", events[2].error)
        assertEquals(failure.stackTraceToString(), events[2].stackTrace)
        assertEquals(listOf(null, null), listOf(events[3].error, events[3].stackTrace))
    }

    @Test
    fun eachMessageArrivesOnItsOwnChannelAndTheCallbackRunsOnReply() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A second NativeMessage on the same messenger; DartSide's handlers answer it as well.
        val nativeMessage = NativeMessage(activity.flutterEngine.dartExecutor.binaryMessenger)
        val event = QuickLoginEventData("sdk", "600000", "token", true, "{}")
        val log = NativeLogEvent(20L, "T", "m", null, null, 5L)
        var replies = 0
        nativeMessage.onQuickLoginEvent(event) { replies++ }
        nativeMessage.onNativeLog(log) { replies++ }
        // A null payload is allowed and arrives as null.
        nativeMessage.toChatMeaasge(null) { replies++ }
        nativeMessage.toUnifiedLinkJump("qingsu://chat/1") { replies++ }
        assertEquals(
            listOf("onQuickLoginEvent" to event, "onNativeLog" to log, "toChatMeaasge" to null, "toUnifiedLinkJump" to "qingsu://chat/1"),
            dart.received
        )
        // DartSide replies at once to each message, so every callback ran exactly once.
        assertEquals(4, replies)
    }

    @Test
    fun codecTagsTheDataClassesAndFromListWidensInts() {
        // Type tags expected from the codec: 128, 129 and 130, one for each data class.
        val values = mapOf(
            128 to NativeLogEvent(40L, "T", "m", "e", "s", 1L),
            129 to NotificationMessage("s1", "{}"),
            130 to QuickLoginEventData("custom", "810001", null, false, "{}")
        )
        for ((tag, value) in values) {
            val bytes = NativeMessage.codec.encodeMessage(value)
            // The first encoded byte is the tag. The mask is needed because 128 read as a signed
            // byte is -128.
            assertEquals(tag, bytes.get(0).toInt() and 0xff)
            assertEquals(value, NativeMessage.codec.decodeMessage(bytes))
        }
        // fromList accepts Int where Long fields are expected: 10 becomes 10L and 7 becomes 7L.
        assertEquals(NativeLogEvent(10L, "T", null, null, null, 7L), NativeLogEvent.fromList(listOf(10, "T", null, null, null, 7)))
    }
}
