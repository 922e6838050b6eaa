/*
 * Stands in for the Dart end of the NativeMessage channels. Creating it registers lifecycle
 * callbacks on the application, so it must exist before an activity is built. When a
 * FlutterActivity is created, it installs handlers for four channel names on that engine. Each
 * message is decoded with NativeMessage.codec, and the method and argument are recorded in order
 * of arrival. It replies null, which runs the sender's callback.
 */
package com.welvelix.qingsu

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alvivio.flutter_pigeon_plugin.NativeMessage
import io.flutter.embedding.android.FlutterActivity

/**
 * Plays the Dart side: on every FlutterActivity's engine, as it is created, answers each
 * NativeMessage channel and keeps what arrived there, with the channel's method name.
 */
class DartSide(app: Application) : Application.ActivityLifecycleCallbacks {
    /**
     * Pairs of method name and decoded argument, appended as messages arrive.
     */
    val received = mutableListOf<Pair<String, Any?>>()

    init {
        app.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Arguments for one method, in arrival order, e.g. on("toChatMeaasge").
     */
    fun on(method: String): List<Any?> = received.filter { it.first == method }.map { it.second }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Skips activities that are not FlutterActivity or have no engine at this point.
        val messenger = (activity as? FlutterActivity)?.flutterEngine?.dartExecutor ?: return
        for (method in listOf("onQuickLoginEvent", "onNativeLog", "toChatMeaasge", "toUnifiedLinkJump")) {
            // The channel name must match the one NativeMessage sends on. Each message decodes to
            // a list with one argument; single() throws if it holds more or fewer.
            messenger.setMessageHandler("dev.flutter.pigeon.alvivio.NativeMessage.$method") { message, reply ->
                received += method to (NativeMessage.codec.decodeMessage(message) as List<*>).single()
                // A null reply completes the call, so the sender's callback runs;
                // MessagesToFlutterTest counts these.
                reply.reply(null)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
