/*
 * Pager adapter that shows one GalleryPhotoFragment per image URL. It keeps weak references to
 * instantiated fragments by position and drops them in destroyItem. The fragment at the selected
 * index is created as a transition instance only the first time; every later creation uses the
 * plain instance.
 */
package pl.wm.coreguide.modules.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Weak references let the FragmentManager reclaim pages while getItem can still reuse a live
     * fragment for a position.
     */
    private SparseArray<WeakReference<Fragment>> mFragmentsArray = new SparseArray<>();
    private List<String> mImagesList;
    private int mSelectedIndex;
    private boolean mTransitionLaunched;

    public GalleryPagerAdapter(FragmentManager fm,
                               List<String> imagesList,
                               int selectedIndex) {
        super(fm);
        mImagesList = imagesList;
        mSelectedIndex = selectedIndex;
    }

    @Override
    public Fragment getItem(int position) {
        WeakReference<Fragment> ref = mFragmentsArray.get(position);
        Fragment fragment = ref != null ? ref.get() : null;
        if (fragment == null) {
            boolean selected = position == mSelectedIndex;
            String image = getItemAt(position);
            // With mSelectedIndex 2, the first getItem(2) builds a transition instance and sets
            // the flag. If page 2 is destroyed and built again, it gets a plain instance, so the
            // shared transition runs only once.
            if (selected && !mTransitionLaunched) {
                fragment = GalleryPhotoFragment.newTransitionInstance(image);
            } else {
                fragment = GalleryPhotoFragment.newInstance(image);
            }
            if (selected) {
                mTransitionLaunched = true;
            }
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records the fragment the base class actually used, whether it was restored or new, so
        // getItem sees the same instance.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        mFragmentsArray.put(position, new WeakReference<>(f));
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mFragmentsArray.remove(position);
    }

    public String getItemAt(int position) {
        return mImagesList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        return mImagesList == null ? 0 : mImagesList.size();
    }
}
