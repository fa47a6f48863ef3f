/*
 * Stand-in for Google Play services' BitmapDescriptor: these machines have no Play services. A marker image,
 * kept as the bitmap or the drawable resource it was made from (see BitmapDescriptorFactory).
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap mBitmap;
    private final int mResourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        mBitmap = bitmap;
        mResourceId = resourceId;
    }

    @Override
    public String toString() {
        return mBitmap != null
                ? "BitmapDescriptor{bitmap " + mBitmap.getWidth() + "x" + mBitmap.getHeight() + "}"
                : "BitmapDescriptor{resource 0x" + Integer.toHexString(mResourceId) + "}";
    }
}
