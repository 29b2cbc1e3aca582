/*
 * Shows two lists read through MovieDbHelper: a horizontal row built from getRecentFavorites and a
 * three-column grid built from getRecentHistory. onCreate does all the work in order: it picks the
 * orientation, inflates the layout, binds the views in initViews, fills both lists and schedules
 * the hint label to hide. A tap on the favorite button opens FavoriteActivity. Any Throwable
 * raised while loading is printed and swallowed, so whatever was set up before it stays on screen.
 */
package com.free.movie.myactivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.free.movie.adapter.MovieAdapter;
import com.free.movie.model.MovieDetail;
import com.free.movie.ultis.MovieDbHelper;

import hd.movies.free.online.watch.R;

import java.util.ArrayList;

public class ProfilesActivity extends AppCompatActivity  {
    /**
     * topList holds the favorites row and bottomList holds the history grid; both are bound in
     * initViews and filled in onCreate.
     */
    private RecyclerView topList, bottomList;
    private TextView favoriteButton;
    private NestedScrollView scrollView;
    private MovieAdapter movieAdapter;
    private TextView hintText;
    private void initViews(){

        topList = findViewById(R.id.fv);
        bottomList = findViewById(R.id.fx);

        // Nested scrolling is turned off so the row moves with the enclosing NestedScrollView
        // instead of scrolling on its own; fixed size tells RecyclerView that adapter changes do
        // not resize the view itself.
        topList.setNestedScrollingEnabled(false);
        topList.setHasFixedSize(true);

        bottomList.setHasFixedSize(true);
        bottomList.setNestedScrollingEnabled(false);

        scrollView = findViewById(R.id.f7);

        favoriteButton = findViewById(R.id.aw);
        // Each tap starts a new FavoriteActivity from the application context.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), FavoriteActivity.class);
                startActivity(intent);
            }
        });
        hintText = findViewById(R.id.it);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The boolean resource can differ per device configuration: true locks the screen to
        // landscape, false to portrait.
        if (getResources().getBoolean(R.bool.d))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.a7);
        // Must come after setContentView, because before the layout is inflated findViewById finds
        // none of these views.
        initViews();
        try {
            MovieDbHelper dbHelper = new MovieDbHelper(getApplicationContext());
            final ArrayList<MovieDetail> favorites = dbHelper.getRecentFavorites(66);
            // The adapter is attached even when the list is null or empty, but the row only gets a
            // layout manager below when it has items, and a RecyclerView with no layout manager
            // lays out no children.
            movieAdapter = new MovieAdapter(getApplicationContext(), favorites);
            topList.setAdapter(movieAdapter);
            if(!(favorites==null) && !(favorites.isEmpty())){

                final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false);
                // onCreate already runs on the main thread, so runOnUiThread executes this
                // Runnable right away, before the history query.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        movieAdapter.notifyDataSetChanged();
                        topList.setLayoutManager(layoutManager);
                        topList.setBackgroundColor(Color.parseColor("#141414"));

                    }
                });

            }
            final ArrayList<MovieDetail> history = dbHelper.getRecentHistory(30);
            // Only null is excluded here, so an empty history still gets a three-column grid,
            // which simply shows no cells.
            if(!(history==null)){
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MovieAdapter historyAdapter = new MovieAdapter(getApplicationContext(), history);
                        historyAdapter.notifyDataSetChanged();
                        bottomList.setLayoutManager(gridLayoutManager);
                        bottomList.setAdapter(historyAdapter);
                    }
                });
            }
            // The Handler is bound to the main looper, so the hint disappears 4567 ms after
            // creation whether or not loading succeeded.
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    hintText.setVisibility(View.GONE);
                }
            }, 4567);

        }catch (Throwable th){
            th.printStackTrace();
        }
    }


}
