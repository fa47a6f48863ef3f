/*
 * Activity that starts the ProximityManager singleton in onStart and stops it in onStop. It is
 * therefore only active between those two callbacks.
 */
package pl.wm.mobilneapi.ui.controllers;

import pl.wm.mobilneapi.data.managers.ProximityManager;

public class MProximityActivity extends BaseActivity {

    @Override
    protected void onStart() {
        super.onStart();
        ProximityManager.getInstance(this).start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ProximityManager.getInstance(this).stop(this);
    }
}
