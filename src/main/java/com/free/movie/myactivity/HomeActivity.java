/*
 * Main screen, with a search box, a movie list fragment, a profiles button and an optional
 * promotion row. onCreate builds the views, may show an update dialog when the configured version
 * is newer than the installed one, and adds search and the fragment only when App.config.show is
 * "1". It also starts the MoPub SDK and rewarded video and updates a launch counter in prefs.
 * onStart asks for the next recommendation every time the screen becomes visible and shows or
 * hides the promotion row to match. Back has to be pressed twice within two seconds to leave.
 */
package com.free.movie.myactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amsen.par.searchview.AutoCompleteSearchView;
import com.free.movie.App;
import com.free.movie.fragment.MoviesFragment;
import com.free.movie.model.ApiEndpoints;
import com.free.movie.recommend.RecommendBean;
import com.free.movie.recommend.RecommendManager;
import com.free.movie.ultis.AdIds;
import com.free.movie.ultis.AdManager;
import com.free.movie.ultis.IntentUtils;
import com.free.movie.ultis.TimeChecker;
import com.free.movie.ultis.ToastUtil;
import com.free.movie.ultis.VersionChecker;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;

import hd.movies.free.online.watch.R;

public class HomeActivity extends AppCompatActivity {
    private FrameLayout profilesButton;
    private LinearLayout fragmentContainer;
    private int launchCount;
    private AutoCompleteSearchView searchView;
    private TextView promoTitle;
    private TextView promoDescription;
    private LinearLayout promoLayout;

    /**
     * A shared instance. onCreate sets its source from App.config.promId before onStart asks it
     * for recommendations.
     */
    private RecommendManager recommendManager = RecommendManager.getInstance();

    private void initAds() {
        final SdkConfiguration sdkConfiguration =
                new SdkConfiguration.Builder(AdIds.mopubPlacementOne).build();
        MoPub.initializeSdk(this, sdkConfiguration,null);
        // A rewarded video is requested only when ads are not switched off with "0" and none is
        // loaded already, so a load is not repeated on every creation.
        if (!"0".equals(App.config.ads) && !AdManager.getInstance().isRewardedVideoLoaded()) {
            AdManager.getInstance().loadRewardedVideo(this);
        }
    }

    public void addFragment(int resId, Fragment instanceFragment, String tag) {
        // A recreated activity has its fragment back already.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) return;
        // disallowAddToBackStack keeps the back button from removing the fragment.
        // commitAllowingStateLoss lets the add go through even after the state has been saved,
        // though the change may then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(resId, instanceFragment, tag)
            .disallowAddToBackStack().commitAllowingStateLoss();
    }

    public void setupSearch() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextSubmit(String s) {
                // A submitted query opens QueryListActivity with the search endpoint as "url" and
                // the query text as "id". Returning true marks the submit as handled.
                Intent intent = new Intent(getApplicationContext(), QueryListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", ApiEndpoints.searchQuery);
                intent.putExtra("id", s);
                startActivity(intent);
                return true;
            }

            @Override
            public final boolean onQueryTextChange(String s) {
                // Returning true consumes each text change, so nothing happens while the user
                // types.
                return true;
            }
        });
        // The movie list fragment is added only here, so it appears only when config.show is "1".
        addFragment(R.id.du, new MoviesFragment(), "com.free.movie.FRAGMENT_TAG");
    }

    /**
     * The first back press sets this flag, and a runnable clears it 2000 ms later. A second press
     * inside that window exits.
     */
    boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            finish();
        } else {
            backPressedOnce = true;
            ToastUtil.showShortToast("Please click again to exit");
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.a5);
        searchView = findViewById(R.id.hu);
        fragmentContainer = findViewById(R.id.du);
        profilesButton = findViewById(R.id.ay);
        profilesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ProfilesActivity.class));
            }
        });
        promoLayout = findViewById(R.id.dy);
        promoDescription = findViewById(R.id.iu);
        promoTitle = findViewById(R.id.is);
        recommendManager.setSource(App.config.promId);
        try {
            // The installed versionName is compared with App.config.updVer. A lookup failure is
            // caught below, and then no dialog is shown.
            String vc = getApplicationContext().getPackageManager().getPackageInfo
                (getPackageName(), 0).versionName;
            if (VersionChecker.isNewer(App.config.updVer, vc)) {
                // onCreate already runs on the UI thread, so this block runs at once.
                HomeActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // With cancelable(false) the dialog cannot be closed by back or an
                            // outside touch. With autoDismiss(false) it stays open after UPDATE
                            // NOW, so the user comes back to it.
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(HomeActivity.this)
                                .title("New Version Available")
                                .content("Please update new version to continue use this app!")
                                .positiveColorRes(R.color.d_)
                                .positiveText("UPDATE NOW")
                                .cancelable(false)
                                .autoDismiss(false)
                                .backgroundColorRes(R.color.af)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction action) {
                                        // Opens the store page for App.config.updId, or for this
                                        // app's own package when updId is empty.
                                        IntentUtils.openStorePage(HomeActivity.this,
                                            TextUtils.isEmpty(App.config.updId)
                                                ? App.context.getPackageName()
                                                : App.config.updId);
                                    }
                                });
                            // A forced update gets no LATER button, which leaves UPDATE NOW as the
                            // only way forward.
                            if (!App.config.updForce) {
                                builder.negativeText("LATER")
                                    .negativeColorRes(R.color.b7)
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction action) {
                                            dialog.dismiss();
                                        }
                                    });
                            }
                            builder.show();
                        } catch (Throwable e) {
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("1".equals(App.config.show)) {
            setupSearch();
        }

        initAds();

        AdManager.getInstance().showOrDefer(HomeActivity.this);

        // A stored count of 0 becomes 1, is saved, and triggers the startup checks. Later launches
        // skip them.
        launchCount = App.prefs.getLaunchCount();
        launchCount++;

        App.prefs.setLaunchCount(launchCount);
        if (launchCount == 1) {
            TimeChecker.runStartupChecks();
        }

        // While the home-shown flag is false, each creation posts a runnable that sets it to true
        // 3000 ms later.
        if (!App.prefs.isHomeShown()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    App.prefs.setHomeShown(true);
                }
            }, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A recommendation is requested every time the activity starts, so coming back to the
        // screen can show a different one. A null result hides the row.
        final RecommendBean recommend = recommendManager.nextRecommend();
        if (recommend == null) {
            promoLayout.setVisibility(View.GONE);
        } else {
            promoLayout.setVisibility(View.VISIBLE);
            promoTitle.setText(App.config.promTitle);
            promoDescription.setText(recommend.getTitle());
            // Only the title view is clickable. It opens the URL of the recommendation captured
            // here.
            promoTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.openUrl(HomeActivity.this, recommend.getUrl());
                }
            });
        }
    }
}
