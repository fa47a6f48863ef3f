/*
 * RecyclerView adapter for the home main menu, with each row showing a menu's image and name. A
 * LIST or GRID type is fixed at construction and chooses the row layout. In grid mode, a setting
 * from MObjects decides whether titles appear or a placeholder fills the tile. Each holder
 * forwards clicks to the ItemClickListener passed in.
 */
package pl.wm.coreguide.modules.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.CoreViewHolder;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;

public class HomeMainMenuAdapter extends CoreAdapter<menus, HomeMainMenuAdapter.MenuViewHolder> {

    protected ItemClickListener<menus> mMenuClickListener;
    protected LayoutInflater mInflater;
    protected final int mLayoutRes;
    protected final Type mType;
    /**
     * Titles appear in grid mode only when MObjects enables them. List mode always shows them.
     */
    protected final boolean mShowGridTitle;

    private int size = 0;

    public HomeMainMenuAdapter(Context context, ItemClickListener<menus> menuClickListener, Type type) {
        super(context);

        mMenuClickListener = menuClickListener;
        mType = type;

        mInflater = LayoutInflater.from(context);
        // Set after mType because getLayoutRes reads it. A subclass override is called here during
        // construction.
        mLayoutRes = getLayoutRes();
        mShowGridTitle = type == Type.GRID && MObjects.isHomeTitleEnabled();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(mLayoutRes, parent, false);
        return new MenuViewHolder(view, mMenuClickListener);
    }

    protected int getLayoutRes() {
        return mType == Type.LIST ? R.layout.row_home_list_item : R.layout.row_home_grid_item;
    }

    protected int getPlaceholderRes() {
        return R.drawable.button_app_theme;
    }

    public class MenuViewHolder extends CoreViewHolder<menus> {

        public ImageView iconImageView;
        public TextView titleTextView;

        public MenuViewHolder(View itemView, ItemClickListener<menus> clickListener) {
            super(itemView, clickListener);
        }

        @Override
        protected void bind(View view) {
            iconImageView = (ImageView) view.findViewById(R.id.icon);
            titleTextView = (TextView) view.findViewById(R.id.button);
            view.setOnClickListener(this);
        }

        @Override
        protected void setupViews() {
            // Holders are recycled, so any pending load is cancelled and the old drawable cleared.
            // Otherwise a late image from the previous item could appear on this row.
            ImageLoader.getInstance().cancelDisplayTask(iconImageView);
            iconImageView.setImageDrawable(null);
            if (mItem.hasImage()) {
                ImageLoader.getInstance().displayImage(mItem.getImageUrl(), iconImageView,
                        WMImageConfiguration.homeMenuImageOptions(getPlaceholderRes()));
            } else if (mType == Type.GRID) {
                if (!mShowGridTitle) {
                    iconImageView.setBackgroundResource(getPlaceholderRes());
                }
            }

            // The name is shown in list rows and in grid tiles when titles are enabled, and hidden
            // in the remaining grid case.
            if (mType == Type.LIST || (mType == Type.GRID && mShowGridTitle)) {
                titleTextView.setText(mItem.getName());
                titleTextView.setVisibility(View.VISIBLE);
            } else if (mType == Type.GRID) {
                titleTextView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // mItem is null until the holder is bound, so an early click does nothing.
            if (mMenuClickListener != null && mItem != null) {
                mMenuClickListener.onItemClicked(mItem);
            }
        }
    }

    public enum Type {
        LIST, GRID
    }
}
