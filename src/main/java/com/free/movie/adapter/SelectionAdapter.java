/*
 * Displays HeaderBody items as text rows showing each item's body and passes the tapped item to
 * the OnItemSelectedListener given at construction. onCreateViewHolder and onBindViewHolder only
 * cast and delegate to createHolder and bindHolder.
 */
package com.free.movie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.movie.model.HeaderBody;

import hd.movies.free.online.watch.R;

import java.util.ArrayList;

public class SelectionAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this default with the caller's list and keeps that reference, so
     * edits to it appear after the adapter is notified.
     */
    ArrayList<HeaderBody> items = new ArrayList<>();
    OnItemSelectedListener listener;
    private Context context;

    public SelectionAdapter(Context context, ArrayList<HeaderBody> models, OnItemSelectedListener listener) {
        this.items = models;
        this.context = context;
        this.listener = listener;
    }

    public SelectionHolder createHolder(ViewGroup parent, int viewType) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bc, parent, false);
        return new SelectionHolder(root);
    }

    /**
     * Only getBody is displayed; the whole HeaderBody, header included, reaches the listener on
     * tap. The captured item is the one bound at this time, and exceptions are printed rather than
     * rethrown.
     */
    public void bindHolder(SelectionHolder holder, final int position) {
        final HeaderBody item = items.get(position);
        try {
            holder.titleView.setText(item.getBody());
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(item);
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
        bindHolder((SelectionHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Called from a row click on the UI thread; the caller decides what selection means.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(HeaderBody item);
    }

    /**
     * Caches the row's views when the row is inflated.
     */
    public class SelectionHolder extends RecyclerView.ViewHolder {
        private ViewGroup root;
        private ImageView posterView;
        private TextView titleView;

        public SelectionHolder(ViewGroup itemView) {
            super(itemView);
            root = itemView;
            posterView = root.findViewById(R.id.dm);
            titleView = root.findViewById(R.id.j1);
        }
    }
}
