/*
 * Contract for attaching a tagged fragment, optionally onto the back stack.
 */
package pl.wm.coreguide.interfaces;

import android.support.v4.app.Fragment;

public interface FragmentAttacher {

    void attachFragment(Fragment fragment, String fragmentTag, boolean addToStack);

}
