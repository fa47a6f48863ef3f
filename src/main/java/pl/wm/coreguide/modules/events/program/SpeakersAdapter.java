/*
 * Feeds a RecyclerView with speaker rows. setData copies the given list into the adapter's own
 * list and refreshes it, and getItemCount and getItem read that copy. Each row is inflated from a
 * small or a regular layout, chosen once in the constructor. SpeakerViewHolder looks up its image,
 * name and description views, registers itself for row clicks and fills the views from the item
 * held by its CoreViewHolder base. The click listener passed to the constructor is handed to every
 * holder.
 */
package pl.wm.coreguide.modules.events.program;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.misc.CoreViewHolder;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.database.lists_elements;

public class SpeakersAdapter extends RecyclerView.Adapter<SpeakersAdapter.SpeakerViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Public and mutable; setData replaces its content in place, and any edit made directly here
     * needs a notify call before it shows up.
     */
    public List<lists_elements> mSpeakersList = new ArrayList<>();
    private ItemClickListener<lists_elements> mSpeakerClickListener;
    private boolean mSmallMode;

    public SpeakersAdapter(Context context, ItemClickListener<lists_elements> speakerClickListener, boolean smallMode) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mSpeakerClickListener = speakerClickListener;
        mSmallMode = smallMode;
    }

    public void setData(List<lists_elements> speakersList) {
        // Clearing before adding replaces the rows rather than appending, and copying means later
        // edits to the caller's list do not reach the adapter; a null list makes addAll throw
        // after the clear.
        mSpeakersList.clear();
        mSpeakersList.addAll(speakersList);
        notifyDataSetChanged();
    }

    @Override
    public SpeakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Small mode selects the compact row layout; every row uses the same layout, so no view
        // type is needed.
        View view = mInflater.inflate(mSmallMode ? R.layout.row_small_list_people : R.layout.row_list_people, parent, false);
        return new SpeakerViewHolder(view, mSpeakerClickListener);
    }

    @Override
    public void onBindViewHolder(SpeakerViewHolder holder, int position) {
        holder.setItem(getItem(position));
    }

    public lists_elements getItem(int position) {
        return mSpeakersList.get(position);
    }

    @Override
    public int getItemCount() {
        return mSpeakersList.size();
    }

    protected class SpeakerViewHolder extends CoreViewHolder<lists_elements> {

        private ImageView mPictureImageView;
        private TextView mNameTextView;
        private TextView mDescriptionTextView;

        public SpeakerViewHolder(View itemView, ItemClickListener<lists_elements> clickListener) {
            super(itemView, clickListener);
        }

        @Override
        protected void bind(View view) {
            mPictureImageView = (ImageView) view.findViewById(R.id.image);
            mNameTextView = (TextView) view.findViewById(R.id.name);
            mDescriptionTextView = (TextView) view.findViewById(R.id.description);
            view.setOnClickListener(this);
        }

        @Override
        protected void setupViews() {
            // The image URL is converted with the "z1" argument before loading, and a placeholder
            // colour resource goes into the display options.
            ImageLoader.getInstance().displayImage(CoreUtils.convertImageUrl(mItem.getImageUrl(), "z1"), mPictureImageView, WMImageConfiguration.displayImageOptions(R.color.placeholder));

            mNameTextView.setText(mItem.getName());

            // Both a null and an empty result from fromHtml hide the description row instead of
            // showing a blank line.
            String desc = CoreUtils.fromHtml(mItem.getDescription());
            if (desc != null && !desc.isEmpty()) {
                mDescriptionTextView.setText(desc);
                mDescriptionTextView.setVisibility(View.VISIBLE);
            } else {
                mDescriptionTextView.setVisibility(View.GONE);
            }
        }
    }
}
