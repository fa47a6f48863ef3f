/*
 * Shows a flat RecyclerView list of objects, using the same restaurant-style row as the tree.
 * setData replaces the whole content and triggers a full rebind. onBindViewHolder hands each
 * position's object to a holder, which fills its views. When a row is tapped, the holder reports
 * that object to the listener given to the constructor. Image options are built once per adapter
 * and shared by all rows.
 */
package pl.wm.coreguide.modules.objects.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.database.objects;
import pl.wm.mobilneapi.ui.helpers.MImageConfiguration;

public class ObjectsListAdapter extends RecyclerView.Adapter<ObjectsListAdapter.ObjectViewHolder>
{
    /**
     * The adapter owns this copy, which setData fills from the caller's list. Later changes to the
     * caller's list do not reach the adapter until setData is called again.
     */
    private List<objects> mObjectsList = new ArrayList<>();
    private ItemClickListener<objects> mClickListener;
    private DisplayImageOptions mImageOptions;

    public ObjectsListAdapter(ItemClickListener<objects> clickListener)
    {
        mClickListener = clickListener;
        // Called from the constructor, so an override in a subclass runs before that subclass's
        // own field initialisers.
        mImageOptions = getDisplayImageOptions();
    }

    public void setData(List<objects> objectsList)
    {
        // Clears and then copies into the same list instance; the argument must not be null,
        // because addAll would then throw.
        mObjectsList.clear();
        mObjectsList.addAll(objectsList);
        // The whole list is treated as changed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    /**
     * Protected so that subclasses can supply other display options; the default shows the
     * placeholder colour while images load.
     */
    protected DisplayImageOptions getDisplayImageOptions()
    {
        return MImageConfiguration.displayImageOptions(R.color.placeholder);
    }

    @Override
    public ObjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against the parent but not attached to it, so the row gets the RecyclerView's
        // layout params while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_restaurant, parent, false);

        return new ObjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ObjectViewHolder holder, int position)
    {
        objects object = mObjectsList.get(position);
        holder.setObject(object);
    }

    @Override
    public int getItemCount()
    {
        return mObjectsList.size();
    }

    public class ObjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private objects mObject;

        private TextView nameTextView;
        private TextView addressTextView;
        private TextView distanceTextView;
        private ImageView photoImageView;

        public ObjectViewHolder(View itemView)
        {
            super(itemView);
            // Looks up the views once per inflated row; recycled holders reuse them on later
            // binds.
            bind(itemView);
        }

        private void bind(View view)
        {
            nameTextView = (TextView) view.findViewById(R.id.restaurantName);
            addressTextView = (TextView) view.findViewById(R.id.restaurantCity);
            distanceTextView = (TextView) view.findViewById(R.id.restaurantDistance);
            photoImageView = (ImageView) view.findViewById(R.id.restaurantImage);

            // The holder itself listens, and at click time it reads whichever object was bound
            // last.
            view.setOnClickListener(this);
        }

        public void setObject(objects object)
        {
            mObject = object;

            setupViews();
        }

        /**
         * Protected so that a subclass can fill extra views; it relies on setObject having stored
         * mObject first.
         */
        protected void setupViews()
        {
            nameTextView.setText(mObject.getName());
            addressTextView.setText(mObject.getAreaName());
            distanceTextView.setText(CoreUtils.getReadableDistance(mObject.getDistance()));

            ImageLoader.getInstance().displayImage(mObject.getImageUrl(), photoImageView, mImageOptions);
        }

        @Override
        public void onClick(View v)
        {
            // A holder can be tapped before its first bind, and the listener can be absent, so
            // both values are checked.
            if (mClickListener != null && mObject != null)
            {
                mClickListener.onItemClicked(mObject);
            }
        }
    }
}
