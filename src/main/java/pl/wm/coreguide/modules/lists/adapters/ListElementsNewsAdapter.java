/*
 * Shows news elements as voting rows with an extra date line. The date is the element's creation
 * time formatted in DateFormat.MEDIUM style through CoreDateUtils. Every row uses the fixed news
 * layout, and onCreateViewHolder builds the news holder so that bind and setupViews include the
 * date view.
 */
package pl.wm.coreguide.modules.lists.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.lists.ElementClickListener;
import pl.wm.coreguide.utils.CoreDateUtils;
import pl.wm.database.lists;

public class ListElementsNewsAdapter<T extends ListElementsNewsAdapter.ElementNewsViewHolder> extends ListElementsVotingAdapter<T> {
    public class ElementNewsViewHolder extends ElementVotingViewHolder {
        public TextView dateTextView;

        public ElementNewsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(View view) {
            super.bind(view);
            dateTextView = (TextView) view.findViewById(R.id.date);
        }

        @Override
        protected void setupViews() {
            // Runs the full voting setup first, then fills in the date.
            super.setupViews();
            dateTextView.setText(CoreDateUtils.getDate(mElement.getCreated(), DateFormat.MEDIUM));
        }
    }

    public ListElementsNewsAdapter(Context context, lists list, ElementClickListener elementClickListener) {
        super(context, list, elementClickListener);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.row_list_news;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(mLayoutRes, parent, false);
        return (T) new ListElementsNewsAdapter.ElementNewsViewHolder(view);
    }
}
