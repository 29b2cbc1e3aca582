/*
 * Builds the home "Movies" tab: a looping pager of featured posts, a row of genre chips and a
 * fixed set of category rows. onCreateView inflates the layout, bindViews caches the views and
 * loadContent starts the network fetch and wires the listeners, so bindViews must run first. The
 * movies list is shared: the fetch callback replaces it, and the page-change and card-click
 * listeners read the entry at the pager's current item to fill the caption and the detail screen.
 */
package com.free.movie.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.movie.App;
import com.free.movie.adapter.NewAdapter;
import com.free.movie.adapter.QueryListAdapter;
import com.free.movie.model.LabelValue;
import com.free.movie.model.MovieDetail;
import com.free.movie.myactivity.DetailActivity;
import com.free.movie.ultis.ApiClient;
import com.free.movie.ultis.DecryptResult;
import com.free.movie.ultis.MoviePostParser;
import com.free.movie.views.MoviesViews;
import com.free.movie.views.TvShowViews;
import com.tmall.ultraviewpager.UltraViewPagerView;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.transformer.UltraDepthScaleTransformer;

import hd.movies.free.online.watch.R;

import java.util.ArrayList;

public class AllMoviesFragment extends Fragment {
    private TextView titleText;
    private TextView descriptionText;
    private CardView featuredCard;
    private TvShowViews tvShowRow;
    private MoviesViews requestRow;
    private MoviesViews yearRow;
    private MoviesViews topRatedRow;
    private MoviesViews sciFiRow;
    private MoviesViews actionRow;
    private MoviesViews comedyRow;
    private MoviesViews animationRow;
    private MoviesViews thrillerRow;
    private MoviesViews horrorRow;
    private MoviesViews musicRow;
    private MoviesViews fantasyRow;
    private MoviesViews familyRow;
    private MoviesViews romanceRow;
    private UltraViewPagerView featuredPager;
    private RecyclerView genreList;

    /**
     * Starts empty and is swapped for the parsed list on a successful fetch, so listeners that run
     * before that see no entries.
     */
    private ArrayList<MovieDetail> movies = new ArrayList<>();
    private ApiClient httpClient = new ApiClient();

