package pl.wm.coreguide.fragments;

import de.greenrobot.event.EventBus;

/**
 * Drawer fragment receiving EventBus events (its onEvent methods) while it is started.
 */
public abstract class DrawerEventBusFragment extends DrawerBaseFragment {

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so events arrive only between start and stop. EventBus needs onEvent
        // methods in the subclass to register it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
