/*
 * Click callbacks for trail rows: the inherited item tap plus a separate tap on a trail's link.
 */
package pl.wm.coreguide.modules.trails;

import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.database.trails;

public interface TrailClickListener extends ItemClickListener<trails> {
    void onLinkClicked(trails trail);
}
