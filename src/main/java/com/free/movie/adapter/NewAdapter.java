/*
 * Feeds a ViewPager with one page per MovieDetail, each showing a banner image, a 1-based page
 * number and the quality text. Tapping the banner opens DetailActivity with the movie's fields as
 * extras. Pages are created in instantiateItem and removed in destroyItem, and the page view
 * itself serves as the key the pager tracks.
 */
package com.free.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.free.movie.model.MovieDetail;
import com.free.movie.myactivity.DetailActivity;

import hd.movies.free.online.watch.R;

import java.util.List;

public class NewAdapter extends PagerAdapter {

    Context context;
    List<MovieDetail> movies;

    /**
     * Overwritten by each instantiateItem call, so they refer to the most recently built page, not
     * the one on screen.
     */
    ImageView bannerView;
    ImageView posterView;
    TextView pageNumberView;
    TextView qualityView;

    public NewAdapter(Context context, List<MovieDetail> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.c2, container, false);

        bannerView = view.findViewById(R.id.dj);
        posterView = view.findViewById(R.id.dl);
        pageNumberView = view.findViewById(R.id.j1);
        qualityView = view.findViewById(R.id.iw);
        // R.bool.d chooses which field is loaded as the banner image: getBanner when true,
        // getPoster otherwise. MovieAdapter makes the same choice.
        if (context.getResources().getBoolean(R.bool.d)) {
            Glide.with(container.getContext())
                    .load(movies.get(position).getBanner())
                    .into(bannerView);
        } else {
            Glide.with(container.getContext())
                    .load(movies.get(position).getPoster())
                    .into(bannerView);
        }

        // Positions count from 0, so the first page shows "1".
        pageNumberView.setText(String.valueOf(position + 1));
        // If setting the quality text throws, the page keeps the text from the inflated layout.
        try {
            qualityView.setText(movies.get(position).getQuality());
        } catch (Exception e) {
        }
        // The pager requires the page to be added to the container before it is returned.
        container.addView(view);

        // The handler captures position and reads movies at click time, so it uses whatever item
        // is at that index when tapped. It sends no epcount, eptitle or epslug extras.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                // Here id is sent as a String built from getId.
                intent.putExtra("id", String.valueOf(movies.get(position).getId()));
                intent.putStringArrayListExtra("server", movies.get(position).getServers());

                intent.putExtra("link", movies.get(position).getLink());
                intent.putExtra("title", movies.get(position).getTitle());
                intent.putExtra("banner", movies.get(position).getBanner());
                intent.putExtra("poster", movies.get(position).getPoster());
                intent.putExtra("description", movies.get(position).getDescription());
                intent.putExtra("views", movies.get(position).getViews());
                intent.putExtra("type", movies.get(position).getType());
                intent.putExtra("rate", movies.get(position).getRating());
                intent.putExtra("quality", movies.get(position).getQuality());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
