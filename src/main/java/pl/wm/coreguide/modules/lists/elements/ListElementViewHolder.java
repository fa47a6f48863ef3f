/*
 * Owns the rating area and page-button row shared by the list-element screens, and handles voting
 * for one element. Fragments create it with a context and an element, call bind with the inflated
 * view, then call setupViews or the individual setupButtons and setupVotingView. The list's voting
 * mode picks the behaviour: none hides the rating, many averages comment scores (first from the
 * local store, then from the server), and single shows a per-user vote state plus a confirmation
 * dialog that posts the vote. The rate button's clicks come back to onClick.
 */
package pl.wm.coreguide.modules.lists.elements;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.SOLoginActivity;
import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.interfaces.MenuClickListener;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.utils.AlertDialogManager;
import pl.wm.coreguide.view.CustomRatingBar;
import pl.wm.database.buttons;
import pl.wm.database.comments;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.dao.MenuAction;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.MClient;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MCommentsCallback;
import pl.wm.mobilneapi.network.callbacks.MVotesCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MComments;
import pl.wm.mobilneapi.network.callbacks.wrapers.MVotes;
import pl.wm.mobilneapi.util.ToastHelper;

public class ListElementViewHolder implements View.OnClickListener, MenuClickListener {

    /**
     * Also treated as the host activity: onItemClicked casts it to BasicActivity.
     */
    protected Context mContext;
    protected lists_elements mElement;
    private LinearLayout mRatingLayout;
    private CustomRatingBar mRatingBar;
    private TextView mRatingTextView;
    private TextView mRatingCountTextView;
    private Button mRateButton;
    private TextView mRatingHintTextView;
    private LinearLayout mButtonsLayout;

    /**
     * Always shows one decimal place; calculateScore swaps a comma for a dot, so locales with a
     * comma separator still show 3.5.
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("0.0");

    public ListElementViewHolder(Context context, lists_elements element) {
        mContext = context;
        mElement = element;
    }

    /**
     * mRateButton is dereferenced at once, so the layout must contain R.id.rate; the other views
     * are used later by the setup methods.
     */
    protected void bind(View view) {
        mRatingLayout = (LinearLayout) view.findViewById(R.id.scoreLayout);
        mRatingBar = (CustomRatingBar) view.findViewById(R.id.ratingBar);
        mRatingTextView = (TextView) view.findViewById(R.id.averageScore);
        mRatingCountTextView = (TextView) view.findViewById(R.id.scoreCount);
        mRateButton = (Button) view.findViewById(R.id.rate);
        mRatingHintTextView = (TextView) view.findViewById(R.id.rateHint);
        mButtonsLayout = (LinearLayout) view.findViewById(R.id.buttons_layout);
        // The holder itself listens to the rate button; see onClick.
        mRateButton.setOnClickListener(this);
    }

    protected void setupViews() {
        if (mElement != null) {
            setupButtons();
            setupVotingView(mElement.getLists().getVoting());
        }
    }

