/*
 * Shows a quest's result screen: the score span, one row per earned badge, an optional user
 * identifier section and a Facebook share button. newInstance packs the title, subtitle, quest id
 * and badges into the arguments, with badges stored as a JSON string. onCreate reads them back,
 * loads the quest through MObjects and builds the score with the shared QuestHelper. onCreateView
 * then binds the views and fills them. Clicking the generate button posts the quest's sync data
 * through MConnection, and a positive id in the reply is saved in QuestHelper and shown in place
 * of the button.
 */
package pl.wm.coreguide.modules.quests;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.DeepLinkUtils;
import pl.wm.database.quests;
import pl.wm.database.quests_badges;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MQuestCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsResponse;

public class SOQuestResultsVerifyFragment extends DrawerBaseFragment implements View.OnClickListener {
    public static final String TAG = "SOQuestResultsVerifyFragment";

    public static final String TITLE = "SOQuestResultsVerifyFragment.TITLE";
    public static final String SUBTITLE = "SOQuestResultsVerifyFragment.SUBTITLE";
    /**
     * Only newInstance writes these two keys, so code outside the class cannot supply a quest id
     * or badge list except through that factory.
     */
    private static final String QUEST_ID = "SOQuestResultsVerifyFragment.QUEST_ID";
    private static final String BADGES = "SOQuestResultsVerifyFragment.BADGES";

    protected QuestHelper questHelper = QuestHelper.getInstance();

    private List<quests_badges> badges;
    private String title;
    private String subtitle;

    private quests quest;
    private long questId;

    private Spannable score;
    private ShareButton shareButton;

    protected LinearLayout badgesLayout;
    protected TextView badgesLabel;
    protected TextView scoreTV, userId;
    protected Button generateIdButton;
    protected LinearLayout idLayout, idResultLayout;

    /**
     * Badges are turned into a JSON string by QuestsUtils.getBadgesJsonFrom because the Bundle
     * holds plain values; onCreate turns them back into a list with getBadgesFrom.
     */
    public static SOQuestResultsVerifyFragment newInstance(String title, String subtitle, long questId, List<quests_badges> badges) {
        SOQuestResultsVerifyFragment fragment = new SOQuestResultsVerifyFragment();

        Bundle bundle = new Bundle(4);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        bundle.putLong(QUEST_ID, questId);
        bundle.putString(BADGES, QuestsUtils.getBadgesJsonFrom(badges));

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(TITLE, null);
            subtitle = getArguments().getString(SUBTITLE, null);
            // Long.MIN_VALUE is the fallback when the key is missing. The quest is looked up once
            // here and kept for the score, the verify section and the share content.
            questId = getArguments().getLong(QUEST_ID, Long.MIN_VALUE);
            quest = MObjects.getQuest(questId);
            badges = QuestsUtils.getBadgesFrom(getArguments().getString(BADGES));
        }

        // The helper is initialised with false, where the quest list passes its tester-mode flag,
        // and this happens before the score span is built from the same helper.
        questHelper.init(getContext(), false);
        score = questHelper.getPercentageSpan(quest);

