/*
 * Stand-in for Google Play services' SupportMapFragment: these machines have no Play services, and the served
 * 17.x one extends the androidx Fragment, which the app's support FragmentManager cannot hold. A support-library
 * Fragment that owns a stand-in GoogleMap and hands it to getMapAsync callers: when the fragment is created, or
 * on the main looper's next turn if it already is (never within the caller, and not once it is removed). Its view is an empty FrameLayout over
 * which info windows are shown.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();
    private GoogleMap mMap;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /**
     * No main-thread check here; the real getMapAsync throws IllegalStateException when called off
     * the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (mMap != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        callback.onMapReady(mMap);
                    }
                }
            });
        } else {
            mPendingCallbacks.add(callback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mMap == null) {
            mMap = new GoogleMap(getContext().getApplicationContext());
        }
        List<OnMapReadyCallback> callbacks = new ArrayList<>(mPendingCallbacks);
        mPendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(mMap);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getContext());
        mMap.setContainer(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        mMap.setContainer(null);
        super.onDestroyView();
    }
}
