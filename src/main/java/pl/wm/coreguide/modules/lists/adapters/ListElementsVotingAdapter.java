/*
 * Adds vote and rating controls to list rows, driven by the list's voting value, which is read
 * once in the constructor. The holder finds the score layout, rating bar and rate text, and the
 * rate text reports clicks through the same onClick as the row. setupVotingViews shows or hides
 * these controls by voting mode and, in single-vote mode, by the current user's votes. Subclasses
 * call setupVotingViews directly when they replace the base row setup.
 */
package pl.wm.coreguide.modules.lists.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.lists.ElementClickListener;
import pl.wm.coreguide.view.CustomRatingBar;
import pl.wm.database.lists;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.user.UserPreferences;

@Deprecated
public class ListElementsVotingAdapter<T extends ListElementsVotingAdapter.ElementVotingViewHolder> extends ListElementsAdapter<T> {
    /**
     * Assigned after the super constructor returns, so the layout and placeholder hooks cannot use
     * it.
     */
    protected final int mVotingType;

    public class ElementVotingViewHolder extends ElementViewHolder {
        public CustomRatingBar ratingBar;
        public TextView averageTextView, countTextView, rateTextView;
        public LinearLayout scoreLayout;

        public ElementVotingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(View view) {
            super.bind(view);
            scoreLayout = (LinearLayout) view.findViewById(R.id.scoreLayout);
            ratingBar = (CustomRatingBar) view.findViewById(R.id.ratingBar);
            averageTextView = (TextView) view.findViewById(R.id.averageScore);
            countTextView = (TextView) view.findViewById(R.id.scoreCount);
            rateTextView = (TextView) view.findViewById(R.id.rate);

            // Clicking the rate text reports the same element to the click listener as a row click
            // does.
            rateTextView.setOnClickListener(this);
        }

        @Override
        protected void setupViews() {
            super.setupViews();
            setupVotingViews();
        }

        protected void setupVotingViews() {
            // voting types: 0 - none, 1 - rate, 2 - yes/no
            switch (mVotingType) {
                case lists.VOTING_NONE: {
                    scoreLayout.setVisibility(View.GONE);
                    rateTextView.setVisibility(View.GONE);
                    break;
                }
                // Sets the rate text but leaves its visibility as the layout or an earlier bind
                // left it.
                case lists.VOTING_MANY: {
                    rateTextView.setText(mContext.getString(R.string.element_rate));
                    scoreLayout.setVisibility(View.GONE);
                    break;
                }
                case lists.VOTING_SINGLE: {
                    scoreLayout.setVisibility(View.GONE);
                    long userId = UserPreferences.getInstance().getId();
                    // A vote for this element shows the voted text. A vote recorded through
                    // hasUserVoted hides the rate text. With neither, the vote prompt is shown.
                    if (UserDatabaseObjects.hasUserVotedForThis(userId, mElement)) {
                        rateTextView.setText(mContext.getString(R.string.project_voted_this));
                        rateTextView.setVisibility(View.VISIBLE);
                    } else if (UserDatabaseObjects.hasUserVoted(userId, mElement)) {
                        rateTextView.setVisibility(View.GONE);
                    } else {
                        rateTextView.setText(mContext.getString(R.string.project_voted_none));
                        rateTextView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    }

    public ListElementsVotingAdapter(Context context, lists list, ElementClickListener elementClickListener) {
        super(context, list, elementClickListener);

        mVotingType = list.getVoting();
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(mLayoutRes, parent, false);
        // The default holder, used by types that fall through in the factory.
        return (T) new ListElementsVotingAdapter.ElementVotingViewHolder(view);
    }
}
