/*
 * Stand-in for Google Play services' wearable Node: these machines have no Play services. A device on the
 * stand-in Wear message layer, as registered in LocalWearNetwork.
 */
package com.google.android.gms.wearable;

public interface Node {
    String getId();

    String getDisplayName();
}
