/*
 * Runs the app the way the launcher would and prints and draws the home screen. The launch intent
 * from the package manager builds the splash. The activity it starts next is built as home. The
 * test waits until every movie or TV row found in home's view tree has an adapter. The window is
 * then measured and laid out at its own size, tab names and visible row titles are printed, and
 * the window is drawn to a PNG.
 */
package com.free.movie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.movie.myactivity.HomeActivity;
import com.free.movie.views.MoviesViews;
import com.free.movie.views.TvShowViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import hd.movies.free.online.watch.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): runs the app as Android would, against the backend stand-in, until
 * HomeActivity shows its rows; prints what it shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends StandIn {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + backend.baseUrl());
        Intent launch = App.context.getPackageManager().getLaunchIntentForPackage(App.context.getPackageName());
        // The launcher activity class is taken from the manifest's launch intent rather than
        // named, so the test follows whatever the manifest declares.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity home = (HomeActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        List<View> rows = new ArrayList<>();
        // The rows are collected again on each try, since they appear only after the config and
        // list answers arrive. The wait ends only once at least one row is found and each row has
        // an adapter.
        idleUntil(() -> {
            rows.clear();
            collectRows(home.getWindow().getDecorView(), rows);
            for (View row : rows) {
                if (((RecyclerView) row.findViewById(R.id.fz)).getAdapter() == null) {
                    return false;
                }
            }
            return !rows.isEmpty();
        });
        View decor = home.getWindow().getDecorView();
        // Measuring and laying out at the window's own size before reading children and drawing
        // makes the lists create the item views that fit on screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        TabLayout tabs = home.findViewById(R.id.hw);
        StringBuilder tabNames = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabNames.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + tabNames);
        for (View row : rows) {
            RecyclerView list = row.findViewById(R.id.fz);
            StringBuilder titles = new StringBuilder();
            // Only the item views the list has laid out are read, so titles scrolled off screen
            // are not printed.
            for (int i = 0; i < list.getChildCount(); i++) {
                titles.append(i == 0 ? "" : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.j1)).getText());
            }
            System.out.println(((TextView) row.findViewById(R.id.j1)).getText() + ": " + titles);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/home.png");
    }

    /**
     * Walks the tree depth first, in child order, and does not look inside a row once it is found.
     */
    private static void collectRows(View view, List<View> rows) {
        if (view instanceof MoviesViews || view instanceof TvShowViews) {
            rows.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }
}
