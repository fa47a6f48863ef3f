package pl.wm.mobilneapi.ui.controllers.gallery;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import pl.wm.coreguide.modules.gallery.GalleryPagerAdapter;

/**
 * Pages of MGalleryActivity: the gallery's photo pages, with no shared-element transition.
 */
public class MGalleryPagerAdapter extends GalleryPagerAdapter {

    /**
     * Each image in the list becomes a page. The -1 is passed to GalleryPagerAdapter unchanged.
     */
    public MGalleryPagerAdapter(FragmentManager fm, ArrayList<String> images) {
        super(fm, images, -1);
    }
}