    protected void setupButtons() {
        // Rows are appended without clearing mButtonsLayout, so each call adds another full set.
        if (!mElement.hasPagesButtons()) {
            mButtonsLayout.setVisibility(View.GONE);
        } else {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            DisplayImageOptions imageOptions = WMImageConfiguration.memCache(R.color.transparent);
            // Buttons are added in the order getSortedButtons returns; null entries are skipped.
            for (final buttons button : mElement.getSortedButtons()) {
                if (button != null) {
                    View parentView = inflater.inflate(R.layout.row_page_button, null);
                    // The row and its text view get the same listener, so a tap on either opens
                    // the button's action.
                    parentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClicked(button);
                        }
                    });
                    TextView buttonView = (TextView) parentView.findViewById(R.id.button);
                    buttonView.setText(button.getName());
                    buttonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClicked(button);
                        }
                    });
                    ImageView iconView = (ImageView) parentView.findViewById(R.id.icon);
                    // Buttons without an image leave the icon view as inflated.
                    if (button.hasImage()) {
                        ImageLoader.getInstance().displayImage(button.getImageUrl(), iconView, imageOptions);
                    }

                    mButtonsLayout.addView(parentView);
                }
            }
        }
    }

    @Override
    public void onItemClicked(MenuAction menu) {
        // The context must be a BasicActivity; any other context type throws ClassCastException
        // here.
        if (mContext != null) {
            ((BasicActivity) mContext).onItemClicked(menu);
        }
    }

    protected void setupVotingView(int voting) {
        switch (voting) {
            // A voting value that matches no case leaves the rating views as the layout defines
            // them.
            case lists.VOTING_NONE:
                mRatingLayout.setVisibility(View.GONE);
                mRateButton.setVisibility(View.GONE);
                break;
            case lists.VOTING_MANY:
                mRateButton.setText(mContext.getString(R.string.element_rate));
                // Scores from locally stored comments are shown at once; loadWebComments then
                // recomputes them from the server list when it arrives.
                List<comments> allComments = MObjects.getAllCommentsList("list_element", mElement.getId(), true);
                calculateScore(allComments);
                loadWebComments(mElement);
                break;
            case lists.VOTING_SINGLE:
                mRatingLayout.setVisibility(View.GONE);
                setSingleVoteView();
                break;
        }
    }

    protected void setSingleVoteView() {
        long userId = UserPreferences.getInstance().getId();
        // Three states apply. A vote for this element keeps the button, sets the voted-this text
        // and shows the hint. A vote that hasUserVoted reports for another element hides the
        // button and shows the hint. With no vote, the button gets the invitation text. The user
        // id is read from UserPreferences on each call.
        if (UserDatabaseObjects.hasUserVotedForThis(userId, mElement)) {
            mRateButton.setText(mContext.getString(R.string.project_voted_this));
            mRatingHintTextView.setVisibility(View.VISIBLE);
        } else if (UserDatabaseObjects.hasUserVoted(userId, mElement)) {
            mRateButton.setVisibility(View.GONE);
            mRatingHintTextView.setVisibility(View.VISIBLE);
        } else {
            mRateButton.setText(mContext.getString(R.string.project_voted_none));
        }
    }

    private void calculateScore(List<comments> commentsList) {
        // Comments with a null score still count in size, so scores 4, null and 5 average to (4 +
        // 0 + 5) / 3 = 3.0.
        int size = commentsList.size();
        float fullScore = 0;
        if (size > 0) {
            for (comments mComment : commentsList) {
                fullScore = fullScore +
                        (mComment.getScore() != null ? mComment.getScore().intValue() : 0);
            }
            fullScore = fullScore / size;
        }
        mRatingBar.setScore(fullScore);
        mRatingCountTextView.setText(" " + size);
        mRatingTextView.setText(mDecimalFormat.format(fullScore).replace(",", "."));
        // Dividing the average by 5 gives the 0..1 fraction for the hue below: 5.0 maps to hue
        // 120, 2.5 to 60 and 0 to 0. With no comments, the score shows 0.0 and the text colour is
        // left unchanged.
        float ratefloat = fullScore / 5;
        if (size > 0) {
            // Hue from red (0) to green (120) depending on the average score
            mRatingTextView.setTextColor(Color.HSVToColor(new float[]{
                    (120.0f / 1.0f) * ratefloat, 1f, 0.75f
            }));
        }
    }

    protected void loadWebComments(lists_elements element) {
        // Only the sorted list passed to onSortedListReceived is used; the views are updated from
        // the callback whenever the response arrives.
        MClient.get().getComments("list_element", element.getId(), new MCommentsCallback<MComments>() {

            @Override
            protected void onSortedListReceived(List<comments> sortedList) {
                calculateScore(sortedList);
            }
        });
    }

    private boolean hasUserVoted() {
        return UserDatabaseObjects.hasUserVoted(UserPreferences.getInstance().getId(), mElement);
    }

    @Override
    public void onClick(View v) {
        // Without a signed-in user, any click opens the login screen, whatever the voting mode.
        if (!UserPreferences.getInstance().hasUser()) {
            SOLoginActivity.start(mContext, null);
        } else {
            // Only single voting reacts to a signed-in click; other modes do nothing here.
            switch (mElement.getLists().getVoting()) {
                case lists.VOTING_SINGLE:
                    if (hasUserVoted()) {
                        ToastHelper.showCenter(mContext, mContext.getString(R.string.toast_voting_already_voted));
                    } else {
                        showVotingDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showVotingDialog() {
        if (mContext != null) {
            new MaterialDialog.Builder(mContext)
                    .title(mElement.getName())
                    .content(mContext.getString(R.string.dialog_vote_text))
                    .positiveText(mContext.getString(R.string.dialog_vote_confirm))
                    .negativeText(mContext.getString(R.string.dialog_cancel))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // The wait dialog is shown before posting and is dismissed in
                            // onMSuccess and onMError.
                            AlertDialogManager.get().show(mContext, R.string.dialog_voting, R.string.dialog_please_wait);
                            MConnection.get().postVote(mElement, new MVotesCallback<MVotes>() {
                                @Override
                                protected void onMSuccess(MVotes data) {
                                    super.onMSuccess(data);
                                    // Re-reads the vote state so the button reflects the new vote.
                                    setSingleVoteView();
                                    AlertDialogManager.get().dismiss();
                                }

                                @Override
                                public void onMError(String message) {
                                    super.onMError(message);
                                    AlertDialogManager.get().dismiss();
                                }

                                @Override
                                protected void onVotedAlready() {
                                    // When the server reports an existing vote, the view is
                                    // refreshed and a toast says so.
                                    setSingleVoteView();
                                    ToastHelper.showCenter(mContext, mContext.getString(R.string.toast_voting_already_voted), true);
                                }

                            });
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }
}
