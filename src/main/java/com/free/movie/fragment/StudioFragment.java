/*
 * Builds the "Studio" tab as a vertical stack of movie rows, one per comma-separated name in the
 * app's studio setting, with an ad view inserted among them. Each row is created, initialised and
 * added to the layout before it is bound to its studio.
 */
package com.free.movie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.free.movie.App;
import com.free.movie.views.MoviesViews;
import com.free.movie.views.NativeExpressViews;

import hd.movies.free.online.watch.R;

public class StudioFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b3, container, false);
        LinearLayout mainView = view.findViewById(R.id.e0);
        // Entries are not trimmed, so spaces around the commas become part of the query key and
        // heading.
        String[] studios = App.config.studio.split(",");
        for (int i = 0; i < studios.length; i++) {
            MoviesViews moviesView = new MoviesViews(getContext());
            moviesView.initViews();
            mainView.addView(moviesView);
            // An ad view follows every third studio row
            if (i % 3 == 0) {
                NativeExpressViews nativeExpressViews = new NativeExpressViews(getContext());
                nativeExpressViews.initLayout();
                mainView.addView(nativeExpressViews);
            }
            // The key is lower case and the heading upper case, e.g. "abc" becomes key "abc" with
            // heading "ABC".
            moviesView.bind(getActivity(), studios[i].toLowerCase(), studios[i].toUpperCase(), null);
        }
        return view;
    }
}
