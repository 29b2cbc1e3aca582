/*
 * A container view that fetches a native ad from AdManager's tertiary source and shows it, picking
 * a template layout by ad type and configuration. When built from XML, it inflates its layout and
 * loads an ad unless the autoLoad attribute is false. Instances built in code call initLayout
 * instead. Nothing loads when App.config.ads is "0", and a failed load leaves the container as it
 * was.
 */
package com.free.movie.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.free.movie.App;
import com.free.movie.ultis.AdManager;
import com.mopub.mobileads.nativead.AdNative;
import com.mopub.mobileads.nativead.BaseNative;
import com.mopub.mobileads.nativead.FbNativeBanner;
import com.mopub.mobileads.nativead.MopubNative;
import com.mopub.mobileads.nativead.NativeListener;

import hd.movies.free.online.watch.R;

public class NativeExpressViews extends RelativeLayout {
    LinearLayout container;
    private View rootView;
    private LayoutInflater inflater;
    private Context context;

    public NativeExpressViews(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public NativeExpressViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initAttributes(attrs);
    }

    /**
     * Facebook banners use c1 when config.big is 0, c0 for any value other than 0 or 2, and no
     * template at 2. MopubNative renders with no template, and every other type uses b4.
     */
    private void renderAd(BaseNative attachedNative) {
        View adView = null;
        if (attachedNative instanceof FbNativeBanner) {
            if (App.config.big == 0) {
                adView = attachedNative.render(inflater.inflate(R.layout.c1, null), App.config.fbArea);
            } else if(App.config.big != 2) {
                adView = attachedNative.render(inflater.inflate(R.layout.c0, null), App.config.fbArea);
            }else {
                adView = attachedNative.render(null, App.config.fbArea);
            }
        } else if (!(attachedNative instanceof MopubNative)){
            adView = attachedNative.render(inflater.inflate(R.layout.b4, null), App.config.fbArea);
        }else {
            adView = attachedNative.render(null, App.config.fbArea);
        }
        // Clearing first keeps at most one ad in the container across repeated loads.
        container.removeAllViews();
        container.addView(adView);
    }

    public void loadAd() {
        // Comparing from the literal means a null ads setting does not throw and lets loading go
        // ahead.
        if ("0".equals(App.config.ads)) {
            return;
        }
       AdNative adNative = new AdNative(AdManager.getInstance().tertiaryAds);
        adNative.load(context, new NativeListener() {
            @Override
            public void onAdLoaded(BaseNative attachedNative) {
                renderAd(attachedNative);
            }

            @Override
            public void onError(BaseNative attachedNative, Object error) {

            }
        });
    }

    public void initAttributes(AttributeSet attrs) {
        rootView = inflater.inflate(R.layout.b5, this, true);
        container = rootView.findViewById(R.id.bd);
        // autoLoad defaults to true, so an XML view without the attribute loads at once, and
        // recycle releases the TypedArray after the read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ad_view);
        boolean autoreload = a.getBoolean(R.styleable.ad_view_autoLoad, true);
        a.recycle();
        if (autoreload) {
            loadAd();
        }
    }

    /**
     * For instances made with the one-argument constructor, which inflates nothing: this attaches
     * the layout, finds the container and always starts a load.
     */
    public void initLayout() {
        rootView = inflater.inflate(R.layout.b5, this, true);
        container = rootView.findViewById(R.id.bd);
        loadAd();
    }
}
