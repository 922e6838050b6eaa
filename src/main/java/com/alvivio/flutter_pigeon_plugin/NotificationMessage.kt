/*
 * Holds a session id and a dict string, and toList and fromList keep the order sessionId, then
 * dict, for the codec.
 */
package com.alvivio.flutter_pigeon_plugin

data class NotificationMessage (
  val sessionId: String? = null,
  val dict: String? = null
) {
  fun toList(): List<Any?> {
    return listOf(
      sessionId,
      dict,
    )
  }
  companion object {
    fun fromList(list: List<Any?>): NotificationMessage {
      val sessionId = list[0] as String?
      val dict = list[1] as String?
      return NotificationMessage(sessionId, dict)
    }
  }
}
