/*
 * Base fragment that shows a list of items in a RecyclerView and an optional empty-state view.
 * Subclasses supply the RecyclerView and may override the adapter, layout manager, item decoration
 * and empty view. The setup* hooks run in onCreate, and the results are attached to the
 * RecyclerView in onActivityCreated. setItems then refills the list and refreshes both the adapter
 * and the empty view.
 */
package pl.wm.mobilneapi.ui.controllers.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListFragment<T> extends ContextFragment {

    /**
     * Refilled in place by setItems rather than replaced, so an adapter holding this same list
     * sees the new contents.
     */
    protected List<T> itemsList = new ArrayList<>();

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.Adapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the setup* overrides must not touch views.
        setup();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws if the adapter or layout manager is null. The default setupAdapter returns null,
        // so every subclass must override it.
        setupRecyclerView();
        attachEmptyViewIfNeed();
    }

    private void setup() {
        layoutManager = setupLayoutManager();
        itemDecoration = setupItemDecorator();
        adapter = setupAdapter();
    }

    private void setupRecyclerView() {
        if (adapter == null) {
            throw new RuntimeException("Adapter is NULL, check your Fragment");
        }

        if (layoutManager == null) {
            throw new RuntimeException("LayoutManager is NULL, check your Fragment");
        }

        recyclerView().setLayoutManager(layoutManager);

        if (itemDecoration != null) {
            recyclerView().addItemDecoration(itemDecoration);
        }

        recyclerView().setAdapter(adapter);
    }

    protected abstract RecyclerView recyclerView();

    protected RecyclerView.LayoutManager setupLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected RecyclerView.ItemDecoration setupItemDecorator() {
        return null;
    }

    protected RecyclerView.Adapter setupAdapter() {
        return null;
    }

    protected void setItems(List<T> list) {
        itemsList.clear();
        itemsList.addAll(list);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        attachEmptyViewIfNeed();
    }

    private void attachEmptyViewIfNeed() {
        View emptyView = viewWhenEmptyRecycler();
        if (emptyView != null) {
            // The empty view is shown only when the list has zero items and is hidden (GONE)
            // otherwise.
            emptyView.setVisibility(itemsList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    protected View viewWhenEmptyRecycler() {
        return null;
    }
}
