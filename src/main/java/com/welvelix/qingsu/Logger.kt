/*
 * Writes each message to logcat and, when a NativeMessage bridge has been set, also forwards it as
 * a NativeLogEvent with a numeric level and a millisecond timestamp. The bridge can be set or
 * cleared with null at any time; while it is null, only logcat output happens.
 */
package com.welvelix.qingsu

import android.util.Log
import com.alvivio.flutter_pigeon_plugin.NativeLogEvent
import com.alvivio.flutter_pigeon_plugin.NativeMessage

object Logger {
    /**
     * Numeric levels sent with each event, ordered debug < info < error.
     */
    private const val LEVEL_DEBUG = 10L
    private const val LEVEL_INFO = 20L
    private const val LEVEL_ERROR = 40L

    /**
     * Volatile so a bridge set on one thread is seen by logging calls on other threads.
     */
    @Volatile
    private var nativeMessage: NativeMessage? = null

    fun setNativeMessage(nativeMessage: NativeMessage?) {
        this.nativeMessage = nativeMessage
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
        report(LEVEL_DEBUG, tag, message)
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
        report(LEVEL_INFO, tag, message)
    }

    fun error(tag: String, message: String, throwable: Throwable? = null) {
        if (throwable != null) {
            Log.e(tag, message, throwable)
        } else {
            Log.e(tag, message)
        }
        // error and stackTrace stay null when no throwable is given.
        report(
            LEVEL_ERROR,
            tag,
            message,
            error = throwable?.message,
            stackTrace = throwable?.stackTraceToString()
        )
    }

    private fun report(
        level: Long,
        tag: String,
        message: String,
        error: String? = null,
        stackTrace: String? = null
    ) {
        // Reads the field once into a local, so a concurrent clear cannot null it between the
        // check and the call.
        val target = nativeMessage ?: return
        // The completion callback is empty, so the delivery result is ignored.
        target.onNativeLog(
            NativeLogEvent(
                level,
                tag,
                message,
                error,
                stackTrace,
                System.currentTimeMillis()
            )
        ) {}
    }
}
