/*
 * Plain-text details screen that adds a description view to the base bindings and hides that view
 * when the object's description is blank.
 */
package pl.wm.coreguide.modules.objects.details;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import pl.wm.coreguide.R;

public class ObjectDetailsFragment extends ObjectDetailsBaseFragment {
    protected TextView mDescriptionTextView;

    /**
     * Stores the id under the OBJECT key that the base onCreate reads back.
     */
    public static ObjectDetailsFragment newInstance(long objectId) {
        ObjectDetailsFragment fragment = new ObjectDetailsFragment();
        Bundle args = new Bundle(1);
        args.putLong(OBJECT, objectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_object_details;
    }

    @Override
    protected void bind(View view) {
        super.bind(view);
        mDescriptionTextView = (TextView) view.findViewById(R.id.restaurantDescription);
    }

    /**
     * Runs the base setup first, then fills the description only if an object was loaded.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        if (mObject != null) {
            Spanned description = mObject.getSpannedDescription(true);
            // Whitespace-only text counts as blank, so such a description hides the view instead
            // of leaving an empty gap.
            if (!description.toString().trim().isEmpty())
                mDescriptionTextView.setText(description);
            else mDescriptionTextView.setVisibility(View.GONE);
        }
    }

}
