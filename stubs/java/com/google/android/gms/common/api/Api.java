/*
 * Stand-in for Google Play services' Api: these machines have no Play services. Names an API that a
 * GoogleApiClient is built with (LocationServices.API, Wearable.API, Auth.GOOGLE_SIGN_IN_API).
 */
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    /** Options an API is added with. */
    public interface ApiOptions {
        /** APIs that can be added without options. */
        interface NotRequiredOptions extends ApiOptions {
        }

        /** APIs that are added with options. */
        interface HasOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }
    }

    private final String mName;

    /** Made by the stand-ins' entry points (LocationServices, Wearable, Auth). */
    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
