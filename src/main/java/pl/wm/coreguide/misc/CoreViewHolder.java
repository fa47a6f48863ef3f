/*
 * Generic RecyclerView holder that stores its current item and passes clicks on it to an optional
 * listener. Subclasses look up views in bind, which runs once from the constructor, and fill them
 * in setupViews, which runs on each setItem.
 */
package pl.wm.coreguide.misc;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import pl.wm.coreguide.interfaces.ItemClickListener;

public class CoreViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected T mItem;
    protected ItemClickListener<T> mClickListener;

    public CoreViewHolder(View itemView) {
        this(itemView, null);
    }

    public CoreViewHolder(View itemView, ItemClickListener<T> clickListener) {
        super(itemView);
        mClickListener = clickListener;
        bind(itemView);
    }

    protected void bind(View view) {
        // App specific binding
    }

    protected void setupViews() {
        // Setup all possible views
    }

    /**
     * The item is stored before setupViews runs, so the views are filled from the new item.
     */
    public void setItem(T item) {
        mItem = item;
        setupViews();
    }

    @Override
    public void onClick(View view) {
        // A click is ignored when there is no listener or no item has been set yet.
        if (mClickListener != null && mItem != null){
            mClickListener.onItemClicked(mItem);
        }
    }
}
