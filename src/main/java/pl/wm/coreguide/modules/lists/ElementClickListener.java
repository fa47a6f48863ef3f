/*
 * Narrows the generic item click listener to lists_elements items.
 */
package pl.wm.coreguide.modules.lists;

import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.database.lists_elements;

public interface ElementClickListener extends ItemClickListener<lists_elements> {
}
