/*
 * A titled horizontal row of movie posters that fetches one category's posts and opens a full
 * listing when its more button is tapped. Callers run bind, which starts loadMovies and then sets
 * the title and click handler. loadMovies builds the URL from App.config.host, decrypts the body
 * when the encode preference is "1", parses it into MovieDetail items, and then, on the activity's
 * UI thread, attaches a horizontal MovieAdapter and hides the loading indicator. The callback
 * hears onLoaded once a body is received and decoded, and onFailure on a request error or any
 * throwable during decoding or parsing.
 */
package com.free.movie.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.movie.App;
import com.free.movie.adapter.MovieAdapter;
import com.free.movie.model.ApiEndpoints;
import com.free.movie.model.MovieDetail;
import com.free.movie.myactivity.QueryListActivity;
import com.free.movie.ultis.ApiClient;
import com.free.movie.ultis.DecryptResult;
import com.free.movie.ultis.MoviePostParser;
import com.wang.avi.AVLoadingIndicatorView;

import hd.movies.free.online.watch.R;

import java.util.ArrayList;

public class MoviesViews extends RelativeLayout {
    private RecyclerView recyclerView;
    private TextView titleView;
    private ImageView moreButton;
    private ArrayList<MovieDetail> movies = new ArrayList<>();
    private View rootView;
    String host;
    AVLoadingIndicatorView loadingIndicator;
    private LayoutInflater inflater;
    private Context context;


    /**
     * Unlike the attribute constructor, this one does not inflate the layout, so initViews must be
     * called before bind or the widget fields stay null.
     */
    public MoviesViews(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public MoviesViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void loadMovies(Activity activity, final String path, final MoviesLoadCallback callback) {
        host = App.config.host;
        // The path goes straight after the category query, so path "7" gives host +
        // categoryPostsQuery + "7&count=20".
        new ApiClient().requestUrl(host + ApiEndpoints.categoryPostsQuery + path + "&count=20", new ApiClient.ResultCallback() {
            @Override
            public void onError() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The response is encrypted when the "encode" preference is set to "1"
                    if (App.prefs.getString("encode", "0").equals("1")) {
                        // An unset preference reads as "0", so only an explicit "1" decrypts with
                        // App.config.dkapi.
                        result = DecryptResult.decrypt(App.config.dkapi, result).toString();
                    }
                    if (callback != null) {
                        // onLoaded fires before parsing, so a parse failure reaches the caller as
                        // onLoaded followed by onFailure.
                        callback.onLoaded();
                    }
                    movies = new MoviePostParser(result).parsePosts();

                    // A null list skips the UI update, leaving the indicator visible and the
                    // recycler unchanged, with no callback.
                    if (movies != null) {
                        // The adapter and layout manager are set inside runOnUiThread because
                        // Android allows view changes only on the main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                                        LinearLayoutManager.HORIZONTAL, false);
                                recyclerView.setLayoutManager(layoutManager);

                                MovieAdapter adapter = new MovieAdapter(getContext(),
                                        movies);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                loadingIndicator.hide();
                            }
                        });
                    }
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    public void initViews() {
        rootView = inflater.inflate(R.layout.bb, this, true);
        recyclerView = rootView.findViewById(R.id.fz);
        titleView = rootView.findViewById(R.id.j1);
        moreButton = rootView.findViewById(R.id.av);
        loadingIndicator = rootView.findViewById(R.id.af);
    }

    /**
     * The same id is the category path for the request and the "id" extra handed to
     * QueryListActivity.
     */
    public void bind(final Activity activity, final String id, String title, final MoviesLoadCallback callback ) {
        try {
            loadMovies(activity, id, callback);
            titleView.setText(title);

            moreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), QueryListActivity.class);
                    intent.putExtra("id", id);
                    // NEW_TASK lets startActivity succeed even when getContext() is not an
                    // Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the hosting screen to learn whether this row's request produced data or
     * failed.
     */
    public interface MoviesLoadCallback {
        void onLoaded();

        void onFailure();
    }
}
