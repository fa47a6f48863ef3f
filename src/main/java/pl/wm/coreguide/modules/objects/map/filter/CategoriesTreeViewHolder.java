/*
 * Renders one category row in a checkable tree built with the AndroidTreeView library, deriving
 * the row layout, text grey, font size and icon height from the item's nesting level. A checked
 * state may be set before the row view exists; it is kept in mChecked and applied when
 * createNodeView inflates and binds the row. Checkbox taps are not handled here but forwarded,
 * together with the node, to the listener carried by the item, and the expand arrow is turned from
 * outside through rotate.
 */
package pl.wm.coreguide.modules.objects.map.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import pl.wm.coreguide.R;
import pl.wm.coreguide.utils.MarkerUtils;
import pl.wm.database.objects_category;

public class CategoriesTreeViewHolder extends TreeNode.BaseNodeViewHolder<CategoriesTreeViewHolder.CategoryTreeItem> implements View.OnClickListener {

    /**
     * Level at which the grey reaches MAX_COLOR; deeper levels extrapolate past it, e.g. level 3
     * gives 64 + 80 * 1.5 = 184.
     */
    private static final int MAX_LEVEL = 2;
    private static final int MIN_COLOR = 64;
    private static final int MAX_COLOR = 144;

    private final int mMaxFontSize;
    private final int mMaxIconSize;

    private LayoutInflater mInflater;

    private ImageView mIconImageView;
    private CheckBox mCheckBox;
    private TextView mNameTextView;
    private ImageView mArrowImageView;

    private CategoryTreeItem mValue;
    /**
     * Checked state requested before the checkbox exists; it is read only in setupViews, when the
     * row is first bound.
     */
    private boolean mChecked;

    public CategoriesTreeViewHolder(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mMaxFontSize = (int) context.getResources().getDimension(R.dimen.category_row_max_font_size);
        mMaxIconSize = (int) context.getResources().getDimension(R.dimen.category_row_max_icon_size);
    }

    @Override
    public View createNodeView(TreeNode node, CategoryTreeItem value) {
        mValue = value;
        // Top-level rows get their own layout and every deeper level shares one; inflated without
        // a parent, so the tree view attaches it later.
        View view = mInflater.inflate(mValue.level == 0 ? R.layout.row_category_main : R.layout.row_category, null, false);
        bindViews(view);
        setupViews();
        return view;
    }

    protected void bindViews(View view) {
        mCheckBox = ((CheckBox) view.findViewById(R.id.checkbox));
        mNameTextView = ((TextView) view.findViewById(R.id.name));
        mArrowImageView = (ImageView) view.findViewById(R.id.arrowIcon);
        mIconImageView = (ImageView) view.findViewById(R.id.icon);
    }

    protected void setupViews() {
        mCheckBox.setChecked(mChecked);
        mCheckBox.setOnClickListener(this);

        mNameTextView.setText(mValue.category.getName());
        mNameTextView.setTextColor(getColor(mValue.level));
        mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSize(mValue.level));

        // Only nodes with children get the dropdown image; leaf rows keep whatever the row layout
        // defines for the arrow view.
        if (!mNode.getChildren().isEmpty()) {
            mArrowImageView.setImageResource(R.drawable.dropdown_arrow_rotated);
        }
        // Re-applies the node's current expanded state, so a freshly created row shows the arrow
        // turned correctly.
        rotate(mNode.isExpanded());

        mIconImageView.setImageResource(getDrawable(context, mValue.category));
        ViewGroup.LayoutParams layoutParams = mIconImageView.getLayoutParams();
        layoutParams.height = getIconSize(mValue.level);
        // Width stays at the maximum for every level while height shrinks, so icons of all levels
        // keep the same horizontal space.
        layoutParams.width = mMaxIconSize;
        mIconImageView.setLayoutParams(layoutParams);
    }

    public static int getDrawable(Context context, objects_category category) {
        return MarkerUtils.Objects.getDrawable(context, "cat", category, false);
    }

    public void rotate(boolean rotate) {
        if (mArrowImageView != null) {
            mArrowImageView.setRotation(rotate ? 180f : 0f);
        }
    }

    public boolean isChecked() {
        // Returns false until the view is bound, even if setChecked(true) was called earlier,
        // because mChecked is not consulted here.
        return mCheckBox != null && mCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        // Once the row is bound, the checkbox itself holds the state and mChecked is no longer
        // updated.
        if (mCheckBox != null) {
            mCheckBox.setChecked(checked);
        } else {
            mChecked = checked;
        }
    }

    private int getColor(int level) {
        // Linear grey ramp: level 0 gives 64, level 1 gives 64 + 80 * 0.5 = 104, level 2 gives
        // 144; the float division keeps level 1 from truncating to 0.
        int color = (int) (MIN_COLOR + (MAX_COLOR - MIN_COLOR) * ((float) level / (float) MAX_LEVEL));
        return Color.rgb(color, color, color);
    }

    private int getSize(int level) {
        // Pixel size one smaller per level, e.g. a 18 px maximum gives 16 px at level 2.
        return mMaxFontSize - level;
    }

    private int getIconSize(int level) {
        // Icon height drops 3 px per level, e.g. a 30 px maximum gives 24 px at level 2.
        return mMaxIconSize - level * 3;
    }

    @Override
    public void onClick(View v) {
        // Passes the node so the listener can reach this holder and read the new checkbox state.
        mValue.listener.onClick(mNode, mValue);
    }

    public static class CategoryTreeItem {

        public objects_category category;
        public int level;
        public CheckOnClickListener listener;

        public CategoryTreeItem(objects_category category, int level, CheckOnClickListener listener) {
            this.category = category;
            this.level = level;
            this.listener = listener;
        }
    }

    public interface CheckOnClickListener {
        void onClick(TreeNode node, CategoryTreeItem value);
    }
}
