/*
 * Sends events from Kotlin to Dart. Each method wraps its single argument in a one-element list
 * and sends it on a fixed channel name using the shared codec, which encodes the custom data
 * classes. The callback runs when the reply arrives, whatever the reply holds, so it signals
 * completion but not success.
 */
package com.alvivio.flutter_pigeon_plugin

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Generated class from Pigeon that represents Flutter messages that can be called from Kotlin. */
@Suppress("UNCHECKED_CAST", "ArrayInDataClass")
class NativeMessage(private val binaryMessenger: BinaryMessenger) {
  companion object {
    /** The codec used by NativeMessage. */
    val codec: MessageCodec<Any> by lazy {
      NativeMessageCodec
    }
  }
  fun onQuickLoginEvent(dataArg: QuickLoginEventData, callback: () -> Unit)
{
    val channelName = "dev.flutter.pigeon.alvivio.NativeMessage.onQuickLoginEvent"
    // A new channel is built on each call, and nothing is kept between sends except the messenger.
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(dataArg)) {
      callback()
    }
  }
  fun onNativeLog(eventArg: NativeLogEvent, callback: () -> Unit)
{
    val channelName = "dev.flutter.pigeon.alvivio.NativeMessage.onNativeLog"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(eventArg)) {
      callback()
    }
  }
  fun toChatMeaasge(notificationMessageArg: NotificationMessage?, callback: () -> Unit)
{
    val channelName = "dev.flutter.pigeon.alvivio.NativeMessage.toChatMeaasge"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(notificationMessageArg)) {
      callback()
    }
  }
  fun toUnifiedLinkJump(linkArg: String, callback: () -> Unit)
{
    val channelName = "dev.flutter.pigeon.alvivio.NativeMessage.toUnifiedLinkJump"
    val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
    channel.send(listOf(linkArg)) {
      callback()
    }
  }
}
