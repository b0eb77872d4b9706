/*
 * RecyclerView that shows either itself or a separate empty view, depending on whether its adapter
 * has items. One data observer re-checks the item count on every adapter notification. setAdapter
 * moves that observer from the old adapter to the new one, and both setAdapter and setEmptyView
 * force an immediate check.
 */
package com.fenvaro.voicechanger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ChenRecyclerView extends RecyclerView {
    public View emptyView;
    /**
     * setAdapter keeps this one observer registered with the current adapter only.
     */
    public RecyclerView.AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Does nothing until both an empty view and an adapter exist, so with no adapter the
            // current visibility is left as it is.
            if (emptyView != null && getAdapter() != null) {
                // Zero items hides the list with GONE and shows the empty view; any other count
                // does the reverse.
                if (getAdapter().getItemCount() == 0) {
                    emptyView.setVisibility(VISIBLE);
                    setVisibility(GONE);
                } else {
                    emptyView.setVisibility(GONE);
                    setVisibility(VISIBLE);
                }
            }
        }

        // Every change notification re-runs onChanged() with the new item count; positions and counts are
        // ignored.
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public ChenRecyclerView(@NonNull Context context) {
        this(context,null);
    }

    public ChenRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChenRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Without this the replaced adapter would keep toggling visibility.
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }

        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        // Syncs visibility with the new adapter's count at once; with a null adapter this does
        // nothing.
        adapterObserver.onChanged();
    }

    /**
     * Each call inflates a new view with no parent and adds it to the root view. Only the latest
     * one is toggled, starting from the adapter's current count.
     */
    public void setEmptyView(int resId) {
        this.emptyView = LayoutInflater.from(getContext()).inflate(resId, null);
        ((ViewGroup) getRootView()).addView(emptyView);
        // Applied right away, so a list that is already empty shows the new empty view
        // immediately.
        adapterObserver.onChanged();
    }
}
