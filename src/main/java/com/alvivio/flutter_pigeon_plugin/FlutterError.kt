package com.alvivio.flutter_pigeon_plugin

/**
 * Error class for passing custom error details to Flutter via a thrown PlatformException.
 * wrapError sends its code, message and details to the Dart side in that order.
 */
class FlutterError (
  val code: String,
  override val message: String? = null,
  val details: Any? = null
) : Throwable()