    /**
     * Fetches the five most recent posts from the configured host and, on success, fills the
     * featured pager and shows its card; the activity is passed in because the callback must post
     * UI work to the main thread.
     */
    private void loadRecentPosts(final Activity activity) {
        httpClient.requestUrl(App.config.host + "?json=get_recent_posts&count=5", new ApiClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Decryption, parsing and UI posting share one catch, so a bad or undecryptable
                // payload is only logged and the card is left as it was.
                try {
                    // The response is encrypted when the "encode" setting is "1"
                    if (App.prefs.getString("encode", "0").equals("1")) {
                        // Uses the configured key; the decrypted text is then parsed exactly like
                        // a plain response.
                        result = DecryptResult.decrypt(App.config.dkapi, result).toString();
                    }
                    MoviePostParser parser = new MoviePostParser(result);
                    // Replaces the whole list rather than appending, so the listeners and the
                    // adapter below all index the same five-or-fewer posts.
                    movies = parser.parsePosts();
                    if (movies != null) {
                        try {
                            // The network callback may arrive off the main thread, and views may
                            // only be touched on the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    featuredPager.setAdapter(new NewAdapter(getContext(), movies));
                                    featuredCard.setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request is ignored: movies keeps its previous contents and the card is not
            // shown here.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * Looks up every view once so later methods can use the fields directly.
     */
    private void bindViews(View view) {
        titleText = view.findViewById(R.id.j1);
        descriptionText = view.findViewById(R.id.iq);
        featuredPager = view.findViewById(R.id.j3);
        featuredPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // With a fraction below 1, each page is narrower than the pager, so neighbouring pages
        // show at the edges; looping lets swiping wrap past the last post, and the depth-scale
        // transformer shrinks the pages that are not centred.
        featuredPager.setMultiScreen(0.65f);
        featuredPager.setEnableLoop(true);
        featuredPager.setItemRatio(1.0d);
        featuredPager.setPageTransformer(true, new UltraDepthScaleTransformer());
        featuredCard = view.findViewById(R.id.az);
        tvShowRow = view.findViewById(R.id.j0);
        requestRow = view.findViewById(R.id.g3);
        yearRow = view.findViewById(R.id.fn);
        topRatedRow = view.findViewById(R.id.fq);
        actionRow = view.findViewById(R.id.fo);
        sciFiRow = view.findViewById(R.id.g5);
        comedyRow = view.findViewById(R.id.fr);
        horrorRow = view.findViewById(R.id.fy);
        animationRow = view.findViewById(R.id.fp);
        familyRow = view.findViewById(R.id.ft);
        genreList = view.findViewById(R.id.fw);
        musicRow = view.findViewById(R.id.g1);
        fantasyRow = view.findViewById(R.id.fu);
        romanceRow = view.findViewById(R.id.g4);
        thrillerRow = view.findViewById(R.id.g7);
    }

    /**
     * Order matters only in that the fetch and genre list start first; the listeners read movies
     * lazily, so they see whatever list is current when they fire.
     */
    public void loadContent() {
        loadRecentPosts(getActivity());
        loadGenres();
        featuredPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Reads the pager's current item rather than the callback argument, and indexes
                // movies directly, so it assumes the fetch has already filled the list.
                titleText.setText(movies.get(featuredPager.getCurrentItem()).getTitle());
                descriptionText.setText(movies.get(featuredPager.getCurrentItem()).getDescription());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Each row is given a query key and a heading, e.g. sciFiRow fetches with "sci-fi" and is
        // titled "Sci-fi movies"; the last argument is null for every row.
        tvShowRow.bind(getActivity(), "tvShow", "TV Show", null);
        yearRow.bind(getActivity(), "2019", "2019 movies", null);
        topRatedRow.bind(getActivity(), "cinema", "Top Rated Movies", null);
        requestRow.bind(getActivity(), "request", "Request Movies", null);
        sciFiRow.bind(getActivity(), "sci-fi", "Sci-fi movies", null);
        actionRow.bind(getActivity(), "action", "Action movies", null);
        comedyRow.bind(getActivity(), "comedy", "Comedy movies", null);
        horrorRow.bind(getActivity(), "horror", "Horror movies", null);
        animationRow.bind(getActivity(), "animation", "Animation movies", null);
        familyRow.bind(getActivity(), "family", "Family movies", null);
        musicRow.bind(getActivity(), "music", "Music movies", null);
        fantasyRow.bind(getActivity(), "fantasy", "Fantasy movies", null);
        romanceRow.bind(getActivity(), "romance", "Romance movies", null);
        thrillerRow.bind(getActivity(), "thriller", "Thriller movies", null);
        featuredCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure, such as an empty list before the fetch completes, is caught and
                // logged instead of crashing the click.
                try {
                    // Copies ten fields of the current post into extras so the detail screen can
                    // show it without fetching it again.
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.putExtra("id", movies.get(featuredPager.getCurrentItem()).getId());
                    intent.putExtra("link", movies.get(featuredPager.getCurrentItem()).getLink());
                    intent.putExtra("title", movies.get(featuredPager.getCurrentItem()).getTitle());
                    intent.putExtra("banner", movies.get(featuredPager.getCurrentItem()).getBanner());
                    intent.putExtra("poster", movies.get(featuredPager.getCurrentItem()).getPoster());
                    intent.putExtra("description", movies.get(featuredPager.getCurrentItem()).getDescription());
                    intent.putExtra("views", movies.get(featuredPager.getCurrentItem()).getViews());
                    intent.putExtra("rate", movies.get(featuredPager.getCurrentItem()).getRating());
                    intent.putExtra("quality", movies.get(featuredPager.getCurrentItem()).getQuality());
                    intent.putExtra("type", movies.get(featuredPager.getCurrentItem()).getType());
                    // Needed when starting the activity from a non-activity context; here it also
                    // gives the detail screen a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds 21 genre chips locally with no network call; each stores the display name as value
     * and its lower-case form as label, e.g. value "Sci-fi", label "sci-fi".
     */
    public void loadGenres() {
        final ArrayList<LabelValue> labels = new ArrayList<LabelValue>();
        String[] genres = {"Action", "Animation", "Adventure", "Biography", "Comedy", "Crime", "Drama", "Family", "Fantasy", "History", "Horror", "Music", "Musical", "Mystery", "Reality-TV", "Romance", "Sci-fi", "Short", "Sport", "Thriller", "Western"};
        for (int i = 0; i < genres.length; i++) {
            LabelValue label = new LabelValue();
            label.setValue(genres[i]);
            label.setLabel(genres[i].toLowerCase());
            labels.add(label);
        }
        // Called from onCreateView on the main thread, where runOnUiThread runs the block at once;
        // it would throw if getActivity() were null.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Horizontal, non-reversed layout gives a single scrolling strip of chips.
                genreList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                QueryListAdapter listAdapter = new QueryListAdapter(getContext(), labels);
                listAdapter.notifyDataSetChanged();
                genreList.setAdapter(listAdapter);
                // Size is fixed and nested scrolling is off so the strip does not fight the
                // enclosing scroll view; not focusable so it does not take focus when the screen
                // opens.
                genreList.setHasFixedSize(true);
                genreList.setNestedScrollingEnabled(false);
                genreList.setFocusable(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Content loading starts on every view creation, so recreating the view refetches the
        // posts.
        View view = inflater.inflate(R.layout.ay, container, false);
        bindViews(view);
        loadContent();
        return view;
    }
}
