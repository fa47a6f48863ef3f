/*
 * Shows elements whose content is a percentage value. Rows use a fixed percent layout and the
 * voting controls, without image handling. The description is built from a localized format string
 * and the content, with "%" appended.
 */
package pl.wm.coreguide.modules.lists.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.lists.ElementClickListener;
import pl.wm.database.lists;

public class ListElementsPercentageAdapter<T extends ListElementsPercentageAdapter.ElementPercentViewHolder> extends ListElementsVotingAdapter<T> {
    public class ElementPercentViewHolder extends ElementVotingViewHolder {
        public ElementPercentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(View view) {
            super.bind(view);
            rootView = view.findViewById(R.id.relativeRestaurant);
            nameTextView = (TextView) view.findViewById(R.id.name);
            descriptionTextView = (TextView) view.findViewById(R.id.description);

            rootView.setOnClickListener(this);
        }

        @Override
        protected void setupViews() {
            // Skips the base setupViews, so the image view is never loaded or hidden here.
            setupVotingViews();

            nameTextView.setText(mElement.getName());

            // Emptiness is checked on the spanned content, while the formatted text uses the raw
            // getContent value. For example, content "42" is formatted into the resource string
            // and then gets "%" appended.
            String desc = mElement.getSpannedContent().toString().trim();
            if (!desc.isEmpty()) {
                desc = String.format(mContext.getString(R.string.list_elements_percentage_description), mElement.getContent());
                desc = desc + "%";
                descriptionTextView.setText(desc);
                descriptionTextView.setVisibility(View.VISIBLE);
            } else {
                descriptionTextView.setVisibility(View.GONE);
            }
        }
    }

    public ListElementsPercentageAdapter(Context context, lists list, ElementClickListener elementClickListener) {
        super(context, list, elementClickListener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.row_list_percent;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(mLayoutRes, parent, false);
        return (T) new ListElementsPercentageAdapter.ElementPercentViewHolder(view);
    }
}
