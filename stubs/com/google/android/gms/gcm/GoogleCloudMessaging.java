// Stand-in for GCM (play-services-gcm, not served): registration hands out a token made on this
// device; nothing is sent to Google.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";

    private static GoogleCloudMessaging instance;
    private String token;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null)
            instance = new GoogleCloudMessaging();
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0)
            throw new IOException("INVALID_SENDER");
        if (token == null)
            token = senderIds[0] + ":" + UUID.randomUUID();
        return token;
    }

    public synchronized void unregister() throws IOException {
        token = null;
    }

    public void send(String to, String msgId, Bundle data) throws IOException {
        if (token == null)
            throw new IOException("SERVICE_NOT_AVAILABLE");
        // Only logs, unlike GCM, which queues the upstream message and reports a failure later as
        // a send_error message.
        Log.d("GCM", "send " + msgId + " to " + to + ": " + data);
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
