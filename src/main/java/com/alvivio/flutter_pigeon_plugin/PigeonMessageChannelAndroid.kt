/*
 * Wraps outcomes for the channel. A result becomes a one-element list, and a throwable becomes
 * three entries, with other exceptions giving class name, text, cause and stack trace.
 */
package com.alvivio.flutter_pigeon_plugin

import android.util.Log

private fun wrapResult(result: Any?): List<Any?> {
  return listOf(result)
}

private fun wrapError(exception: Throwable): List<Any?> {
  return if (exception is FlutterError) {
    listOf(
      exception.code,
      exception.message,
      exception.details,
    )
  } else {
    listOf(
      exception.javaClass.simpleName,
      exception.toString(),
      "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}",
    )
  }
}
