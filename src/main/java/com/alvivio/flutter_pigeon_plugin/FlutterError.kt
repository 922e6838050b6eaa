package com.alvivio.flutter_pigeon_plugin

/**
 * An error meant for the Dart side: wrapError sends its code, message and details in that order.
 */
class FlutterError (
  val code: String,
  override val message: String? = null,
  val details: Any? = null
) : Throwable()
