/*
 * Shows the favorite movies saved in the local database as a three-column grid in a full-screen
 * window. onCreate sets up the window and layout, finds the views through initViews, and asks
 * AdPresenter for an interstitial. It then reads the favorites from MovieDbHelper once. A
 * non-empty list becomes the adapter of the recycler view, while a null or empty list only shows a
 * toast. The tip label hides itself after a fixed delay.
 */
package com.free.movie.myactivity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.free.movie.adapter.MovieAdapter;
import com.free.movie.model.MovieDetail;
import com.free.movie.ultis.AdPresenter;
import com.free.movie.ultis.MovieDbHelper;
import com.free.movie.ultis.ToastUtil;

import hd.movies.free.online.watch.R;

import java.util.ArrayList;

public class FavoriteActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView tipView;

    private void initViews() {
        recyclerView = findViewById(R.id.fz);
        tipView = findViewById(R.id.it);
        // The tip label stays on screen for 3456 ms after the views are found and is then hidden.
        // The Handler is created during onCreate on the main thread, so the runnable also runs
        // there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipView.setVisibility(View.GONE);
            }
        }, 3456);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.a3);
        initViews();
        new AdPresenter().showInterstitialAd(this);
        MovieDbHelper dbHelper = new MovieDbHelper(getApplicationContext());
        final ArrayList<MovieDetail> favorites = dbHelper.getFavorites();
        // A null list and an empty list both take the toast branch, and the recycler view then
        // gets no layout manager or adapter.
        if (favorites != null && !favorites.isEmpty()) {
            final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
            try {
                // onCreate already runs on the UI thread, so runOnUiThread runs this block at once
                // rather than queuing it.
                this.runOnUiThread(new Runnable() { public void run(){
                    MovieAdapter adapter = new MovieAdapter(getApplicationContext(), favorites, R.layout.b_);
                    adapter.notifyDataSetChanged();
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setNestedScrollingEnabled(false);
                }

                });
            } catch (Exception e) {
            }
        } else {
            ToastUtil.showShortToast("No Movie Favorite !");
        }
    }

}
