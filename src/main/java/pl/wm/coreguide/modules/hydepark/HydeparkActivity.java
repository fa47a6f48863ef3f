/*
 * Shows the comment thread of one hydepark room, refreshes it every ten seconds while the screen
 * is visible, and posts new comments. The room id arrives as an Intent extra through start and
 * survives recreation through the saved state; without it the activity finishes. After each
 * network response the list is rebuilt from the comments MObjects holds locally, not from the
 * response object. Polling uses the activity itself as a Runnable on mSyncHandler: the first full
 * request and onResume schedule run, each sync response schedules the next one, and onPause and
 * onStop break the chain.
 */
package pl.wm.coreguide.modules.hydepark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.mikepenz.materialdrawer.util.KeyboardUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.wm.coreguide.R;
import pl.wm.coreguide.SOLoginActivity;
import pl.wm.coreguide.activities.FadeActivity;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.database.comments;
import pl.wm.localdatabase.local_comments;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.MClient;
import pl.wm.mobilneapi.network.callbacks.MCommentsCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MComments;
import pl.wm.mobilneapi.util.ToastHelper;

/**
 * Hydepark.
 * Lista komentarzy.
 * Wysłanie komentarza
 */
public class HydeparkActivity extends FadeActivity implements ItemClickListener<comments>, Runnable {

    private static final String TAG = HydeparkActivity.class.getSimpleName();

    private static final String HYDEPARK_ROOM = TAG + ".HYDEPARK_ROOM";

    /**
     * Delay between sync requests: 10 000 ms.
     */
    private static final long INTERVAL = TimeUnit.SECONDS.toMillis(10);

    private static final String MODULE = "hydepark";

    private RecyclerView mCommentsRecyclerView;

    private HydeparkCommentsAdapter mCommentsAdapter;

    private EditText mCommentEditText;

    private RelativeLayout mProgressLayout;

    private Toolbar mToolbar;

    /**
     * Created during construction on the main thread, so run is executed on the UI thread.
     */
    private Handler mSyncHandler = new Handler();

    /**
     * -1 means no room; onCreate finishes the activity in that case.
     */
    private long mHydeparkRoom = -1;

    /**
     * Set once per keyboard opening so the list jumps to the end only once, not on every layout
     * pass while the keyboard stays up.
     */
    private boolean mScrolledToBottom;

    /**
     * True between onResume and onPause; sync callbacks check it so that a response arriving after
     * the screen is left does not restart polling.
     */
    private boolean mIsOnScreen;

    /**
     * True while the list is dragged or settling; automatic scrolls are skipped then so they do
     * not fight the user's gesture.
     */
    private boolean mIsBeingScrolled;

