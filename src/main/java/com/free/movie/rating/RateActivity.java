/*
 * Runs a rating prompt with five animated stars and keeps its state in the default shared
 * preferences: how many times it has been shown, the allowed total, and whether the user was sent
 * to the store. Callers go through showRateActivity, which asks shouldShowRate and, on a yes,
 * starts this activity. On creation the theme's close transitions are read, then setupViews fills
 * the texts and star arrays and, after the first layout, flies a decoy star onto the fifth star
 * before animating the stars one after another. The rating buttons close the prompt, and the top
 * rating also opens the store page and marks rating as done.
 */
package com.free.movie.rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import hd.movies.free.online.watch.R;

public class RateActivity extends Activity {
    /**
     * When true, finish applies the theme's close transition; both rating buttons clear it before
     * finishing.
     */
    private boolean animateExit = true;
    private String ratingTitle;
    private String ratingDescription;
    /**
     * Resource ids read from the theme's window animation style; 0 when the theme defines none.
     */
    protected int closeEnterAnimRes;
    protected int closeExitAnimRes;

    /**
     * Static, so it outlives single activity instances within the process; setRateTotal clears it,
     * and when set, shouldShowRate answers yes without touching the count.
     */
    static private boolean shownThisSession = false;

    private AnimatorSet animatorSet;
    /**
     * Parallel arrays indexed 0 to 4, filled by setupViews; star image i is animated by container
     * i.
     */
    private ImageView[] starImages = new ImageView[5];
    private StarContainer[] starContainers = new StarContainer[5];
    /**
     * Position in the star animation chain; returns to 0 after the fifth star.
     */
    private int animIndex = 0;

    private static void saveRateCount(int count, Context context) {
        getPrefs(context).edit().putInt("rate_count", count).apply();
    }

    public static void markRateDone(Context context) {
        getPrefs(context).edit().putBoolean("rate_done", true).apply();
    }

    /**
     * Does not reset rate_count, so a total at or below the stored count stops the prompt: count 3
     * with total 2 gives false.
     */
    public static void setRateTotal(Context context, int rateCount) {
        shownThisSession = false;
        getPrefs(context).edit().putInt("rate_total", rateCount).apply();
    }

    /**
     * Moves the star to the target's window coordinates over 200 ms, then fades it over the next
     * 200 ms, and runs onEnd after about 400 ms; the set is kept in animatorSet so onDestroy can
     * cancel it.
     */
    private void animateStarToTarget(ImageView star, View target, final Runnable onEnd) {
        int[] position = new int[2];
        target.getLocationInWindow(position);

        ObjectAnimator x = ObjectAnimator.ofFloat(star, "x", star.getX(), position[0]);
        x.setDuration(200);

        ObjectAnimator y = ObjectAnimator.ofFloat(star, "y", star.getY(), position[1]);
        y.setDuration(200);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(star, "alpha", 1f, 0f);
        alpha.setDuration(200);
        // The delay equals the move duration, so fading starts exactly when the star arrives.
        alpha.setStartDelay(200);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(x, y, alpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });

