/*
 * A titled horizontal row of recent TV shows, created only from XML, whose more button opens
 * QueryListActivity marked as a tvshow listing. bind starts loadTvShows and then sets the title
 * and click listener. The request URL depends only on App.config.host and the fixed recent-tvshows
 * path with a count of 15, and the id given to bind is used as the "id" extra of the opened
 * listing. A successful body is optionally decrypted, parsed into MovieDetail items and shown
 * through a horizontal MovieAdapter on the UI thread, with onLoaded after decoding and onFailure
 * for request errors or exceptions.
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

public class TvShowViews extends RelativeLayout {
    private RecyclerView recyclerView;
    private TextView titleView;
    private ImageView moreButton;
    private ArrayList<MovieDetail> shows = new ArrayList<>();
    private View rootView;
    String host;
    AVLoadingIndicatorView loadingIndicator;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Only the attribute constructor exists, so the row's widgets are always inflated before bind
     * can run.
     */
    public TvShowViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews(attrs);
    }

    private void loadTvShows(Activity activity, String path,final TvShowLoadCallback callback) {
        host = App.config.host;
        // Nothing from path is appended, so every row of this type requests the same URL: host +
        // recentTvshowsPath + "&count=15".
        new ApiClient().requestUrl(host + ApiEndpoints.recentTvshowsPath + "&count=15", new ApiClient.ResultCallback() {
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
                        // The encode preference defaults to "0", and only "1" decrypts with
                        // App.config.dkapi before parsing.
                        result = DecryptResult.decrypt(App.config.dkapi, result).toString();
                    }
                    if (callback != null) {
                        // onLoaded is signalled before parsing, so a parse failure reaches the
                        // caller as onLoaded then onFailure.
                        callback.onLoaded();
                    }
                    shows = new MoviePostParser(result).parsePosts();
                    // A null list from the parser skips the UI update and leaves the loading
                    // indicator visible.
                    if (shows != null) {
                        // This inner catch covers only posting the runnable, because code inside
                        // run() executes later on the UI thread.
                        try {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                                            LinearLayoutManager.HORIZONTAL, false);
                                    recyclerView.setLayoutManager(layoutManager);
                                    MovieAdapter adapter = new MovieAdapter(getContext(), shows);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    loadingIndicator.hide();
                                }
                            });

                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    // Exceptions from decryption or parsing end in onFailure and a logged stack
                    // trace.
                    if (callback != null) {
                        callback.onFailure();
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    public void bind(final Activity activity, final String id, String title, final TvShowLoadCallback callback ) {
        try {
            loadTvShows(activity, id, callback);
            titleView.setText(title);
            moreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), QueryListActivity.class);
                    intent.putExtra("id", id);
                    // The type extra marks the opened listing as TV shows, while the movie row
                    // sends only the id.
                    intent.putExtra("type", "tvshow");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initViews(AttributeSet attrs) {
        // Uses the same row layout as the movie row and attaches it to this view, so the lookups
        // below find its new children.
        rootView = inflater.inflate(R.layout.bb, this, true);
        recyclerView = rootView.findViewById(R.id.fz);
        titleView = rootView.findViewById(R.id.j1);
        moreButton = rootView.findViewById(R.id.av);
        loadingIndicator = rootView.findViewById(R.id.af);
    }

    /**
     * Lets the hosting screen learn whether this row's request produced data or failed.
     */
    public interface TvShowLoadCallback {
        void onLoaded();
        void onFailure();
    }
}
