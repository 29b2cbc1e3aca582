// Stand-in for Facebook's NativeBannerAdView template: a row with the title and call-to-action.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_100
    }

    /**
     * The type is ignored, and unlike Audience Network's template, no icon or sponsored label is
     * drawn.
     */
    public static View render(Context context, NativeBannerAd ad, Type type, NativeAdViewAttributes attributes) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(attributes.backgroundColor);
        TextView title = new TextView(context);
        title.setText(ad.getAdvertiserName());
        title.setTextColor(attributes.titleTextColor);
        layout.addView(title);
        TextView button = new TextView(context);
        button.setText(ad.getAdCallToAction());
        button.setBackgroundColor(attributes.buttonColor);
        button.setTextColor(attributes.titleTextColor);
        layout.addView(button);
        return layout;
    }
}
