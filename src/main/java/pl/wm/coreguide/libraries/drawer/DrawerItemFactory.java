package pl.wm.coreguide.libraries.drawer;

import android.content.Context;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;

/**
 * Interfejs dla klas tworzących panel boczny.
 */
public interface DrawerItemFactory {

    /**
     * Returns the complete item list for the side panel, built with the given Context.
     */
    ArrayList<IDrawerItem> getDrawerItems(Context context);

}
