/*
 * Shows MovieDetail items as rows with a poster, badge, title and description, and opens
 * DetailActivity with the movie's fields as extras when a row is tapped. The R.bool.d resource
 * flag switches both the row layout and which image field is loaded. The RecyclerView callbacks
 * cast and delegate to createHolder and bindHolder.
 */
package com.free.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.free.movie.model.MovieDetail;
import com.free.movie.myactivity.DetailActivity;

import hd.movies.free.online.watch.R;

import java.util.ArrayList;

public class MovieAdapter extends RecyclerView.Adapter {

    ArrayList<MovieDetail> movies = new ArrayList<>();
    /**
     * Default row layout, used unless the three-argument constructor passes another one.
     */
    int layoutId = R.layout.b9;
    private Context context;

    public MovieAdapter(Context context, ArrayList<MovieDetail> models) {
        this.movies = models;
        this.context = context;
    }

    public MovieAdapter(Context context, ArrayList<MovieDetail> models, int mLayoutId) {
        this.movies = models;
        this.context = context;
        this.layoutId = mLayoutId;
    }

    public MovieHolder createHolder(ViewGroup parent, int viewType) {
        ViewGroup root ;
        // When R.bool.d is true, R.layout.ba is inflated and layoutId is ignored, even if a layout
        // was passed to the constructor.
        if (context.getResources().getBoolean(R.bool.d)) {
            root = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ba, parent, false);
        }else {
            root = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
        }
        return new MovieHolder(root);
    }

    public void bindHolder(MovieHolder holder, int position) {
        final MovieDetail movie = movies.get(position);
        // An image loads only when getPoster is non-empty, even in the R.bool.d branch that loads
        // getBanner.
        if (!TextUtils.isEmpty(movie.getPoster())) {
            if (context.getResources().getBoolean(R.bool.d)) {
                Glide.with(context)
                        .load(movie.getBanner())
                        .into(holder.posterView);
            }else {
                Glide.with(context)
                        .load(movie.getPoster())
                        .into(holder.posterView);
            }
        } else {
            // A recycled row drops the poster of the movie it showed before.
            Glide.clear(holder.posterView);
        }

        // Hidden first so that a recycled row does not keep the previous movie's badge when both
        // quality and episode count are empty.
        holder.episodeView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(movie.getQuality())) {
            // Every occurrence of "Episode" is removed but surrounding spaces stay, e.g. "Episode
            // 5" shows as " 5".
            holder.episodeView.setText(movie.getQuality().replaceAll("Episode", ""));
            holder.episodeView.setVisibility(View.VISIBLE);
        }

        // Written after the quality text, so a non-empty episode count wins when both are present.
        if (!TextUtils.isEmpty(movie.getEpisodeCount())) {
            holder.episodeView.setText(movie.getEpisodeCount());
            holder.episodeView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(movie.getTitle())) {
            // Turns the HTML entity into a plain apostrophe, e.g. "Ocean&#8217;s" becomes
            // "Ocean's".
            holder.titleView.setText(movie.getTitle().replaceAll("&#8217;", "'"));
        } else {
            // Set explicitly so a recycled row does not keep the previous title; the description
            // below is handled the same way.
            holder.titleView.setText("");
        }

        if (!TextUtils.isEmpty(movie.getDescription())) {
            holder.descriptionView.setText(movie.getDescription());
        } else {
            holder.descriptionView.setText("");
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // movie is final and captured at bind time, so the check tests that captured
                // reference.
                if (movie != null) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    // id is passed as getId returns it, not converted to a String as in
                    // NewAdapter.
                    intent.putExtra("id", movie.getId());
                    intent.putStringArrayListExtra("server", movie.getServers());
                    intent.putExtra("link", movie.getLink());
                    intent.putExtra("title", movie.getTitle());
                    intent.putExtra("banner", movie.getBanner());
                    intent.putExtra("poster", movie.getPoster());
                    intent.putExtra("description", movie.getDescription());
                    intent.putExtra("views", movie.getViews());
                    intent.putExtra("rate", movie.getRating());
                    intent.putExtra("type", movie.getType());
                    intent.putExtra("quality", movie.getQuality());
                    // epcount is added only when present, so DetailActivity sees no extra at all
                    // for a movie without an episode count.
                    if(movie.getEpisodeCount() != null)
                        intent.putExtra("epcount", movie.getEpisodeCount());

                    // eptitle and epslug are added together, gated only on getEpisodeTitles being
                    // non-null.
                    if(movie.getEpisodeTitles() != null) {
                        intent.putStringArrayListExtra("eptitle", movie.getEpisodeTitles());
                        intent.putStringArrayListExtra("epslug", movie.getEpisodeSlugs());
                    }
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MovieHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class MovieHolder extends RecyclerView.ViewHolder {
        private ViewGroup root;
        private ImageView posterView;
        private TextView titleView;
        private TextView episodeView;
        private TextView descriptionView;

        public MovieHolder(ViewGroup itemView) {
            super(itemView);
            root = itemView;
            posterView = root.findViewById(R.id.dj);
            titleView = root.findViewById(R.id.j1);
            episodeView = root.findViewById(R.id.ir);
            descriptionView = root.findViewById(R.id.iq);
        }
    }
}
