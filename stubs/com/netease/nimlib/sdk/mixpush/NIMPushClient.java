// Stand-in for the NIM (NetEase IM) SDK's NIMPushClient, which no reachable registry serves. It
// keeps the registered handler; getMixPushMessageHandler lets an example or a test hand it a
// notification click as the push service would.
package com.netease.nimlib.sdk.mixpush;

public final class NIMPushClient {
    private static MixPushMessageHandler handler;

    private NIMPushClient() {
    }

    public static void registerMixPushMessageHandler(MixPushMessageHandler handler) {
        NIMPushClient.handler = handler;
    }

    public static MixPushMessageHandler getMixPushMessageHandler() {
        return handler;
    }
}
