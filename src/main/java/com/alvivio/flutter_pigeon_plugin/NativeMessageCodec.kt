/*
 * Extends the standard message codec with three custom types. Writing puts a type byte before the
 * field list of each data class. Reading matches that byte to rebuild the class, and any other
 * byte goes to the standard codec.
 */
package com.alvivio.flutter_pigeon_plugin

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

internal object NativeMessageCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      (128.toByte()) -> {
        // If the payload does not decode as a list, the result is null rather than an exception.
        return (readValue(buffer) as? List<Any?>)?.let {
          NativeLogEvent.fromList(it)
        }
      }
      (129.toByte()) -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          NotificationMessage.fromList(it)
        }
      }
      (130.toByte()) -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          QuickLoginEventData.fromList(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is NativeLogEvent -> {
        stream.write(128)
        writeValue(stream, value.toList())
      }
      is NotificationMessage -> {
        stream.write(129)
        writeValue(stream, value.toList())
      }
      is QuickLoginEventData -> {
        stream.write(130)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
