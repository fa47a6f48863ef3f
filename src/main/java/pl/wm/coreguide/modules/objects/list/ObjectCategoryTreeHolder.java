/*
 * Builds the row view for one category node of a tree list: the category name, its marker icon, a
 * dropdown arrow when the node has children, and a background tinted from the toolbar colour by
 * nesting depth. createNodeView must run before rotate has any effect, because createNodeView is
 * what finds the arrow view. The holder keeps the last created row's views and item in its fields.
 */
package pl.wm.coreguide.modules.objects.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import pl.wm.coreguide.R;
import pl.wm.coreguide.utils.MarkerUtils;
import pl.wm.database.objects_category;

public class ObjectCategoryTreeHolder extends TreeNode.BaseNodeViewHolder<ObjectCategoryTreeHolder.TreeItem>
{
    /**
     * Resolved once from resources; each row background is derived from it by masking the alpha
     * byte.
     */
    private final int toolbarColor;

    private static final int MIN_COLOR = 0x40;
    private static final int MAX_COLOR = 0x90;
    private static final int MAX_LEVEL = 2;

    private TextView name;
    private ImageView icon;
    private ImageView arrowIcon;
    private TreeItem treeItem;


    public ObjectCategoryTreeHolder(Context context)
    {
        super(context);
        toolbarColor = context.getResources().getColor(R.color.toolbar_color);
    }

    @Override
    public View createNodeView(TreeNode node, TreeItem value)
    {
        treeItem = value;

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.row_map_list_category, null, false);

        name = (TextView) view.findViewById(R.id.name);
        icon = (ImageView) view.findViewById(R.id.icon);
        arrowIcon = (ImageView) view.findViewById(R.id.arrowIcon);
        name.setText(value.category.getName());

        // Leaf nodes keep the arrow image from the layout; only nodes with children get the
        // dropdown arrow.
        if (node.getChildren().size() > 0)
        {
            arrowIcon.setImageResource(R.drawable.dropdown_arrow_rotated);
        }
        // Sets the initial arrow direction, so a node that is already expanded shows the flipped
        // arrow.
        rotate(node.isExpanded());
        icon.setImageResource(getDrawable(context, value.category));

        view.setBackgroundColor(getColor(value.level));

        return view;
    }

    public static int getDrawable(Context context, objects_category category)
    {
        return MarkerUtils.Objects.getDrawable(context, "cat", category, false);
    }

    public void rotate(boolean expanded)
    {
        // Null until createNodeView has found the arrow view, so an earlier call does nothing.
        if (arrowIcon != null)
        {
            arrowIcon.setRotation(expanded ? 180f : 0f);
        }
    }

    /**
     * ANDing with the mask keeps the toolbar RGB and limits its alpha. With an opaque toolbar of
     * 0xFF3366CC, level 0 gives 0x483366CC and level 2 gives 0x183366CC. Any other level keeps the
     * mask 0x00FFFFFF, which gives a fully transparent background.
     */
    private int getColor(int level)
    {
        int color = 0xFFFFFF;
        switch (level)
        {
            case 0:
                color = 0x48FFFFFF;
                break;
            case 1:
                color = 0x30FFFFFF;
                break;
            case 2:
                color = 0x18FFFFFF;
                break;
        }
        return toolbarColor & color;
    }

    /**
     * Value attached to each category node: the category and its depth, which selects the row
     * tint.
     */
    public static class TreeItem
    {
        public objects_category category;
        public int level;

        public TreeItem(objects_category category, int level)
        {
            this.category = category;
            this.level = level;
        }
    }
}
