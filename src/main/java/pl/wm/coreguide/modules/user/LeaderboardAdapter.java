/*
 * Feeds a RecyclerView leaderboard from a list of standings. It shows the top entries and, when
 * the signed-in user ranks below them, a row for that user after an optional gap. setData builds
 * the row list, in which a null entry stands for the gap, and records the user's row and real
 * rank. onBindViewHolder then draws each entry with avatar, numbered name and score, bolding the
 * user's row, or draws the gap as an ellipsis.
 */
package pl.wm.coreguide.modules.user;

import android.content.Context;
import android.graphics.Typeface;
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
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;
import pl.wm.mobilneapi.ui.helpers.FontFactory;
import pl.wm.mobilneapi.ui.helpers.MHelper;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.StandingViewHolder> {

    /**
     * Rows to show; may hold one null placeholder for skipped ranks.
     */
    private List<MQuestsSummary.Standing> elementsList = new ArrayList<>();
    private final LayoutInflater mInflater;
    private final Context mContext;

    private Typeface mBoldTypeface;
    private Typeface mRegularTypeface;

    /**
     * Row of the current user within elementsList, or -1; this row is bolded and numbered with
     * userStanding.
     */
    private int userIndex = -1;
    /**
     * One-based rank of the user in the full data, or 0 when data is non-empty but the user is not
     * in it.
     */
    private int userStanding = -1;

    public LeaderboardAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBoldTypeface = FontFactory.
                getInstance().
                getFont(context.getString(R.string.font_app_bold), context);
        mRegularTypeface = FontFactory.
                getInstance().
                getFont(context.getString(R.string.font_app_regular), context);
    }

    public void setData(List<MQuestsSummary.Standing> data) {
        // Shows every entry, so the user is never appended separately.
        setData(data, data.size());
    }

    public void setData(List<MQuestsSummary.Standing> data, int itemsPerPage) {
        elementsList.clear();
        userStanding = -1;
        if ((data != null) && (!data.isEmpty())) {
            // Index in the full data; the field of the same name is set below from the shown rows.
            int userIndex = getUserIndex(data);
            userStanding = userIndex + 1;
            for(int i = 0; i < Math.min(itemsPerPage, data.size()); i++) {
                elementsList.add(data.get(i));
            }
            // Example with itemsPerPage 10: a user at index 14 gives rows 0-9, a null gap and the
            // user, so 12 rows and userStanding 15; a user at index 10 follows row 9 directly with
            // no gap.
            if (userIndex >= itemsPerPage) {
                if (userIndex > itemsPerPage) {
                    elementsList.add(null);
                }
                elementsList.add(data.get(userIndex));
            }
        }
        // Searched again in the shown rows, so in the example above userIndex becomes 11; -1 when
        // no user id is stored or the user is absent.
        userIndex = getUserIndex(elementsList);
        notifyDataSetChanged();
    }

    private int getUserIndex(List<MQuestsSummary.Standing> data) {
        long userId = UserPreferences.getInstance().getId();
        // -1 means no signed-in user, so no row can match.
        if (userId != -1) {
            for (int i = 0; i < data.size(); i++) {
                MQuestsSummary.Standing standing = data.get(i);
                if ((standing != null) && (standing.id == userId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public StandingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StandingViewHolder(mInflater.inflate(R.layout.row_quest_high_score, null));
    }

    @Override
    public void onBindViewHolder(StandingViewHolder holder, int position) {
        MQuestsSummary.Standing element = elementsList.get(position);
        if (element != null) {
            setupViews(holder, element, position);
        } else {
            setupViews(holder, position);
        }
    }

    protected void setupViews(StandingViewHolder holder, MQuestsSummary.Standing element, int position) {
        ImageLoader.getInstance().displayImage(
                CoreUtils.convertImageUrl(
                        MHelper.getUserImageUrl(element.id),
                        "z1"
                ),
                holder.avatarImageView,
                WMImageConfiguration.displayImageOptions(R.color.placeholder)
        );
        holder.nameTextView.setText(getNameFor(element, position));
        holder.scoreTextView.setText(getScoreFor(element));
        holder.nameTextView.setTypeface(position == userIndex ?
                mBoldTypeface : mRegularTypeface);
        holder.scoreTextView.setTypeface(position == userIndex ?
                mBoldTypeface : mRegularTypeface);
    }

    protected String getNameFor(MQuestsSummary.Standing element, int position) {
        // Rows are numbered by position, except the user's row, which shows the real rank, e.g.
        // position 11 shows 15.
        return String.format("%s. %s", (userIndex == position ? userStanding : (position + 1)), element.name);
    }

    protected String getScoreFor(MQuestsSummary.Standing element) {
        return String.format("%spkt", element.score);
    }

    protected void setupViews(StandingViewHolder holder, int position) {
        // Gap row: clears what a previously bound holder showed, including a pending avatar load
        // that could otherwise land on this recycled view.
        holder.nameTextView.setText("...");
        holder.nameTextView.setTypeface(mRegularTypeface);
        holder.scoreTextView.setText(null); // the holder may have shown a user
        ImageLoader.getInstance().cancelDisplayTask(holder.avatarImageView);
        holder.avatarImageView.setImageDrawable(null);
    }

    @Override
    public int getItemCount() {
        return elementsList.size();
    }


    public static class StandingViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImageView;
        public TextView nameTextView;
        public TextView scoreTextView;

        public StandingViewHolder(View itemView) {
            super(itemView);
            avatarImageView = (ImageView) itemView.findViewById(R.id.imageview_avatar);
            nameTextView = (TextView) itemView.findViewById(R.id.textview_user_name);
            scoreTextView = (TextView) itemView.findViewById(R.id.textview_user_score);
        }
    }
}
