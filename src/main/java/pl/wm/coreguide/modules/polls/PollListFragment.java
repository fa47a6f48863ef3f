/*
 * Shows the list of currently active polls and opens a poll when its row is tapped. The adapter is
 * created once in onCreate and outlives view re-creation, while the views are bound and wired to
 * it in onCreateView. Polls are fetched each time onBackOnScreen is called. The response is
 * filtered by the active flag and status, handed to the adapter with the date used for filtering,
 * and the empty-list placeholder is refreshed. Tapping a row re-checks the poll's status at click
 * time before opening a PollFragment.
 */
package pl.wm.coreguide.modules.polls;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.GridDividerDecoration;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MPolls;
import pl.wm.mobilneapi.network.models.Poll;
import pl.wm.mobilneapi.util.ToastHelper;

public class PollListFragment extends DrawerBaseFragment implements ItemClickListener<Poll> {
  public static final String TAG = "PollListFragment";

  public static final String TITLE = "PollListFragment.TITLE";
  public static final String SUBTITLE = "PollListFragment.SUBTITLE";

  protected RecyclerView.ItemDecoration mDividerDecoration;
  private PollListAdapter mPollsAdapter;
  private RecyclerView mPollsRecyclerView;
  private TextView mNoPollsTextView;
  private RelativeLayout mProgressLayout;

  private String mTitle;
  private String mSubtitle;

  public static PollListFragment newInstance(final String title, final String subtitle) {
    final PollListFragment result = new PollListFragment();

    final Bundle arguments = new Bundle(2);
    arguments.putString(TITLE, title);
    arguments.putString(SUBTITLE, subtitle);
    result.setArguments(arguments);

    return result;
  }

  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mTitle = getArguments().getString(TITLE);
      mSubtitle = getArguments().getString(SUBTITLE);
    }

    mPollsAdapter = createPollsAdapter();
  }

  /**
   * @return adapter do listy ankiet
   */
  protected PollListAdapter createPollsAdapter() {
    // Subclasses can override this factory to use their own adapter; it runs in onCreate, before
    // any view exists.
    return new PollListAdapter(getContext(), this);
  }

  @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_poll_list, container, false);
    bindViews(view);
    setupViews();
    return view;
  }

  protected void bindViews(final View view) {
    mPollsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    mNoPollsTextView = (TextView) view.findViewById(R.id.placeholder);
    mProgressLayout = (RelativeLayout) view.findViewById(R.id.progressLayout);
  }

  protected void setupViews() {
    final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
    mPollsRecyclerView.setHasFixedSize(true);
    mPollsRecyclerView.setLayoutManager(layoutManager);
    mPollsRecyclerView.setAdapter(mPollsAdapter);

    // addItemDecoration is called for each new view, and getDividerDecoration returns the same
    // cached instance every time after the first.
    final RecyclerView.ItemDecoration dividerDecoration = getDividerDecoration(getDecoratorDrawable());
    mPollsRecyclerView.addItemDecoration(dividerDecoration);
  }

  /**
   * The drawable argument is only used on the first call; once mDividerDecoration is set, later
   * calls ignore it.
   */
  protected RecyclerView.ItemDecoration getDividerDecoration(final Drawable drawable) {
    final RecyclerView.ItemDecoration dividerDecoration;
    if (mDividerDecoration != null) {
      dividerDecoration = mDividerDecoration;
    } else {
      dividerDecoration = new GridDividerDecoration(drawable, 1);
      mDividerDecoration = dividerDecoration;
    }
    return dividerDecoration;
  }

  protected Drawable getDecoratorDrawable() {
    return ContextCompat.getDrawable(getContext(), R.drawable.lists_recycler_spacing);
  }

  @Override public void onBackOnScreen() {
    super.onBackOnScreen();
    requestPolls();
  }

  protected void requestPolls() {
    // The progress layout is shown before the request; the success and error callbacks hide it.
    mProgressLayout.setVisibility(View.VISIBLE);
    MConnection.get().getPolls(new MBaseCallback<MPolls>() {
      @Override public void onMSuccess(final MPolls mPolls) {
        mProgressLayout.setVisibility(View.GONE);
        // One date is taken for the whole response, so the filter and every row's status text are
        // computed against the same moment.
        final Date currentDate = new Date();
        final List<Poll> activePollsList = new ArrayList<Poll>();
        for (final Poll poll : mPolls.polls) { // dodanie do listy tylko aktywnych ankiet, z pominięciem statusu 2
          final int status = poll.getPollStatus(currentDate);
          // A poll is kept only when getActive returns exactly 1. For example, an active poll
          // whose status is POLL_NOT_STARTED stays in the list and its row shows the start time.
          if (poll.getActive() == 1 && status != Poll.POLL_UNAVAILABLE) {
            activePollsList.add(poll);
          }
        }
        mPollsAdapter.setData(currentDate, activePollsList);
        refreshNoPollsTextView();
      }

      // On error the adapter keeps its previous data, so the placeholder appears only if nothing
      // was loaded before.
      @Override public void onMError(final String message) {
        mProgressLayout.setVisibility(View.GONE);
        refreshNoPollsTextView();
      }

      @Override protected void onInvalidToken() {
        ToastHelper.showCenter(getContext(), R.string.toast_invalid_token);
      }
    });
  }

  private void refreshNoPollsTextView() {
    // The placeholder is visible exactly when the adapter holds no rows, for example after a
    // successful response in which every poll was filtered out.
    mNoPollsTextView.setVisibility(mPollsAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
  }

  @Override public void onItemClicked(final Poll poll) {
    // Status is computed with the current time, not the date from the last load, so a poll whose
    // state changed since then is judged by the current moment.
    final int pollStatus = poll.getPollStatus(new Date());

    // jesli klikamy w ankietę, która przeszła test na dostępność
    if (Poll.isClickable(pollStatus)) {
      showPollFragment(poll);
    }
  }

  protected void showPollFragment(final Poll poll) {
    // The list's title is reused as the poll screen's title, and the poll's name becomes its
    // subtitle.
    attachFragment(PollFragment.newInstance(mTitle, poll.getName(), poll.getId()), PollFragment.TAG, true);
  }

  @Override public DrawerManager.ToolbarMode getToolbarMode() {
    return DrawerManager.ToolbarMode.ARROW;
  }

  @Override public String getTitle() {
    return mTitle;
  }

  @Override public String getSubtitle() {
    return mSubtitle;
  }
}
