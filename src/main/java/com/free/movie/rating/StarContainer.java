/*
 * Turns a star into its filled state with a short scale pop. The AnimatorSet of the latest call
 * stays in a field so that resetStar can stop it before onEnd runs.
 */
package com.free.movie.rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import hd.movies.free.online.watch.R;

/**
 * Holds one star of the rating prompt and plays its fill animation.
 */
public class StarContainer extends FrameLayout {
    /**
     * Holds only the most recent set; a second animateStar call replaces it, so resetStar reaches
     * just that one.
     */
    private AnimatorSet animatorSet;

    public StarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the star and pops it (scale 1 to 1.3 and back, 300 ms), then runs onEnd.
     */
    public void animateStar(ImageView star, final Runnable onEnd) {
        star.setImageResource(R.drawable.star_on);
        animatorSet = new AnimatorSet();
        // The keyframes 1, 1.3 and 1 are evenly spaced, so the star is largest halfway through,
        // about 150 ms in.
        animatorSet.playTogether(ObjectAnimator.ofFloat(star, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(star, "scaleY", 1f, 1.3f, 1f));
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animatorSet.start();
    }

    public void resetStar() {
        if (animatorSet != null) {
            // Listeners are removed first because cancel also ends the set, which would otherwise
            // call onAnimationEnd and run onEnd.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }
}
