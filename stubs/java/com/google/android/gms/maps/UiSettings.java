/*
 * Stand-in for Google Play services' UiSettings: these machines have no Play services. The stand-in
 * GoogleMap's controls settings.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean mCompassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    @Override
    public String toString() {
        return "UiSettings{compassEnabled=" + mCompassEnabled + "}";
    }
}
