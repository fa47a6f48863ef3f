/*
 * Callback asked on toolbar navigation clicks; returning true consumes it.
 */
package pl.wm.coreguide.libraries.drawer;

public interface OnToolbarMenuListener {
    boolean onMenuClicked(DrawerManager.ToolbarMode mode);
}
