/*
 * Holds one log record in six nullable fields. toList flattens it into a fixed-order list and
 * fromList rebuilds it from the same indexes, and the message codec uses both.
 */
package com.alvivio.flutter_pigeon_plugin

data class NativeLogEvent (
  val level: Long? = null,
  val tag: String? = null,
  val message: String? = null,
  val error: String? = null,
  val stackTrace: String? = null,
  val timestampMs: Long? = null
) {
  fun toList(): List<Any?> {
    return listOf(
      level,
      tag,
      message,
      error,
      stackTrace,
      timestampMs,
    )
  }
  companion object {
    fun fromList(list: List<Any?>): NativeLogEvent {
      // The standard codec may decode small integers as Int rather than Long, so Int is widened
      // here. timestampMs below gets the same handling.
      val level = if (list[0] is Int) (list[0] as Int).toLong() else list[0] as Long?
      val tag = list[1] as String?
      val message = list[2] as String?
      val error = list[3] as String?
      val stackTrace = list[4] as String?
      val timestampMs = if (list[5] is Int) (list[5] as Int).toLong() else list[5] as Long?
      return NativeLogEvent(level, tag, message, error, stackTrace, timestampMs)
    }
  }
}
