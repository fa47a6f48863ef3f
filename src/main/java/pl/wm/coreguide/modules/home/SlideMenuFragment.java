/*
 * One slider page showing a menu's image and name, and reporting taps to a MenuClickListener. The
 * menu id travels in the arguments, and onCreate uses it to look the menu up in MObjects.
 * newInstance sets the click callback as a plain field. A page recreated without newInstance falls
 * back to casting the host activity.
 */
package pl.wm.coreguide.modules.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.MenuClickListener;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.ui.controllers.fragments.ContextFragment;

public class SlideMenuFragment extends ContextFragment implements View.OnClickListener {

    public static final String MENU_ID = "SlideMenuFragment.MENU_ID";
    public static final String TAG = "SlideMenuFragment";

    /**
     * -1 is used when no id argument is present, and it is passed to the lookup unchanged.
     */
    private long mMenuId = -1;
    private TextView mNameTextView;
    private ImageView mImageImageView;
    private menus mMenu;
    private MenuClickListener mClickCallback;

    public static SlideMenuFragment newInstance(long menuId, MenuClickListener callback) {
        final SlideMenuFragment result = new SlideMenuFragment();
        final Bundle bundle = new Bundle(1);
        bundle.putLong(MENU_ID, menuId);
        result.setArguments(bundle);
        // The callback is not stored in the bundle, so it is null after the fragment is recreated.
        // onCreate then fills it from the activity.
        result.mClickCallback = callback;
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mMenuId = getArguments().getLong(MENU_ID, -1);
        }

        // If the lookup finds no menu, mMenu stays null and setupViews leaves the page blank.
        mMenu = MObjects.getMenu(mMenuId);
        if (mClickCallback == null) {
            mClickCallback = (MenuClickListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.fragment_wm_menus_slider, container, false);
        bind(result);
        setupViews();
        return result;
    }

    private void bind(View view) {
        mNameTextView = (TextView) view.findViewById(R.id.name);
        mImageImageView = (ImageView) view.findViewById(R.id.image);
        view.findViewById(R.id.root_layout).setOnClickListener(this);
    }

    private void setupViews() {
        if (mMenu != null) {
            // The name is set whether or not there is an image. The image view is left untouched
            // when there is none.
            if (mMenu.hasImage()) {
                ImageLoader.getInstance().displayImage(
                        mMenu.getImageUrl(),
                        mImageImageView,
                        WMImageConfiguration.memCache(R.color.transparent));
            }
            mNameTextView.setText(mMenu.getName());
        }
    }

    @Override
    public void onClick(View v) {
        if (mClickCallback != null) {
            AnalyticsUtils.sendEvent(getActivity(), "slider_action_select");
            // mMenu is passed as it stands, which may be null if the lookup failed.
            mClickCallback.onItemClicked(mMenu);
        }
    }

}
