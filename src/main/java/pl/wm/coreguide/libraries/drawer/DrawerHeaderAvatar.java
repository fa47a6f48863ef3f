/*
 * Callback run when the drawer header's current profile view is clicked.
 */
package pl.wm.coreguide.libraries.drawer;

public interface DrawerHeaderAvatar {

    void onAvatarClicked();

}
