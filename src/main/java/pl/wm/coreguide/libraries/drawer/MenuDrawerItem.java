/*
 * Contract for drawer items that expose the menu record they came from.
 */
package pl.wm.coreguide.libraries.drawer;

import pl.wm.database.menus;

public interface MenuDrawerItem {

    menus getMenu();

}