    public static void start(Context context, long hydeParkRoom) {
        Intent intent = new Intent(context, HydeparkActivity.class);
        intent.putExtra(HYDEPARK_ROOM, hydeParkRoom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the saved value wins over the Intent extra; both fall back to -1.
        if (savedInstanceState != null) {
            mHydeparkRoom = savedInstanceState.getLong(HYDEPARK_ROOM, -1);
        } else {
            mHydeparkRoom = getIntent().getLongExtra(HYDEPARK_ROOM, -1);
        }

        // Calling finish inside onCreate skips onStart and onResume, so no views are bound and
        // polling never starts.
        if (mHydeparkRoom == -1) {
            finish();
        } else {
            setContentView(R.layout.activity_hyde_park);
            bind();
            setupToolbar();
            setupViews();
        }
    }

    private void bind() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        mCommentsRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewComments);
        mCommentEditText = (EditText) findViewById(R.id.comment);
        mProgressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
        findViewById(R.id.send_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment(v);
            }
        });

        //Register on show/hide keyboard
        final View activityRootView = findViewById(R.id.hydepark_root);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The difference grows when the soft keyboard shrinks the window; more
                        // than 100 pixels is treated as the keyboard being shown.
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();

                        if (heightDiff > 100) {
                            if (!mScrolledToBottom) {
                                mScrolledToBottom = true;
                                scrollToBottom(false);
                            }
                        } else {
                            mScrolledToBottom = false;
                        }
                    }
                });
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        final int iToolbarBg = ContextCompat.getColor(this, CoreUtils.getToolbarColorRes(false));
        final int iToolbarFg = ContextCompat.getColor(this, CoreUtils.getToolbarMenuColorRes(false));

        mToolbar.setBackgroundColor(iToolbarBg);

        final MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, iToolbarFg, MaterialMenuDrawable.Stroke.THIN);
        // The navigation icon is drawn as an X, and pressing it acts like the back button.
        materialMenu.setIconState(MaterialMenuDrawable.IconState.X);
        mToolbar.setNavigationIcon(materialMenu);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mToolbar.setTitle(ToolbarUtils.getToolbarSpan(this, getString(R.string.toolbar_hyde_park), true, false));
    }

    private void setupViews() {
        setupComments();
        requestComments();
    }

    private void setupComments() {
        // The adapter starts from the locally stored comments, so the list is filled before the
        // network request returns.
        mCommentsAdapter = new HydeparkCommentsAdapter(getAllComments());
        mCommentsAdapter.setOnClickListener(this);

        mCommentsRecyclerView.setHasFixedSize(true);
        mCommentsRecyclerView.setScrollContainer(true);
        mCommentsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state, dragging or settling, counts as scrolling.
                mIsBeingScrolled = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        mCommentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentsRecyclerView.setAdapter(mCommentsAdapter);

        // The first jump ignores mIsBeingScrolled and is guarded by the count, because an empty
        // list has no last position.
        if (mCommentsAdapter.getItemCount() > 0) {
            scrollToBottom(true);
        }
    }

    /**
     * Full fetch without a timestamp, shown behind the progress overlay; both outcomes hide the
     * overlay and schedule the first sync, so polling starts even when this request fails.
     */
    private void requestComments() {
        mProgressLayout.setVisibility(View.VISIBLE);
        MClient.get().getComments(MODULE, mHydeparkRoom, new MCommentsCallback<MComments>() {
            @Override
            protected void onMSuccess(MComments data) {
                super.onMSuccess(data);
                mProgressLayout.setVisibility(View.GONE);
                reloadComments();
                mSyncHandler.postDelayed(HydeparkActivity.this, INTERVAL);
            }

            @Override
            public void onMError(String errorMessage) {
                mProgressLayout.setVisibility(View.GONE);
                ToastHelper.showCenter(HydeparkActivity.this, getString(R.string.comments_refresh_failed), false);
                mSyncHandler.postDelayed(HydeparkActivity.this, INTERVAL);
            }
        });
    }

    /**
     * Incremental fetch that sends the newest local comment's timestamp. Each response schedules
     * the next sync only while the screen is visible; once mIsOnScreen is false the chain stops
     * until onResume starts it again.
     */
    private void syncComments() {
        if (mIsOnScreen) {
            MClient.get().getComments(MODULE, mHydeparkRoom, getLastCommentTimeStamp(), 1, new MCommentsCallback<MComments>() {
                @Override
                protected void onMSuccess(MComments data) {
                    super.onMSuccess(data);
                    if (mIsOnScreen) {
                        reloadComments();
                        mSyncHandler.postDelayed(HydeparkActivity.this, INTERVAL);
                    }
                }

                @Override
                public void onMError(String errorMessage) {
                    super.onMError(errorMessage);
                    if (mIsOnScreen) {
                        mSyncHandler.postDelayed(HydeparkActivity.this, INTERVAL);
                    }
                }
            });
        }
    }

    private void reloadComments() {
        // setComments reports a change in size, not strictly new items: 20 stored comments
        // becoming 21 scrolls the list, while a list that keeps 20 entries does not.
        boolean newComment = mCommentsAdapter.setComments(getAllComments());
        if (newComment) {
            scrollToBottom(false);
        }
    }

    public void sendComment(View view) {
        // Without a logged-in user the login screen opens and the typed text stays in the field.
        if (!UserPreferences.getInstance().hasUser()) {
            SOLoginActivity.start(this, null);
        } else {
            final String message = mCommentEditText.getText().toString().trim();

            if (message.isEmpty()) {
                ToastHelper.showCenter(this, getString(R.string.hydepark_empty_message), false);
            } else {

                mProgressLayout.setVisibility(View.VISIBLE);
                // The comment is built before the request so the same object can be saved locally
                // if posting fails.
                final comments comment = createComment(message);

                MComments coreComment = new MComments();
                coreComment.commentsList = Arrays.asList(comment);
                MClient.get().postComments(MODULE, mHydeparkRoom, getLastCommentTimeStamp(), 0, coreComment, new MCommentsCallback<MComments>() {
                    @Override
                    protected void onMSuccess(MComments data) {
                        super.onMSuccess(data);
                        mProgressLayout.setVisibility(View.GONE);
                        reloadComments();
                    }

                    @Override
                    public void onMError(String errorMessage) {
                        super.onMError(errorMessage);
                        mProgressLayout.setVisibility(View.GONE);
                        // On failure the comment is kept in the user database as a local_comments
                        // entry, and the list is then reloaded from the local store.
                        UserDatabaseObjects.addComment(new local_comments(comment));
                        reloadComments();
                    }

                    @Override
                    protected void onInvalidToken() {
                        mProgressLayout.setVisibility(View.GONE);
                        SOLoginActivity.start(HydeparkActivity.this, null);
                    }
                });

                // The field is cleared and the keyboard hidden as soon as the request is started,
                // without waiting for the response.
                mCommentEditText.setText("");

                KeyboardUtil.hideKeyboard(this);
            }
        }
    }

    private comments createComment(String message) {
        // The id is one below the lowest id UserDatabaseObjects reports; for example, a lowest id
        // of -3 gives -4. Both dates are set to now, and the user name fills two of the fields.
        return new comments(UserDatabaseObjects.getLowestId() - 1,
                (long) getResources().getInteger(R.integer.m_app_id),
                MODULE,
                mHydeparkRoom,
                UserPreferences.getInstance().getId(),
                new Date(),
                new Date(),
                UserPreferences.getInstance().getName(),
                UserPreferences.getInstance().getName(),
                message,
                0,
                0);
    }

    private void scrollToBottom(boolean forceScrolled) {
        // forceScrolled skips the check for an active gesture; otherwise a scroll in progress is
        // left alone.
        if (forceScrolled || !mIsBeingScrolled) {
            mCommentsRecyclerView.scrollToPosition(mCommentsAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onItemClicked(comments item) {
    }

    @Override
    public void run() {
        // Removing pending copies first keeps a single chain: both onResume and requestComments
        // can schedule run, and without this each would drive its own polling loop.
        mSyncHandler.removeCallbacks(this);
        syncComments();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsOnScreen = true;
        // Restarts polling after a pause; the run that follows goes through syncComments, which
        // now sees mIsOnScreen as true.
        mSyncHandler.postDelayed(this, INTERVAL);
    }

    @Override
    protected void onPause() {
        KeyboardUtil.hideKeyboard(this);
        // Clearing this stops the sync chain: a pending run makes no request, and in-flight
        // responses do not schedule another one.
        mIsOnScreen = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any run still pending; together with mIsOnScreen this ends polling until the next
        // onResume.
        mSyncHandler.removeCallbacks(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(HYDEPARK_ROOM, mHydeparkRoom);
        super.onSaveInstanceState(outState);
    }

    private List<comments> getAllComments() {
        return MObjects.getAllCommentsList(MODULE, mHydeparkRoom, false);
    }

    private long getLastCommentTimeStamp() {
        return MObjects.getLastTimeStamp(MODULE, mHydeparkRoom);
    }
}
