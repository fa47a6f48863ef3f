/*
 * Base adapter for quest lists that caches each row's points, percentage and time spans in an
 * array indexed by list position. setData swaps the list and resets the cache. requestCacheClear
 * queues a position, and clearCacheAndRefresh later empties the queued entries and redraws.
 * getResultsHolder fills an empty entry from QuestHelper on first use.
 */
package pl.wm.coreguide.modules.quests.list;

import android.content.Context;
import android.text.Spannable;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.CoreViewHolder;
import pl.wm.coreguide.modules.quests.QuestHelper;
import pl.wm.database.quests;

public abstract class QuestsBaseAdapter extends CoreAdapter<quests, CoreViewHolder<quests>> {

    protected final QuestHelper mQuestHelper;
    protected final ItemClickListener<quests> mQuestClickListener;

    /**
     * Runs parallel to mItemsList: entry i holds the spans for item i, or null if they have not
     * been computed yet.
     */
    protected ResultsSpanHolder[] mSpanHolders;
    /**
     * Positions queued for recomputation; they stay untouched until clearCacheAndRefresh runs.
     */
    protected List<Integer> mIndexesToRefresh = new ArrayList<>();

    public QuestsBaseAdapter(Context context, ItemClickListener<quests> questClickListener, QuestHelper questHelper) {
        super(context);
        mQuestClickListener = questClickListener;
        mQuestHelper = questHelper;
    }

    @Override
    public void setData(List<quests> items) {
        mItemsList.clear();
        // A new array sized to the new list starts with every entry null, so all spans are rebuilt
        // lazily.
        mSpanHolders = new ResultsSpanHolder[items.size()];
        mIndexesToRefresh.clear(); // indexes of the old list
        mItemsList.addAll(items);
        notifyDataSetChanged();
    }

    public void requestCacheClear(quests quest) {
        // Lookup uses equals, and a quest not in the list is ignored; queuing the same position
        // twice only clears it twice.
        int index = mItemsList.indexOf(quest);
        if (index != -1)
            mIndexesToRefresh.add(index);
    }

    public void clearCacheAndRefresh() {
        // With items [A, B, C] and B queued, only mSpanHolders[1] becomes null, so B's spans are
        // rebuilt on the next bind while A and C reuse theirs.
        for (int index : mIndexesToRefresh)
            mSpanHolders[index] = null;

        mIndexesToRefresh.clear();
        notifyDataSetChanged();
    }

    protected ResultsSpanHolder getResultsHolder(quests item) {
        // The item must be in mItemsList. With equal duplicates, indexOf returns the first one, so
        // they share a single cache entry.
        int index = mItemsList.indexOf(item);
        ResultsSpanHolder holder = mSpanHolders[index];
        if (holder == null) {
            holder = new ResultsSpanHolder();
            holder.pointsSpannable = mQuestHelper.getPointsSpan(item);
            holder.percentageSpannable = mQuestHelper.getPercentageSpan(item);
            holder.timeSpannable = mQuestHelper.getTimeSpan(item);
            mSpanHolders[index] = holder;
        }
        return holder;
    }

    public static class ResultsSpanHolder {
        public Spannable pointsSpannable;
        public Spannable percentageSpannable;
        public Spannable timeSpannable;
    }
}
