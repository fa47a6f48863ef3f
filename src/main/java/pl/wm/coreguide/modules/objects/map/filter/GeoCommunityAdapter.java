/*
 * Lists geo communities as a single-choice radio list in a RecyclerView. The list is filled once
 * in the constructor from MObjects.getAllCommunities, with a synthetic entry prepended at position
 * 0, and the selected id given at construction decides which row's radio is checked. Row taps are
 * passed to the ItemClickListener with that row's community; the adapter never changes its own
 * selection.
 */
package pl.wm.coreguide.modules.objects.map.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.database.geo_community;
import pl.wm.mobilneapi.data.MObjects;

public class GeoCommunityAdapter<T extends GeoCommunityAdapter.CommunityViewHolder> extends RecyclerView.Adapter<T> {

    protected Context mContext;
    private LayoutInflater mInflater;
    /**
     * Position 0 holds the synthetic entry; the remaining positions follow the order returned by
     * MObjects.
     */
    public List<geo_community> mCommunitiesList = new ArrayList<>();
    private long mSelectedId;
    protected ItemClickListener<geo_community> mCommunityClickListener;

    public GeoCommunityAdapter(Context context, long selectedId, ItemClickListener<geo_community> communitiesClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mSelectedId = selectedId;
        mCommunityClickListener = communitiesClickListener;

        mCommunitiesList.addAll(MObjects.getAllCommunities());
        // Inserted after addAll so it lands in front of every loaded community.
        mCommunitiesList.add(0, getMainCommunity());
    }

    private geo_community getMainCommunity() {
        geo_community all = new geo_community();
        // Long.MIN_VALUE as the id keeps this entry apart from loaded communities; its radio is
        // checked only when the selected id is Long.MIN_VALUE.
        all.setId(Long.MIN_VALUE);
        all.setName(mContext.getString(R.string.map_settings_community));
        return all;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_geo_community, parent, false);
        // The cast to T is unchecked; a plain CommunityViewHolder is returned whatever T is.
        return (T) new CommunityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        holder.setCommunity(getItem(position));
    }

    public geo_community getItem(int position) {
        return mCommunitiesList.get(position);
    }

    @Override
    public int getItemCount() {
        return mCommunitiesList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, which stay fixed because the list is built only in the
        // constructor.
        return position;
    }

    public class CommunityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameTextView;
        public RadioButton radioButton;
        public long id;
        protected geo_community mCommunity;

        public CommunityViewHolder(View itemView) {
            super(itemView);
            bind(itemView);
        }

        protected void bind(View view) {
            nameTextView = (TextView) view.findViewById(R.id.name);
            radioButton = (RadioButton) view.findViewById(R.id.radio);

            view.setOnClickListener(this);
        }

        protected void setCommunity(geo_community community) {
            mCommunity = community;
            setupViews();
        }

        protected void setupViews() {
            nameTextView.setText(mCommunity.getName());
            // Compares against mSelectedId fixed at construction, so tapping a row does not move
            // the radio by itself.
            radioButton.setChecked(mCommunity.getId() == mSelectedId);
        }

        @Override
        public void onClick(View v) {
            // mCommunity is null until the holder is first bound, so taps before binding are
            // ignored.
            if (mCommunityClickListener != null && mCommunity != null) {
                mCommunityClickListener.onItemClicked(mCommunity);
            }
        }
    }
}
