/*
 * Hosts the Flutter UI and links two native sources to Dart. Once the engine is configured, it
 * builds a NativeMessage on the engine's messenger and hands it to Logger. Any launching or reused
 * intent that carries a push session is then forwarded as a chat message. On destroy, Logger's
 * reference is cleared so logs stop going to this engine.
 */
package com.welvelix.qingsu

import android.content.Intent
import android.os.Bundle
import com.alvivio.flutter_pigeon_plugin.NativeMessage
import com.alvivio.flutter_pigeon_plugin.NotificationMessage
import com.google.gson.Gson
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {
    private var nativeMessage: NativeMessage? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // The same instance serves Logger and toChat, so both write to this engine's Dart side.
        nativeMessage = NativeMessage(flutterEngine.dartExecutor.binaryMessenger)
        Logger.setNativeMessage(nativeMessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The engine is configured inside super.onCreate, so nativeMessage is already set here and
        // the launch intent's session reaches Dart.
        toChat(intent)
    }

    /**
     * A push click reuses this activity (CLEAR_TOP with SINGLE_TOP) and lands here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, a later getIntent would still return the first launch intent.
        setIntent(intent)
        toChat(intent)
    }

    override fun onDestroy() {
        // After this, Logger calls no longer reach Dart; AppStartTest sees only the log sent
        // before destroy.
        Logger.setNativeMessage(null)
        super.onDestroy()
    }

    /**
     * 点击推送通知打开时，把 sessionId 和 sessionType 交给 Flutter 打开会话
     */
    private fun toChat(intent: Intent?) {
        val sessionId = intent?.getStringExtra("sessionId")
        val sessionType = intent?.getStringExtra("sessionType")
        // Both extras must be non-empty; an intent with only sessionId, or with an empty type, is
        // ignored.
        if (sessionId.isNullOrEmpty() || sessionType.isNullOrEmpty()) {
            return
        }
        // For s1 and P2P this gives {"sessionId":"s1","sessionType":"P2P"}, which is sent as the
        // message's second field.
        val dict = Gson().toJson(mapOf("sessionId" to sessionId, "sessionType" to sessionType))
        // Nothing is sent while nativeMessage is null. The empty callback ignores Dart's reply.
        nativeMessage?.toChatMeaasge(NotificationMessage(sessionId, dict)) {}
    }
}
