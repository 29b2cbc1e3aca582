/*
 * Wraps a Facebook NativeBannerAd as a BaseNative in the same way as the full native wrapper, but
 * without a media view. When no root is given, render builds a ready-made template banner.
 * Otherwise it fills the caller's layout by fixed ids, adds AdChoices and registers the clickable
 * views. The icon view made in setIcon is kept for that registration.
 */
package com.mopub.mobileads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import hd.movies.free.online.watch.R;

import java.util.ArrayList;
import java.util.List;

public class FbNativeBanner extends BaseNative {
    private NativeBannerAd nativeBannerAd;
    private AdIconView iconView;

    /**
     * Wraps an existing banner ad and attaches no ad listener of its own.
     */
    public FbNativeBanner(Context context, NativeBannerAd nativeBannerAd) {
        super(context, nativeBannerAd.getId());
        this.nativeBannerAd = nativeBannerAd;
    }

    /**
     * Creates the SDK banner for the id. Each event is reported as this wrapper and is dropped
     * while listener is null.
     */
    public FbNativeBanner(Context context, String adId) {
        super(context, adId);
        nativeBannerAd = new NativeBannerAd(context, adId);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) listener.onClickAd(FbNativeBanner.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) listener.onAdLoaded(FbNativeBanner.this);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                if (listener != null) listener.onError(FbNativeBanner.this, error);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (listener != null) listener.onAdImpression(FbNativeBanner.this);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
    }

    /**
     * Renders the SDK's fixed-height template with grey colours and returns it wrapped in a
     * NativeAdLayout. If the SDK already attached the view somewhere, the parent check moves it
     * into the layout.
     */
    private View createBannerView() {
        // Create native UI using the ad metadata.
        NativeAdViewAttributes nativeAdViewAttributes = new NativeAdViewAttributes()
                .setBackgroundColor(Color.LTGRAY)
                .setTitleTextColor(Color.DKGRAY)
                .setButtonColor(Color.LTGRAY);

        // Add the Ad view into the ad container.
        View adView = NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100, nativeAdViewAttributes);
        NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
        ViewGroup oldParent = (ViewGroup) adView.getParent();
        ViewGroup.LayoutParams oldParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (oldParent != null) {
            oldParent.removeView(adView);
            nativeAdLayout.addView(adView, oldParams);
            oldParent.addView(nativeAdLayout, oldParams);
        } else nativeAdLayout.addView(adView, oldParams);
        return nativeAdLayout;
    }

    @Override
    public void destroy() {
        // The listener is cleared before the SDK ad is destroyed, so any callback delivered after
        // this point is dropped.
        super.destroy();
        nativeBannerAd.destroy();
    }

    public String getAdBody() {
        return nativeBannerAd.getAdBodyText();
    }

    public String getAdCallToAction() {
        return nativeBannerAd.getAdCallToAction();
    }

    public View getAdChoicesView(NativeAdLayout adLayout) {
        // Add the AdChoices icon
        return new AdOptionsView(context, nativeBannerAd, adLayout);
    }

    public String getAdSocialContext() {
        return nativeBannerAd.getAdSocialContext();
    }

    public String getAdTitle() {
        return nativeBannerAd.getAdvertiserName();
    }

    @Override
    public Object getNative() {
        return nativeBannerAd;
    }

    @Override
    public boolean isAdLoaded() {
        return nativeBannerAd.isAdLoaded();
    }

    @Override
    public void loadAd() {
        if (!nativeBannerAd.isAdLoaded()) {
            nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        }
    }

    public void registerView(View root, List<View> clickables) {
        if (clickables == null) clickables = new ArrayList<>();
        // Unlike FbNative, registration happens even when the list of clickable views is empty.
        nativeBannerAd.registerViewForInteraction(root, iconView, clickables);
    }

    @Override
    public View render(View root, int typeProperty) {
        if (getNative() == null) return null;
        // With no root, the template banner is built instead of filling a layout.
        if (root == null) return createBannerView();
        NativeAdLayout adLayout;
        // A non-NativeAdLayout root is wrapped in a new layout. If the root has a parent, the new
        // layout replaces it there with match-parent sizing.
        if (!(root instanceof NativeAdLayout)) {
            adLayout = new NativeAdLayout(root.getContext());
            ViewGroup oldParent = (ViewGroup) root.getParent();
            ViewGroup.LayoutParams oldParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (oldParent != null) {
                oldParent.removeView(root);
                adLayout.addView(root, oldParams);
                oldParent.addView(adLayout, oldParams);
            } else adLayout.addView(root, oldParams);
        } else adLayout = (NativeAdLayout) root;
        ViewGroup icon = root.findViewById(R.id.a5);
        TextView title = root.findViewById(R.id.a7);
        TextView subtitle = root.findViewById(R.id.a2);
        TextView button = root.findViewById(R.id.a1);
        ViewGroup privacy = root.findViewById(R.id.a3);
        List<View> clickables = new ArrayList<>();
        // The previous registration is dropped before the slots are refilled.
        unregisterView();
        // The thresholds match FbNative: 1 adds the icon, 2 the title and 3 the body. The button
        // counts only when it has call-to-action text.
        if (icon != null) {
            View iconView = setIcon(icon);
            if (typeProperty >= 1) clickables.add(iconView);
        }
        if (title != null && !TextUtils.isEmpty(getAdTitle())) {
            title.setText(getAdTitle());
            if (typeProperty >= 2) clickables.add(title);
        }
        if (subtitle != null && !TextUtils.isEmpty(getAdBody())) {
            subtitle.setText(getAdBody());
            if (typeProperty >= 3) clickables.add(subtitle);
        }
        // A button with no call-to-action text keeps its current text and is not made clickable.
        if (button != null && !TextUtils.isEmpty(getAdCallToAction())) {
            button.setText(getAdCallToAction());
            clickables.add(button);
        }
        if (privacy != null) {
            // After clearing, the AdChoices view is the only child of the privacy slot.
            privacy.removeAllViews();
            privacy.addView(getAdChoicesView(adLayout), 0);
        }
        registerView(root, clickables);
        return adLayout;
    }

    /**
     * Replaces the container's children with a new AdIconView and keeps it for registerView.
     */
    public View setIcon(ViewGroup container) {
        iconView = new AdIconView(container.getContext());
        container.removeAllViews();
        container.addView(iconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return iconView;
    }

    public void unregisterView() {
        nativeBannerAd.unregisterView();
    }
}
