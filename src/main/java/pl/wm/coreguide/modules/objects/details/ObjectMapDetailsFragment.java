/*
 * Plain-text details shown in a draggable panel above a map. It adds a drag-aware scroll view, a
 * header tap that is forwarded to the map listener, and an action button that appears only when
 * the object has a button record. setMapListener must be called before onCreateView, because bind
 * hands the current listener to the scroll view at that moment. The listener is cleared in
 * onDestroy.
 */
package pl.wm.coreguide.modules.objects.details;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import pl.wm.coreguide.R;
import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.interfaces.MapDragTopListener;
import pl.wm.coreguide.view.dragtoplayout.AttachUtil;
import pl.wm.coreguide.view.dragtoplayout.DragScrollView;
import pl.wm.coreguide.view.dragtoplayout.DragTopLayout;
import pl.wm.database.buttons;
import pl.wm.mobilneapi.data.MObjects;

public class ObjectMapDetailsFragment extends ObjectDetailsFragment implements DragScrollFragment {

    /**
     * Set from outside through setMapListener; the handlers below that read it need it non-null.
     */
    private MapDragTopListener mDragTopListener;
    private DragScrollView mDragScrollView;

    public static ObjectMapDetailsFragment newInstance(long objectId) {
        ObjectMapDetailsFragment fragment = new ObjectMapDetailsFragment();
        Bundle args = new Bundle(1);
        args.putLong(OBJECT, objectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sorestaurant_details;
    }

    @Override
    protected void bind(View view) {
        super.bind(view);

        mDragScrollView = (DragScrollView) view.findViewById(R.id.scroll_view);
        // Receives whatever listener is set at bind time; a listener set later does not reach the
        // scroll view.
        mDragScrollView.setInterface(mDragTopListener);

        view.findViewById(R.id.ripple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderClick();
            }
        });

        MaterialRippleLayout mActionBtn = (MaterialRippleLayout) view.findViewById(R.id.linearAction);

        TextView mActionTextView = (TextView) view.findViewById(R.id.buttonAction);

        // Looked up by object id; a null result hides the action button entirely.
        final buttons button = MObjects.getObjectButton(mObjectId);

        if (button == null) {
            mActionBtn.setVisibility(View.GONE);
        } else {
            mActionBtn.setVisibility(View.VISIBLE);
            mActionTextView.setText(button.getName());
            mActionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Activity activity = getActivity();
                    // getActivity is null once the fragment is detached. The cast assumes the host
                    // activity is a BasicActivity.
                    if (activity != null) {
                        ((BasicActivity) activity).clickMain(button);
                    }
                }
            });

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mDragTopListener = null;
    }

    /**
     * Only acts while the fragment is added. An expanded panel first scrolls the content back to
     * the top, then the listener learns whether the scroll view is at its attach position so it
     * can switch touch mode.
     */
    @Override
    public void isScrollViewAttached() {
        if (isAdded()) {
            if (mDragTopListener.getPanelState() == DragTopLayout.PanelState.EXPANDED) {
                mDragScrollView.scrollTo(0, 0);
            }
            mDragTopListener.onTouchModeChange(AttachUtil.isScrollViewAttach(mDragScrollView));
        }
    }

    @Override
    public void setMapListener(MapDragTopListener mMapListener) {
        this.mDragTopListener = mMapListener;
    }

    /**
     * Forwards header taps to the map listener, which must be set at that point.
     */
    public void onHeaderClick() {
        mDragTopListener.onClickView();

    }

}
