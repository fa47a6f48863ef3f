/*
 * Stand-in for Google Play services' InstanceID: these machines have no Play services. getToken gives this
 * install's registration token for a sender and scope: issued once, at random, and kept in the app's preferences.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences mTokens;

    private InstanceID(Context context) {
        mTokens = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        String key = authorizedEntity + "|" + scope;
        synchronized (InstanceID.class) {
            if (!mTokens.contains(key)) {
                mTokens.edit().putString(key, UUID.randomUUID().toString()).commit();
            }
            return mTokens.getString(key, null);
        }
    }
}
