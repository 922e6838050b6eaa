/*
 * Pairs a channel string with a version string, converted to and from a two-element list in that
 * order.
 */
package com.alvivio.flutter_pigeon_plugin

data class TurboSdkModel (
  val channel: String? = null,
  val version: String? = null
) {
  fun toList(): List<Any?> {
    return listOf(
      channel,
      version,
    )
  }
  companion object {
    fun fromList(list: List<Any?>): TurboSdkModel {
      val channel = list[0] as String?
      val version = list[1] as String?
      return TurboSdkModel(channel, version)
    }
  }
}