        // Without this flag onCreateOptionsMenu would not be called, and the clear there would
        // never run.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu before the base class adds its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bind must run before setupViews, because setupViews writes into the view fields that
        // bind looks up.
        View view = inflater.inflate(R.layout.fragment_quest_results_verify, container, false);
        bind(view);
        setupViews();
        return view;
    }

    private void bind(View view) {
        badgesLayout = (LinearLayout) view.findViewById(R.id.badgesLayout);
        scoreTV = (TextView) view.findViewById(R.id.score);
        badgesLabel = (TextView) view.findViewById(R.id.badges_label);
        generateIdButton = (Button) view.findViewById(R.id.button_generate);
        userId = (TextView) view.findViewById(R.id.userId);
        idLayout = (LinearLayout) view.findViewById(R.id.idLayout);
        idResultLayout = (LinearLayout) view.findViewById(R.id.idResultLayout);
        shareButton = (ShareButton) view.findViewById(R.id.button_share);

        generateIdButton.setOnClickListener(this);
        // This listener only records the "share_use" analytics event; the content to share is set
        // on the button in setupViews.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareClicked();
            }
        });
    }

    private void setupViews() {
        scoreTV.setText(score);

        // A null or empty badge list hides the badges label, so no header appears above an empty
        // list.
        if (badges != null && badges.size() != 0) {
            for (quests_badges badge : badges)
                addBadge(badge);

        } else {
            badgesLabel.setVisibility(View.GONE);
        }

        // The identifier section appears only for quests whose shouldVerify() is true;
        // setUserIdView then chooses between the generate button and the stored id.
        if (quest.shouldVerify()) {
            setUserIdView();
            idLayout.setVisibility(View.VISIBLE);
        } else {
            idLayout.setVisibility(View.GONE);
        }

        // Share content is built once, when the view is created, from the quest loaded in
        // onCreate.
        shareButton.setShareContent(getShareContent());
    }

    public void shareClicked() {
        AnalyticsUtils.sendEvent(getActivity(), "share_use");
    }

    private ShareContent getShareContent() {
        ShareContent shareContent = null;
        // Returns null when no quest was found; otherwise it builds a link with a formatted title,
        // a description and the app URL, and adds an image only when the quest has one.
        if (quest != null) {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                    .setContentTitle(String.format(getString(R.string.quest_share_title_pattern), quest.getName()))
                    .setContentDescription(getShareDescription(quest))
                    .setContentUrl(Uri.parse(DeepLinkUtils.getAppUrl(getContext())));
            if (quest.hasImage())
                builder.setImageUrl(Uri.parse(quest.getImageUrl()));
            shareContent = builder.build();
        }
        return shareContent;
    }

    private String getShareDescription(quests quest) {
        final String pattern = getString(R.string.quest_share_content_pattern);
        // The pattern gets four arguments in this order: percentage span, time span, badge names
        // and app name.
        return String.format(pattern,
                questHelper.getPercentageSpan(quest),
                questHelper.getTimeSpan(quest),
                getBadgesString(),
                getString(R.string.app_name));
    }

    private String getBadgesString() {
        // "-" stands in when there are no badges; otherwise names are joined with ", ", so badges
        // "Explorer" and "Walker" give "Explorer, Walker".
        String string = "-";
        if (badges != null && badges.size() != 0) {
            List<String> badgeNames = new ArrayList<>();
            for (quests_badges badge : badges)
                badgeNames.add(badge.getName());
            string = TextUtils.join(", ", badgeNames);
        }
        return string;
    }

    private void setUserIdView() {
        long id = questHelper.getUserIdentifier(questId);

        // An id of zero or less means no identifier is stored yet, so the generate button is shown
        // instead of the result row.
        if (id <= 0) {
            generateIdButton.setVisibility(View.VISIBLE);
            idResultLayout.setVisibility(View.GONE);

        } else {
            generateIdButton.setVisibility(View.GONE);
            idResultLayout.setVisibility(View.VISIBLE);

            String strId = Long.toString(id);
            SpannableString span = new SpannableString(strId);
            // The whole number is enlarged 1.5 times; for id 4821 the span covers characters 0 to
            // 4 of "4821".
            span.setSpan(new RelativeSizeSpan(1.5f), 0, strId.length(), 0);
            userId.setText(span);
        }
    }

    private void addBadge(quests_badges badge) {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each badge gets its own freshly inflated row, which is appended to badgesLayout in list
        // order.
        LinearLayout newRow = (LinearLayout) vi.inflate(R.layout.row_result_badge, null);

        ImageView image = (ImageView) newRow.findViewById(R.id.image);
        TextView name = (TextView) newRow.findViewById(R.id.name);

        // The check is on getImage(), but the loader is given getImageUrl(); rows without an image
        // hide the ImageView so the name takes its place.
        if (badge.getImage() != null && badge.getImage().length() != 0)
            ImageLoader.getInstance().displayImage(badge.getImageUrl(), image);
        else
            image.setVisibility(View.GONE);

        name.setText(badge.getName());
        name.setTextColor(Color.BLACK);

        badgesLayout.addView(newRow);
    }

    private void sendQuestResults() {
        // The quest is fetched again by id here rather than reusing the field, so the sync data
        // comes from the stored record as it is at click time.
        quests quest = MObjects.getQuest(questId);
        if (quest != null) {
            MConnection.get().postQuestInfo(questHelper.generateSyncData(quest), new MQuestCallback<MQuestsResponse>() {
                @Override
                protected void onMSuccess(MQuestsResponse questsResponse) {
                    super.onMSuccess(questsResponse);
                    // An id is saved and shown only when QuestHelper reports the quest finished
                    // and the server returned a positive id; otherwise the view stays as it was.
                    if (questHelper.hasFinished(questId)) {
                        long id = questsResponse.result.getId();
                        if (id > 0) {
                            questHelper.setUserIdentifier(questId, id);
                            setUserIdView();
                        }
                    }
                }

                @Override
                public void onMError(String message) {
                    super.onMError(message);
                    // On failure only the button text changes; the button stays visible and
                    // clickable, so another tap sends the results again.
                    generateIdButton.setText(R.string.quest_result_generate_id_failed);
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        // Only generateIdButton registers this fragment as its listener, so every click here means
        // a request to generate an identifier.
        sendQuestResults();
    }
}
