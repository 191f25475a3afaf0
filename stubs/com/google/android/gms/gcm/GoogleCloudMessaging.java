// Stand-in for Play services' GoogleCloudMessaging and for the push service behind it. register()
// answers the token the push service keeps for this app and its senders (made on the first
// registration); deliver() hands a push message to the app the way the push service does, as an
// ordered RECEIVE broadcast to the app's package that the app's receiver picks up.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;

public class GoogleCloudMessaging {

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String PREFERENCES = "gcm_registrations";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /**
     * Registers the app for messages from the given senders and answers its registration token.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("INVALID_SENDER");
        }
        String[] senders = senderIds.clone();
        Arrays.sort(senders);
        String key = context.getPackageName() + "|" + Arrays.toString(senders);
        synchronized (GoogleCloudMessaging.class) {
            SharedPreferences registrations = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String token = registrations.getString(key, null);
            if (token == null) {
                // In this stub the token is made on the device from random bytes and kept in
                // preferences. Play services gets it from the push service over the network.
                byte[] random = new byte[96];
                new SecureRandom().nextBytes(random);
                token = Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                registrations.edit().putString(key, token).commit();
            }
            return token;
        }
    }

    /**
     * The type of a message the push service delivered: its "message_type" extra, a plain message
     * when it has none, and null for an intent that is no push message.
     */
    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }

    /**
     * Delivers a push message with the given data to the app of the context, as the push service
     * does when a message for the app arrives.
     */
    public static void deliver(Context context, Bundle data) {
        Intent message = new Intent(ACTION_RECEIVE);
        message.setPackage(context.getPackageName());
        message.addCategory(context.getPackageName());
        if (data != null) {
            message.putExtras(data);
        }
        context.sendOrderedBroadcast(message, null);
    }
}
