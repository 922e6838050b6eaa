// Stand-in for the Flutter engine's BinaryMessenger (no Flutter engine here): the byte channel
// between this side and Dart.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    /** Sends a message on a channel; callback gets Dart's reply, or null when nothing answers. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Sets what answers messages on a channel (null removes it): the Dart side's handler. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
