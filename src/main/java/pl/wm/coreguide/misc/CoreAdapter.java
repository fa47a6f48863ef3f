/*
 * Base RecyclerView adapter that keeps its own item list and, on bind, passes the item at each
 * position to a CoreViewHolder, which fills its views. Subclasses supply the holders; setData
 * replaces the whole list and redraws every row.
 */
package pl.wm.coreguide.misc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class CoreAdapter<T, VH extends CoreViewHolder<T>> extends RecyclerView.Adapter<VH> {

    protected final List<T> mItemsList = new ArrayList<>();
    protected final Context mContext;
    protected final LayoutInflater mInflater;

    public CoreAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the entries into the internal list, so later changes to the caller's list have no
     * effect until setData is called again. A null list makes addAll throw.
     */
    public void setData(List<T> itemsList) {
        mItemsList.clear();
        mItemsList.addAll(itemsList);
        notifyDataSetChanged();
    }

    public T getItemAt(int position) {
        return mItemsList.get(position);
    }

    @Override
    public int getItemCount() {
        return mItemsList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The holder stores the item and refreshes its views through setItem.
        holder.setItem(getItemAt(position));
    }
}
