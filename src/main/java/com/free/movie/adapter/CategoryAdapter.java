/*
 * Shows a list of LabelValue categories as text rows and passes the tapped item to the
 * OnCategorySelectedListener given at construction. onCreateViewHolder and onBindViewHolder only
 * cast and delegate to createHolder and bindHolder, which inflate the row layout and fill in its
 * title.
 */
package com.free.movie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.movie.model.LabelValue;

import hd.movies.free.online.watch.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this with the caller's list and keeps that reference, so later
     * changes to the caller's list show up after the adapter is notified.
     */
    ArrayList<LabelValue> items = new ArrayList<>();
    OnCategorySelectedListener listener;
    private Context context;

    public CategoryAdapter(Context context, ArrayList<LabelValue> categories, OnCategorySelectedListener listener) {
        this.items = categories;
        this.context = context;
        this.listener = listener;
    }

    public CategoryHolder createHolder(ViewGroup parent, int viewType) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bc, parent, false);
        return new CategoryHolder(root);
    }

    /**
     * The row text is the item's getValue, and the listener captures this item, so a tap reports
     * the item bound to that row at bind time. An exception here is only printed, and the listener
     * must be non-null when a row is tapped.
     */
    public void bindHolder(CategoryHolder holder, final int position) {
        final LabelValue item = items.get(position);
        try {
            holder.titleView.setText(item.getValue());
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCategorySelected(item);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CategoryHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Implemented by the caller and invoked from a row click on the UI thread.
     */
    public interface OnCategorySelectedListener {
        void onCategorySelected(LabelValue item);
    }

    /**
     * Looks up the row's views by id once per inflated row so binding does not search again.
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {
        private ViewGroup root;
        private ImageView posterView;
        private TextView titleView;

        public CategoryHolder(ViewGroup itemView) {
            super(itemView);
            root = itemView;
            posterView = root.findViewById(R.id.dm);
            titleView = root.findViewById(R.id.j1);
        }
    }
}
