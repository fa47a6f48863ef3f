/*
 * Stand-in for Google Play services' MessageEvent: these machines have no Play services. A message delivered by
 * the stand-in Wear message layer (LocalWearNetwork) to a WearableListenerService.
 */
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();

    String getSourceNodeId();
}
