/*
 * Lists push notification categories as checkboxes in a RecyclerView, with each box showing a
 * category's name and its stored on or off state. setData fills the adapter's own list, and
 * onBindViewHolder hands each category to a holder, which reads and writes the state through
 * SettingsPreferences keyed by the category id. Toggling a box writes to preferences at once and
 * keeps no copy in the adapter.
 */
package pl.wm.coreguide.modules.push;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.coreguide.misc.CoreViewHolder;
import pl.wm.database.push_category;

public class PushCategoriesAdapter extends RecyclerView.Adapter<PushCategoriesAdapter.CategoryViewHolder> {
    protected LayoutInflater mInflater;
    /**
     * Owned by the adapter; setData copies into it rather than keeping the caller's list.
     */
    public List<push_category> mItemsList = new ArrayList<>();
    protected Context mContext;

    public PushCategoriesAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<push_category> categoriesList) {
        // Clearing before adding replaces the old rows instead of appending; an empty input list
        // leaves zero rows.
        mItemsList.clear();
        mItemsList.addAll(categoriesList);
        notifyDataSetChanged();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_push_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.setItem(getItem(position));
    }

    public push_category getItem(int position) {
        return mItemsList.get(position);
    }

    @Override
    public int getItemCount() {
        return mItemsList.size();
    }

    /**
     * Finds its views in bind and fills them in setupViews for the current mItem.
     */
    protected class CategoryViewHolder extends CoreViewHolder<push_category> implements CompoundButton.OnCheckedChangeListener {
        public CheckBox mEnabledCheckBox;

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(View view) {
            mEnabledCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
            // The listener is attached once per view and stays across rebinds, so it always acts
            // on whatever mItem the holder holds at that moment.
            mEnabledCheckBox.setOnCheckedChangeListener(this);
            view.setOnClickListener(this);
        }

        @Override
        protected void setupViews() {
            mEnabledCheckBox.setText(mItem.getName());
            mEnabledCheckBox.setTag(mItem.getId());
            // The listener is already attached, so this call may fire onCheckedChanged, which then
            // only writes back the value just read.
            mEnabledCheckBox.setChecked(SettingsPreferences.getInstance().isPushCategoryEnabled(mItem.getId()));
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            buttonView.setChecked(isChecked);
            // Keyed by category id, so the same id shown again later reads back this value.
            SettingsPreferences.getInstance().setPushCategoryEnabled(mItem.getId(), isChecked);
        }
    }
}
