/*
 * Contract for a fragment that exposes its toolbar mode, title, subtitle and transparency, with
 * no-argument calls to apply them and to register or unregister back-press handling.
 */
package pl.wm.coreguide.interfaces;

import pl.wm.coreguide.libraries.drawer.DrawerManager;

public interface DrawerFragment {

    void setToolbarMode();

    void setToolbarColor();

    void setToolbarTitle();

    DrawerManager.ToolbarMode getToolbarMode();

    String getTitle();

    String getSubtitle();

    boolean isToolbarTransparent();

    void setToolbarTitle(String title, String subtitle);

    void registerBackPressListener();

    void unregisterBackPressListener();

}
