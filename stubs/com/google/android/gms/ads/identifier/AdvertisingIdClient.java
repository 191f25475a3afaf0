// Stand-in for Play services' AdvertisingIdClient: hands out the device's advertising id. The id
// is made once, kept in the app's preferences and returned unchanged afterwards.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {

    private static final String PREFERENCES = "advertising_id_client";
    private static final String KEY_ID = "advertising_id";

    private AdvertisingIdClient() {
    }

    /**
     * Unlike Play services, works on the main thread without throwing.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).commit();
        }
        return new Info(id);
    }

    public static final class Info {

        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
