/*
 * Hosts a two-tab pager, "Movies" and "Studio", in this fragment's own view. setupPager registers
 * both child fragments with TabPagerAdapter in order, attaches it to the ViewPager and links the
 * TabLayout, which reads the tab titles from the adapter.
 */
package com.free.movie.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hd.movies.free.online.watch.R;

import java.util.ArrayList;
import java.util.List;

public class MoviesFragment extends Fragment {

    public void setupPager(View mContentView) {
        ViewPager viewPager = mContentView.findViewById(R.id.fa);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        tabPagerAdapter.addFragment(new AllMoviesFragment(), "Movies");
        tabPagerAdapter.addFragment(new StudioFragment(), "Studio");
        viewPager.setAdapter(tabPagerAdapter);
        TabLayout tabLayout = mContentView.findViewById(R.id.hw);
        tabLayout.setupWithViewPager(viewPager);
        // With only two pages, a limit of 6 keeps both tabs created, so switching tabs does not
        // rebuild them or repeat their network loads.
        viewPager.setOffscreenPageLimit(6);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Keeps two parallel lists in which index n holds both the fragment and the title for tab n;
     * addFragment is the only writer, so both lists always stay the same length.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance instead of creating one, so every position always
            // maps to the same fragment object.
            return fragments.get(position);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b2, container, false);
        setupPager(view);
        return view;
    }
}
