/*
 * Contract for a host activity that lets fragments change the toolbar's mode, color and titles,
 * and add or remove back-press listeners.
 */
package pl.wm.coreguide.interfaces;

import pl.wm.coreguide.libraries.drawer.DrawerManager;

public interface DrawerActivity {

    void setToolbarMode(DrawerManager.ToolbarMode mode);

    void setToolbarColor(boolean transparent);

    void setToolbarTitle(String title, String subtitle, boolean transparent);

    void registerBackPressListener(OnBackPressedListener listener);

    void unregisterBackPressListener(OnBackPressedListener listener);

}
