/*
 * Declares nothing beyond ItemClickListener with its item type fixed to MenuAction.
 */
package pl.wm.coreguide.interfaces;

import pl.wm.mobilneapi.dao.MenuAction;

public interface MenuClickListener extends ItemClickListener<MenuAction> {
}
