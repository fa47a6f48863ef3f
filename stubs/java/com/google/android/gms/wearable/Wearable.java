/*
 * Stand-in for Google Play services' Wearable: these machines have no Play services (no Wear data layer). Its
 * MessageApi and NodeApi are the stand-in message layer of LocalWearNetwork, which passes messages between
 * listener services on this machine.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Wearable.API");

    public static final MessageApi MessageApi = new LocalWearNetwork.Messages();

    public static final NodeApi NodeApi = new LocalWearNetwork.Nodes();

    private Wearable() {
    }
}
