/*
 * Binds trail records to rows showing the trail's name, colour, optional image, type and
 * difficulty, length and time, and an optional link. The labels and the placeholder image are
 * resolved once in the constructor and shared by every row. Each TrailViewHolder forwards taps on
 * the whole row and on the link to the adapter's TrailClickListener. The type and length lines are
 * built as plain label text followed by a bold value.
 */
package pl.wm.coreguide.modules.trails;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.CoreViewHolder;
import pl.wm.database.trails;

public class TrailsAdapter extends CoreAdapter<trails, TrailsAdapter.TrailViewHolder> {

    protected TrailClickListener mTrailClickListener;
    /**
     * Resolved in the constructor through getImagePlaceholderRes, so an override must not depend
     * on subclass fields, which are not yet set at that point.
     */
    private final int mImagePlaceholderRes;
    private final String mTypeLabel;
    private final String mLengthLabel;
    /**
     * When false, the link row is hidden for every trail, even trails that have a link.
     */
    private final boolean mShowLinks;
    private final String mLinkLabel;

    public TrailsAdapter(Context context, TrailClickListener trailClickListener, boolean showLinks) {
        super(context);
        mTrailClickListener = trailClickListener;
        mShowLinks = showLinks;
        // The labels end in a space so the bold value that follows is separated from them.
        mTypeLabel = mContext.getString(R.string.trail_type) + " ";
        mLengthLabel = mContext.getString(R.string.trail_length) + " ";
        mLinkLabel = mContext.getString(R.string.trail_link);
        mImagePlaceholderRes = getImagePlaceholderRes();
    }

    @Override
    public TrailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_trail, parent, false);
        return new TrailViewHolder(view, mTrailClickListener);
    }

    /**
     * Subclasses can override this to use a different image placeholder.
     */
    protected int getImagePlaceholderRes() {
        return R.color.placeholder;
    }

    /**
     * An inner class, so its listeners use the adapter's mTrailClickListener and labels directly
     * rather than the listener passed to its constructor.
     */
    public class TrailViewHolder extends CoreViewHolder<trails>  {
        public View rootView;
        public TextView nameTextView;
        public View colorView;
        public TextView typeTextView;
        public TextView lengthTextView;
        public ImageView pictureImageView;
        public View linkLayout;
        public TextView linkTextView;

        public TrailViewHolder(View itemView, TrailClickListener clickListener) {
            super(itemView, clickListener);
        }

        @Override
        protected void bind(View view) {
            rootView = view.findViewById(R.id.parent);
            nameTextView = (TextView) view.findViewById(R.id.name);
            colorView = view.findViewById(R.id.color);
            typeTextView =  (TextView) view.findViewById(R.id.type);
            lengthTextView =  (TextView) view.findViewById(R.id.length);
            pictureImageView = (ImageView) view.findViewById(R.id.image);
            linkLayout = view.findViewById(R.id.link_layout);
            linkTextView = (TextView) view.findViewById(R.id.link_textview);
            rootView.setOnClickListener(this);
            // Link taps go to onLinkClicked, not onItemClicked, and are ignored when there is no
            // listener or no bound trail.
            linkTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTrailClickListener != null) {
                        if(mItem != null) {
                            mTrailClickListener.onLinkClicked(mItem);
                        }
                    }
                }
            });
        }

        @Override
        protected void setupViews() {
            if(mItem.hasImage()) {
                // Requests the image at 600, using the adapter's placeholder while it loads.
                ImageLoader.getInstance().displayImage(mItem.getImageUrl(600), pictureImageView, WMImageConfiguration.displayImageOptions(mImagePlaceholderRes));
                pictureImageView.setVisibility(View.VISIBLE);
            } else {
                pictureImageView.setVisibility(View.GONE);
            }
            nameTextView.setText(mItem.getName());
            typeTextView.setText(getTypeSpan(mItem));
            lengthTextView.setText(getLengthSpan(mItem));
            colorView.setBackgroundColor(mItem.getColorInt());
            // Uses the trail's own link title when it has one, otherwise the shared default label.
            if(mItem.hasLinkTitle()) {
                linkTextView.setText(mItem.getWww_title());
            } else {
                linkTextView.setText(mLinkLabel);
            }
            linkLayout.setVisibility(mShowLinks && mItem.hasLink() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if(mTrailClickListener != null) {
                if(mItem != null) {
                    mTrailClickListener.onItemClicked(mItem);
                }
            }
        }
    }

    /**
     * Joins the type name and the difficulty with " | " when both are present, uses whichever one
     * exists otherwise, and falls back to "-". For a trail whose type is Walking and whose level
     * is 2, the value is "Walking | " followed by the level-2 string.
     */
    private Spanned getTypeSpan(trails trail) {
        String type = trail.getTrails_type().getName();
        String level = getDifficulty(trail.getLevel());
        String entry = "-";
        if(!type.isEmpty() && !level.isEmpty()) {
            entry = type + " | " + level;
        } else if (!type.isEmpty()) {
            entry = type;
        } else if (!level.isEmpty()) {
            entry = level;
        }
        return getSpan(mTypeLabel, entry);
    }

    /**
     * Combines length and time by the same rule as the type line, with "-" when both are empty.
     */
    private Spanned getLengthSpan(trails trail) {
        String length = trail.getLength();
        String time = trail.getTime();
        String entry = "-";
        if(!length.isEmpty() && !time.isEmpty()) {
            entry = length + " | " + time;
        } else if (!length.isEmpty()) {
            entry = length;
        } else if(!time.isEmpty()) {
            entry = time;
        }
        return getSpan(mLengthLabel, entry);
    }

    /**
     * Maps levels 1 to 5 to their strings and returns an empty string for any other level, so
     * those trails show only their type.
     */
    public String getDifficulty(int level) {
        String difficulty = "";
        switch (level) {
            case 1:
                difficulty = mContext.getString(R.string.trail_level1);
                break;
            case 2:
                difficulty = mContext.getString(R.string.trail_level2);
                break;
            case 3:
                difficulty = mContext.getString(R.string.trail_level3);
                break;
            case 4:
                difficulty = mContext.getString(R.string.trail_level4);
                break;
            case 5:
                difficulty = mContext.getString(R.string.trail_level5);
                break;
        }
        return difficulty;
    }

    /**
     * Html.fromHtml parses the combined string, so only the value between the b tags is shown in
     * bold.
     */
    private Spanned getSpan(String normalText, String boldText) {
        return Html.fromHtml(normalText + "<b>" + boldText + "</b>");
    }
}
