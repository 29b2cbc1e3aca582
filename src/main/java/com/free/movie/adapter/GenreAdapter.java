/*
 * Shows LabelValue genres as text rows and passes the tapped item to the OnGenreSelectedListener
 * supplied at construction. The RecyclerView callbacks cast and delegate to createHolder, which
 * inflates the row layout, and bindHolder, which sets the text and click handler.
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

public class GenreAdapter extends RecyclerView.Adapter {

    /**
     * The constructor swaps in the caller's list and keeps the same reference, so the caller's
     * later edits appear once the adapter is notified.
     */
    ArrayList<LabelValue> items = new ArrayList<>();
    private Context context;
    private OnGenreSelectedListener listener;

    public GenreAdapter(Context context, ArrayList<LabelValue> genres, OnGenreSelectedListener listener) {
        this.items = genres;
        this.context = context;
        this.listener = listener;
    }

    public GenreHolder createHolder(ViewGroup parent, int viewType) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.b8, parent, false);
        return new GenreHolder(root);
    }

    /**
     * Text comes from getValue; the click handler captures the item bound now, so a tap reports
     * that item even if the list changes later without a rebind. Exceptions are printed and not
     * rethrown.
     */
    public void bindHolder(GenreHolder holder, final int position) {
        final LabelValue item = items.get(position);
        try {
            holder.titleView.setText(item.getValue());
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGenreSelected(item);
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
        bindHolder((GenreHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Supplied by the caller; called from the row's click handler on the UI thread.
     */
    public interface OnGenreSelectedListener {
        void onGenreSelected(LabelValue item);
    }

    /**
     * Finds the row's views by id once, when the row is inflated.
     */
    public class GenreHolder extends RecyclerView.ViewHolder {
        private ViewGroup root;
        private ImageView posterView;
        private TextView titleView;

        public GenreHolder(ViewGroup itemView) {
            super(itemView);
            root = itemView;
            posterView = root.findViewById(R.id.dm);
            titleView = root.findViewById(R.id.j1);
        }
    }
}
