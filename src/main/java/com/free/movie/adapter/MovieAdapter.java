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

/**
 * List of movies. Each row opens DetailActivity with the movie's fields as extras.
 */
public class MovieAdapter extends RecyclerView.Adapter {

    ArrayList<MovieDetail> movies = new ArrayList<>();
    /**
     * Default row layout; the three-argument constructor replaces it. When R.bool.d is true,
     * layout ba is used whatever layoutId holds.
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
        // An image loads only when getRating is non-empty, even in the R.bool.d branch that loads
        // getTitle.
        if (!TextUtils.isEmpty(movie.getRating())) {
            if (context.getResources().getBoolean(R.bool.d)) {
                Glide.with(context)
                        .load(movie.getTitle())
                        .into(holder.posterView);
            }else {
                Glide.with(context)
                        .load(movie.getRating())
                        .into(holder.posterView);
            }
        } else {
            // A recycled row drops the poster of the movie it showed before.
            Glide.clear(holder.posterView);
        }

        holder.episodeView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(movie.getDuration())) {
            // Strips the word "Episode", e.g. "Episode 12" shows as " 12".
            holder.episodeView.setText(movie.getDuration().replaceAll("Episode", ""));
            holder.episodeView.setVisibility(View.VISIBLE);
        }

        // Written after the duration text, so a non-empty cover value wins when both are present.
        if (!TextUtils.isEmpty(movie.getCover())) {
            holder.episodeView.setText(movie.getCover());
            holder.episodeView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(movie.getDirector())) {
            // Turns the HTML entity into a plain apostrophe, e.g. "Ocean&#8217;s" becomes
            // "Ocean's".
            holder.titleView.setText(movie.getDirector().replaceAll("&#8217;", "'"));
        } else {
            holder.titleView.setText("");
        }

        if (!TextUtils.isEmpty(movie.getUrl())) {
            holder.descriptionView.setText(movie.getUrl());
        } else {
            holder.descriptionView.setText("");
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (movie != null) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    // id is passed as getYear returns it, not converted to a String as in
                    // NewAdapter.
                    intent.putExtra("id", movie.getYear());
                    intent.putStringArrayListExtra("server", movie.getEpisodes());
                    intent.putExtra("link", movie.getGenre());
                    intent.putExtra("title", movie.getDirector());
                    intent.putExtra("banner", movie.getTitle());
                    intent.putExtra("poster", movie.getRating());
                    intent.putExtra("description", movie.getUrl());
                    intent.putExtra("views", movie.getDescription());
                    intent.putExtra("rate", movie.getCountry());
                    intent.putExtra("type", movie.getCast());
                    intent.putExtra("quality", movie.getDuration());
                    if(movie.getCover() != null)
                        intent.putExtra("epcount", movie.getCover());

                    // eptitle and epslug are added together, gated only on getGenres being
                    // non-null.
                    if(movie.getGenres() != null) {
                        intent.putStringArrayListExtra("eptitle", movie.getGenres());
                        intent.putStringArrayListExtra("epslug", movie.getActors());
                    }
                    // FLAG_ACTIVITY_NEW_TASK lets context be a non-Activity context.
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
