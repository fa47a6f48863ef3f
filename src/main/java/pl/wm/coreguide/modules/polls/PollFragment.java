/*
 * Loads one poll by id and shows the matching child screen. While the request runs a progress
 * layout is visible; the response then decides between a results fragment, a question fragment or
 * an error toast. Child fragments go into R.id.container through the child fragment manager, so
 * they live and are swapped inside this fragment. The request starts from onCreateView, so each
 * newly created view fetches the poll again.
 */
package pl.wm.coreguide.modules.polls;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MPoll;
import pl.wm.mobilneapi.network.models.Poll;
import pl.wm.mobilneapi.network.models.Question;
import pl.wm.mobilneapi.util.ToastHelper;

public class PollFragment extends DrawerBaseFragment {
  public static final String TAG = "PollFragment";

  public static final String TITLE = "PollFragment.TITLE";
  public static final String SUBTITLE = "PollFragment.SUBTITLE";
  public static final String POLL_ID = "PollFragment.POLL_ID";

  private String mTitle;
  private String mSubtitle;
  private long mPollId = -1;

  private RelativeLayout mProgressLayout;

  public static PollFragment newInstance(final String title, final String subtitle, final long pollId) {
    final PollFragment result = new PollFragment();

    final Bundle arguments = new Bundle(3);
    arguments.putString(TITLE, title);
    arguments.putString(SUBTITLE, subtitle);
    arguments.putLong(POLL_ID, pollId);
    result.setArguments(arguments);

    return result;
  }

  /**
   * Without arguments the poll id stays -1 and is passed to the request as it is.
   */
  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mTitle = getArguments().getString(TITLE);
      mSubtitle = getArguments().getString(SUBTITLE);
      mPollId = getArguments().getLong(POLL_ID, -1);
    }
  }

  @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_poll, container, false);
    bindViews(view);

    requestData();

    return view;
  }

  protected void bindViews(final View view) {
    mProgressLayout = (RelativeLayout) view.findViewById(R.id.progressLayout);
  }

  /**
   * The progress layout is shown before the call and hidden again in both the success and the
   * error callback.
   */
  private void requestData() {
    mProgressLayout.setVisibility(View.VISIBLE);
    MConnection.get().getPoll(mPollId, new MBaseCallback<MPoll>() {
      @Override protected void onMSuccess(final MPoll mPoll) {
        mProgressLayout.setVisibility(View.GONE);
        // Results take priority, so a response carrying both results and questions shows the
        // results screen. A response with neither, or with only empty lists, ends in the
        // invalid-download toast.
        if (mPoll.results != null && !mPoll.results.isEmpty()) {// jesli sa wyniki, wyswietlam
          showResultsFragment(mPoll.results);
        } else if (mPoll.questions != null && !mPoll.questions.isEmpty()) { // jesli jest pytanie to wyświetlam kolejne pytanie
          showQuestionsFragment(mPoll.poll, mPoll.questions);
        } else {
          ToastHelper.showCenter(mProgressLayout.getContext(), R.string.poll_download_invalid, false);
        }
      }

      // On failure the server's message is shown and no child fragment is placed.
      @Override public void onMError(final String message) {
        mProgressLayout.setVisibility(View.GONE);
        ToastHelper.showCenter(getContext(), message, false);
      }
    });
  }

  /**
   * The poll's id and show value go to PollSubFragment together with the question list.
   */
  private void showQuestionsFragment(final Poll poll, final ArrayList<Question> questionsList) {
    final Fragment fragment = PollSubFragment.newInstance(poll.getId(), poll.show, questionsList);
    replaceFragment(fragment, "PollSubFragment");
  }

  public void showResultsFragment(final List<Question> resultsList) {
    replaceFragment(PollResultsSubFragment.newInstance(resultsList), "PollResultsSubFragment");
  }

  /**
   * Shared by both successful outcomes. The replace call swaps out whatever child is currently in
   * the container, so only one poll screen is shown at a time.
   */
  private void replaceFragment(final Fragment fragment, final String tag) {
    if (!isAdded()) { // the user has left the poll while it was loading
      return;
    }
    final FragmentManager fragmentManager = getChildFragmentManager();
    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.container, fragment, tag);
    fragmentTransaction.commitAllowingStateLoss(); // the answer may come while the app is in the background
  }

  @Override public DrawerManager.ToolbarMode getToolbarMode() {
    return DrawerManager.ToolbarMode.X;
  }

  @Override public String getTitle() {
    return mTitle;
  }

  @Override public String getSubtitle() {
    return mSubtitle;
  }
}
