/*
 * Builds the row view for one object entry of the same tree list: the name, area name, readable
 * distance and an image loaded asynchronously through Universal Image Loader with a placeholder
 * colour. A tap on the row is handed to the click listener registered on the tree node, together
 * with this row's item, so one handler can tell which object was chosen.
 */
package pl.wm.coreguide.modules.objects.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.unnamed.b.atv.model.TreeNode;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.database.objects;

public class ObjectTreeHolder extends TreeNode.BaseNodeViewHolder<ObjectTreeHolder.TreeItem>
{
    private final int toolbarColor;

    private TextView name;
    private TextView address;
    private TextView distance;
    private ImageView image;
    private TreeItem treeItem;


    public ObjectTreeHolder(Context context)
    {
        super(context);
        // Resolved once from resources; the area text colour is derived from it.
        toolbarColor = context.getResources().getColor(R.color.toolbar_color);
    }

    @Override
    public View createNodeView(TreeNode node, final TreeItem value)
    {
        treeItem = value;

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.row_restaurant, null, false);

        name = (TextView) view.findViewById(R.id.restaurantName);
        address = (TextView) view.findViewById(R.id.restaurantCity);
        distance = (TextView) view.findViewById(R.id.restaurantDistance);
        image = (ImageView) view.findViewById(R.id.restaurantImage);

        name.setText(value.object.getName());
        address.setText(value.object.getAreaName());
        // Keeps the toolbar RGB and caps alpha at 0xBF, so an opaque 0xFF3366CC becomes
        // 0xBF3366CC, a slightly faded text colour.
        address.setTextColor(toolbarColor & 0xBFFFFFFF);
        distance.setText(CoreUtils.getReadableDistance(value.object.getDistance()));

        // The loader fills the image view later; the placeholder colour shows until the download
        // or cache lookup finishes.
        ImageLoader.getInstance().displayImage(value.object.getImageUrl(), image, WMImageConfiguration.displayImageOptions(R.color.placeholder));

        // Forwards the node and this row's item to the listener registered on the node, so the
        // handler receives the tapped object without looking it up.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                node.getClickListener().onClick(node, value);
            }
        });

        return view;
    }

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
     * Value attached to an object node: the object and its depth in the tree.
     */
    public static class TreeItem
    {
        public objects object;
        public int level;

        public TreeItem(objects object, int level)
        {
            this.object = object;
            this.level = level;
        }
    }
}
