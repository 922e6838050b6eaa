/*
 * Packs replies as lists: a result becomes one entry, and an error becomes three, code, message
 * and details, taken from a FlutterError or built from any other exception.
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
      exception.details
    )
  } else {
    listOf(
      exception.javaClass.simpleName,
      exception.toString(),
      "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
    )
  }
}
