/*
 * Chooses which fragment shows each list element, by the type of the list the element belongs to.
 * It passes only the element id and leaves paging to CorePagerAdapter.
 */
package pl.wm.coreguide.modules.lists.elements;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import pl.wm.coreguide.misc.CorePagerAdapter;
import pl.wm.database.lists_elements;

public class ListElementsPagerAdapter extends CorePagerAdapter<lists_elements> {

	public ListElementsPagerAdapter(FragmentManager fragmentManager, List<lists_elements> elementsList) {
		super(fragmentManager, elementsList);
	}

	@Override
	protected Fragment getFragmentFor(lists_elements element) {
		ListElementBaseFragment fragment;
		// COMMUNITY gets the plain web page. NEWS and ELEMENT share the mixed page. PERCENT gets
		// the percentage page. Any other type falls back to ListElementFragment.
		switch (element.getLists().getListType()){
			case COMMUNITY:
				fragment = ListElementWebFragment.newInstance(element.getId());
				break;
			case NEWS:
				fragment = ListElementWebMixedFragment.newInstance(element.getId());
				break;
			case ELEMENT:
				fragment = ListElementWebMixedFragment.newInstance(element.getId());
				break;
			case PERCENT:
				fragment = ListElementPercentageWebMixedFragment.newInstance(element.getId());
				break;
			default:
				fragment = ListElementFragment.newInstance(element.getId());
		}
		return fragment;
	}
}
