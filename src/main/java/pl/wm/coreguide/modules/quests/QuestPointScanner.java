/*
 * Turns the device camera into a QR reader that confirms the user has reached a quest point. The
 * fragment's whole view is a ZXingScannerView built in onCreate, the camera runs only between
 * onResume and onPause, and each decoded code arrives in handleResult. The decoded text is hashed
 * and compared either with the point passed in the arguments or, when none was passed, with the
 * point found by that hash. A match is saved to the user data and closes the scanner, opening the
 * point's details when a point was preselected; a miss shows a toast and re-arms the scanner after
 * two seconds.
 */
package pl.wm.coreguide.modules.quests;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.quests;
import pl.wm.database.quests_points;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.util.ToastHelper;

public class QuestPointScanner extends DrawerBaseFragment implements ZXingScannerView.ResultHandler {

    public static final String TAG = "QuestPointScanner";
    public static final String TITLE = "QuestPointScanner.TITLE";
    public static final String SUBTITLE = "QuestPointScanner.SUBTITLE";
    public static final String QUEST_ID = "QuestPointScanner.QUEST_ID";
    public static final String QUEST_POINT_ID = "QuestPointScanner.QUEST_POINT_ID";

    private quests mQuest;
    private quests_points mQuestPoint;

    private ZXingScannerView mScannerView;

    private String mTitle;
    private String mSubtitle;
    /**
     * -1 marks a missing id; it is the default both here and when the argument is absent from the
     * bundle.
     */
    private long mQuestId = -1;
    private long mQuestPointId = -1;

    /**
     * Instantiate a new scanner without a preselected quest point.
     */
    public static QuestPointScanner newInstance(String title, String subtitle, long questId) {
        // Passing -1 as the point id makes handleResult look the point up by the scanned hash
        // instead of comparing with one fixed point.
        return newInstance(title, subtitle, questId, -1);
    }

    public static QuestPointScanner newInstance(String title, String subtitle, long questId, long questPointId) {
        QuestPointScanner result = new QuestPointScanner();
        // The capacity matches the four values stored below.
        Bundle b = new Bundle(4);
        b.putString(TITLE, title);
        b.putString(SUBTITLE, subtitle);
        b.putLong(QUEST_ID, questId);
        b.putLong(QUEST_POINT_ID, questPointId);
        result.setArguments(b);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mQuestId = getArguments().getLong(QUEST_ID, -1);
            mQuestPointId = getArguments().getLong(QUEST_POINT_ID, -1);
        }

        // handleResult treats a null mQuestPoint as "no preselected point" and then falls back to
        // the lookup by hash.
        mQuest = MObjects.getQuest(mQuestId);
        mQuestPoint = MObjects.getQuestPoint(mQuestPointId);

        mScannerView = new ZXingScannerView(getContext());   // Programmatically initialize the scanner view
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.

        setHasOptionsMenu(true);
    }

    /**
     * Removes whatever the menu already holds before the base class adds its items, so no other
     * screen's actions stay visible over the scanner.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns the scanner built in onCreate instead of inflating a layout, so this relies on
     * onCreate having run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return mScannerView;
    }

    /**
     * The camera is held only while the fragment is resumed; onPause releases it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    /**
     * Runs once per decoded code. The scanner delivers no further result until resumeCameraPreview
     * is called, and only the failure branch does that, through resumeCamera.
     */
    @Override
    public void handleResult(Result rawResult) {
        String hash = quests_points.getHash(rawResult.getText());

        Log.v(TAG, rawResult.getText());

        quests_points point;
        // A preselected point takes precedence: the scan must then match that exact point, and a
        // code belonging to any other point counts as wrong.
        if (mQuestPoint != null) {
            point = mQuestPoint;
        } else {
            point = MObjects.getQuestPointByQrHash(hash);
        }

        // All three conditions must hold: a point was found, it requires a QR code, and the
        // scanned hash equals its code; a point that does not require QR is rejected like a wrong
        // code.
        if (point != null && point.isQrRequired() && point.equalsQR(hash)) {
                UserDatabaseObjects.saveQr(hash);

                // Popping removes this scanner from the back stack; it is skipped when the
                // fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    getFragmentManager().popBackStack();
                }

                // Only a scanner opened for a specific point goes on to that point's details; in
                // lookup-by-hash mode it just returns to the previous screen.
                if (mQuestPoint != null) {
                    setupQuestPointDetailsFragment(mQuest, mQuestPoint);
                }
        } else {
            ToastHelper.showCenter(getContext(), getString(R.string.quest_qr_wrong_code), false);
            // The 2000 ms wait keeps the toast visible before another code can be read, so the
            // same wrong code still in view is not rejected again at once.
            resumeCamera(2000);
        }
    }

    /**
     * The Handler is bound to the looper of the thread calling this, so the preview resumes on
     * that thread after delay milliseconds.
     */
    private void resumeCamera(long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScannerView != null) {
                    mScannerView.resumeCameraPreview(QuestPointScanner.this);
                }
            }
        }, delay);
    }

    protected void setupQuestPointDetailsFragment(quests quest, quests_points point) {
        attachFragment(QuestPointDetailsFragment.newInstance(point.getName(), null, quest.getId(), point.getId()), "QuestPointDetailsFragment", true);
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }
}
