// Stand-in for Google Play services' GoogleCloudMessaging (GCM): the push service is not rebuilt.
// register() returns an id made on this device: a random UUID stored once in the app's shared
// preferences, joined with the sender ids.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static final String PREFS = "gcm_stand_in";
    private static final String KEY_INSTANCE = "instance_id";
    private static GoogleCloudMessaging sInstance;

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging(context);
        }
        return sInstance;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String instance = prefs.getString(KEY_INSTANCE, null);
        if (instance == null) {
            instance = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTANCE, instance).commit();
        }
        return "local-" + instance + ":" + TextUtils.join(",", senderIds);
    }
}
