/*
 * Base FragmentStatePagerAdapter that builds one page fragment per item through getFragmentFor and
 * tracks live fragments by position with weak references. instantiateItem records the fragment the
 * pager shows, destroyItem forgets it, and setData drops all records before swapping items. As a
 * result, getItem reuses a fragment only while the pager still holds it for that position.
 */
package pl.wm.coreguide.misc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class CorePagerAdapter<T> extends FragmentStatePagerAdapter {

    /**
     * Weak references let fragments be freed by the fragment manager without this map keeping them
     * alive.
     */
    protected SparseArray<WeakReference<Fragment>> mFragmentsArray = new SparseArray<>();
    protected List<T> mItemsList = new ArrayList<>();

    public CorePagerAdapter(FragmentManager fragmentManager, List<T> objectsList) {
        super(fragmentManager);
        // setData runs here, before any subclass constructor body, so an override of it cannot
        // rely on subclass fields.
        setData(objectsList);
    }

    /**
     * Records are cleared before the new items arrive, so a position from the old list never
     * returns a fragment built for an old item.
     */
    public void setData(List<T> itemsList) {
        mItemsList.clear();
        clearFragments();
        mItemsList.addAll(itemsList);
        notifyDataSetChanged();
    }

    /**
     * Returns the recorded fragment for this position if it is still alive; otherwise it creates a
     * new one from the item.
     */
    @Override public Fragment getItem(int position) {
        WeakReference<Fragment> ref = mFragmentsArray.get(position);
        Fragment fragment = ref != null? ref.get() : null;
        return fragment != null? fragment : getFragmentFor(getItemAt(position));
    }

    protected abstract Fragment getFragmentFor(T item);

    @Override public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment)super.instantiateItem(container, position);
        mFragmentsArray.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mFragmentsArray.remove(position);
    }

    public void clearFragments(){
        mFragmentsArray.clear();
    }

    public T getItemAt(int position) {
        return mItemsList.get(position);
    }

    @Override public int getCount() {
        return mItemsList.size();
    }
}