        animatorSet.start();
    }

    /**
     * Returns false only when shouldShowRate refuses; that check itself raises the stored count.
     * NEW_TASK lets a context that is not an activity start the prompt.
     */
    public static boolean showRateActivity(Context context, String title, String description) {
        try {
            if (!shouldShowRate(context)) {
                return false;
            }
            Intent intent = new Intent(context, RateActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("description", description);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return true;
    }

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void setupViews() {
        // Without extras both fields stay null and the texts below fall back.
        if (getIntent() != null) {
            ratingTitle = getIntent().getStringExtra("title");
            ratingDescription = getIntent().getStringExtra("description");
        }

        TextView ratingApp = findViewById(R.id.h0);
        // A null or empty title is replaced by a resource format string filled with another string
        // resource.
        ratingApp.setText(TextUtils.isEmpty(ratingTitle) ? String.format(getString(R.string.br),
                getString(R.string.ac)) : ratingTitle);

        final TextView ratingDescriptionTV = findViewById(R.id.bl);
        // An empty description leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(ratingDescription)) {
            ratingDescriptionTV.setText(ratingDescription);
        }

        final ImageView star1 = findViewById(R.id.hj);
        final StarContainer container1 = findViewById(R.id.he);
        starImages[0] = star1;
        starContainers[0] = container1;

        final ImageView star2 = findViewById(R.id.hk);
        final StarContainer container2 = findViewById(R.id.hf);
        starImages[1] = star2;
        starContainers[1] = container2;

        final ImageView star3 = findViewById(R.id.hl);
        final StarContainer container3 = findViewById(R.id.hg);
        starImages[2] = star3;
        starContainers[2] = container3;

        final ImageView star4 = findViewById(R.id.hm);
        final StarContainer container4 = findViewById(R.id.hh);
        starImages[3] = star4;
        starContainers[3] = container4;

        final ImageView star5 = findViewById(R.id.hn);
        final StarContainer container5 = findViewById(R.id.hi);
        starImages[4] = star5;
        starContainers[4] = container5;

        final ImageView fakeStar = findViewById(R.id.d5);

        // Once laid out, fly the decoy star onto the last star, then animate the stars one by one
        star1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call, so the animation runs only after the
                // first layout pass, once the star positions are known.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    star1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    star1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Waits 600 ms after layout before the decoy star starts moving.
                star1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateStarToTarget(fakeStar, star5, new Runnable() {
                            @Override
                            public void run() {
                                animateStars();
                            }
                        });
                    }
                }, 600);
            }
        });
    }

    /**
     * Defaults to 1, so without setRateTotal the prompt is counted in at most once.
     */
    private static int getRateTotal(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("rate_total", 1);
    }

    /**
     * Each container's end callback advances animIndex and passes the same Runnable on to the next
     * star: star 0 ends, then 1 starts, and so on; after star 4 the index reaches 5, is reset to 0
     * and the chain stops.
     */
    private void animateStars() {
        starContainers[animIndex].animateStar(starImages[animIndex], new Runnable() {
            @Override
            public void run() {
                animIndex++;
                if (animIndex < 5) {
                    starContainers[animIndex].animateStar(starImages[animIndex], this);
                } else {
                    animIndex = 0;
                }
            }
        });
    }

    /**
     * Needs the arrays filled by setupViews; puts every container and star image back to the start
     * state.
     */
    private void resetStars() {
        for (StarContainer container : starContainers) {
            container.resetStar();
        }

        for (ImageView imageView : starImages) {
            imageView.setImageResource(R.drawable.e5);
        }
    }

    private static boolean isRateDone(Context context) {
        return getPrefs(context).getBoolean("rate_done", false);
    }

    private static int getRateCount(Context context) {
        return getPrefs(context).getInt("rate_count", 0);
    }

    /**
     * Two-step lookup: first the theme's windowAnimationStyle resource, then the close enter and
     * exit animations inside that style. Each TypedArray is recycled after use.
     */
    private void loadCloseAnimations() {
        TypedArray typedArray = getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowAnimationStyle}
        );
        int win_attr = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        typedArray = getTheme().obtainStyledAttributes(
                win_attr,
                new int[]{android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation}
        );
        closeEnterAnimRes = typedArray.getResourceId(0, 0);
        closeExitAnimRes = typedArray.getResourceId(1, 0);
        typedArray.recycle();
    }

    private static int maxRateCount = 0;

    // Shows the prompt until it has been shown "rate_total" times or the user went to the store
    private static boolean shouldShowRate(Context context) {
        if (isRateDone(context)) {
            return false;
        }

        if (shownThisSession) {
            return true;
        }

        // With the default total 1: count 0 is saved as 1 and the answer is true; on the next call
        // count 1 is not below 1, so the answer is false.
        int count = getRateCount(context);
        maxRateCount = getRateTotal(context);
        if (count < maxRateCount) {
            saveRateCount(count + 1, context);
            return true;
        }

        return false;
    }

    /**
     * Tries the store app by package with a market URI; if no activity handles it, opens the web
     * details page instead. Rating is marked done in either case, even when both launches fail.
     */
    public void openStorePage() {
        String packageName = getPackageName();
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setPackage("com.android.vending");
            rateIntent.setData(Uri.parse("market://details?id=" + packageName));
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(rateIntent);
        } catch (ActivityNotFoundException anfe) {
            try {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                startActivity(rateIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        markRateDone(getApplication());
    }

    @Override
    public void finish() {
        super.finish();
        if (animateExit) {
            // Plays the theme's close animations; an id of 0 means no animation for that side.
            overridePendingTransition(closeEnterAnimRes, closeExitAnimRes);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portrait lock is skipped only on API level 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.a9);
        // Must follow setContentView so the lookups in setupViews find the views.
        loadCloseAnimations();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Resets the stars and cancels a running fly animation before the activity goes away.
        resetStars();

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        super.onDestroy();
    }

    public void onDismissButtonClicked(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key, so only the buttons close the prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes without a transition and without the store; rate_done stays false, so later calls may
     * still show the prompt while the count allows it.
     */
    public void onRatingButton1to4Clicked(View view) {
        animateExit = false;
        finish();
    }

    /**
     * Finishes first, then opens the store page, which also marks rating as done.
     */
    public void onRatingButtonClicked(View view) {
        animateExit = false;
        finish();
        openStorePage();
    }
}
