/*
 * Bundles a quick-login event's type, code, token, checked flag and JSON string. toList writes
 * them in that order and fromList reads the same indexes, so both must change together.
 */
package com.alvivio.flutter_pigeon_plugin

data class QuickLoginEventData (
  val eventType: String? = null,
  val code: String? = null,
  val token: String? = null,
  val isChecked: Boolean? = null,
  val jsonStr: String? = null
) {
  fun toList(): List<Any?> {
    return listOf(
      eventType,
      code,
      token,
      isChecked,
      jsonStr,
    )
  }
  companion object {
    fun fromList(list: List<Any?>): QuickLoginEventData {
      val eventType = list[0] as String?
      val code = list[1] as String?
      val token = list[2] as String?
      val isChecked = list[3] as Boolean?
      val jsonStr = list[4] as String?
      return QuickLoginEventData(eventType, code, token, isChecked, jsonStr)
    }
  }
}
