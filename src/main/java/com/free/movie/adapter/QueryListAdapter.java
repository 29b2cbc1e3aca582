/*
 * Lists LabelValue entries as text rows; tapping a row opens QueryListActivity with the entry's
 * label as its "id" extra. The RecyclerView callbacks cast and delegate to createHolder, which
 * inflates the shared text-row layout, and bindHolder.
 */
package com.free.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.movie.model.LabelValue;
import com.free.movie.myactivity.QueryListActivity;

import hd.movies.free.online.watch.R;

import java.util.ArrayList;

public class QueryListAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this with the caller's list and keeps that reference rather than
     * copying it.
     */
    ArrayList<LabelValue> queryItems = new ArrayList<>();
    private Context context;

    public QueryListAdapter(Context context, ArrayList<LabelValue> models) {
        this.queryItems = models;
        this.context = context;
    }

    public QueryHolder createHolder(ViewGroup parent, int viewType) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.b8, parent, false);
        return new QueryHolder(root);
    }

    /**
     * The row shows getValue but the launched activity receives getLabel, so the two halves of
     * each LabelValue serve different roles. Exceptions while binding are only printed.
     */
    public void bindHolder(QueryHolder holder, int position) {
        final LabelValue item = queryItems.get(position);
        try {
            holder.titleView.setText(item.getValue());
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, QueryListActivity.class);
                    intent.putExtra("id", item.getLabel());
                    // FLAG_ACTIVITY_NEW_TASK allows the launch when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return queryItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((QueryHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    /**
     * Finds the row's views once per inflated row.
     */
    public class QueryHolder extends RecyclerView.ViewHolder {
        private ViewGroup root;
        private ImageView posterView;
        private TextView titleView;

        public QueryHolder(ViewGroup itemView) {
            super(itemView);
            root = itemView;
            posterView = root.findViewById(R.id.dm);
            titleView = root.findViewById(R.id.j1);
        }
    }
}
