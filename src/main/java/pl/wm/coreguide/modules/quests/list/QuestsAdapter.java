/*
 * Binds quests to row_quest rows in a RecyclerView: the image with a placeholder, the name, and
 * the points, percentage and time spans. The spans come from the base adapter's per-position cache
 * rather than being rebuilt on each bind. Clicks on a row go to the ItemClickListener passed in.
 */
package pl.wm.coreguide.modules.quests.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.misc.CoreViewHolder;
import pl.wm.coreguide.modules.quests.QuestHelper;
import pl.wm.database.quests;

public class QuestsAdapter extends QuestsBaseAdapter {
    /**
     * This initialiser runs during construction, after the base constructor, and calls an
     * overridable method. An override in a subclass therefore runs before that subclass's own
     * fields are set and must not read them.
     */
    protected final int mImagePlaceholderRes = getImagePlaceholderRes();

    public QuestsAdapter(Context context, ItemClickListener<quests> questClickListener, QuestHelper questsHelper) {
        super(context, questClickListener, questsHelper);
    }

    protected int getImagePlaceholderRes(){
        return R.color.half_shadow;
    }


    @Override
    public QuestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its layout params apply, but it is not
        // attached; RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.row_quest, parent, false);
        return new QuestViewHolder(view, mQuestClickListener);
    }

    /**
     * A non-static inner class, so each holder reads the enclosing adapter's placeholder resource
     * and span cache directly.
     */
    public class QuestViewHolder extends CoreViewHolder<quests> {
        public View rootView;
        public TextView nameTextView, pointsTextView, percentageTextView, timeTextView;
        public ImageView pictureImageView;

        public QuestViewHolder(View itemView, ItemClickListener<quests> onItemClickListener) {
            super(itemView, onItemClickListener);
        }

        @Override
        protected void bind(View itemView) {
            rootView = itemView.findViewById(R.id.parent);
            nameTextView = (TextView) itemView.findViewById(R.id.name);
            pointsTextView = (TextView) itemView.findViewById(R.id.points);
            percentageTextView = (TextView) itemView.findViewById(R.id.percentage);
            timeTextView = (TextView) itemView.findViewById(R.id.time);
            pictureImageView = (ImageView) itemView.findViewById(R.id.image);
            // The whole row is the click target, and the holder itself is the listener.
            rootView.setOnClickListener(this);
        }

        @Override
        protected void setupViews() {
            // Quests with an image show it with the placeholder colour while loading; quests
            // without one hide the ImageView entirely.
            if (mItem.hasImage()) {
                ImageLoader.getInstance().displayImage(mItem.getImageUrl(), pictureImageView, WMImageConfiguration.displayImageOptions(mImagePlaceholderRes));
                pictureImageView.setVisibility(View.VISIBLE);
            } else {
                pictureImageView.setVisibility(View.GONE);
            }

            nameTextView.setText(mItem.getName());

            // getResultsHolder computes the three spans only the first time a position is bound,
            // or after that position's cache entry was cleared.
            QuestsBaseAdapter.ResultsSpanHolder span = getResultsHolder(mItem);
            pointsTextView.setText(span.pointsSpannable);
            percentageTextView.setText(span.percentageSpannable);
            timeTextView.setText(span.timeSpannable);
        }
    }

}
