/*
 * Wraps a Facebook Audience Network NativeAd as a BaseNative and forwards its click, load, error
 * and impression events to the shared listener. render fills a caller's layout. It makes sure the
 * root sits inside a NativeAdLayout, looks views up by fixed ids, and fills the icon, media, text,
 * call to action and AdChoices. It then registers the chosen clickable views with the SDK. The
 * media and icon views made during render are kept in fields because registerView passes them to
 * the SDK.
 */
package com.mopub.mobileads.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import hd.movies.free.online.watch.R;

import java.util.ArrayList;
import java.util.List;

public class FbNative extends BaseNative {
    private NativeAd nativeAd;
    private MediaView mediaView;
    private AdIconView iconView;
    private NativeAdLayout adLayout;

    /**
     * Wraps an ad that already exists. Unlike the id constructor, it attaches no ad listener here.
     */
    public FbNative(Context context, NativeAd nativeAd) {
        super(context, nativeAd.getId());
        this.nativeAd = nativeAd;
    }

    /**
     * Creates the SDK ad for the id. Each callback reports this wrapper rather than the SDK Ad,
     * and is dropped while listener is null, for example after destroy.
     */
    public FbNative(Context context, String adId) {
        super(context, adId);
        nativeAd = new NativeAd(context, adId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) listener.onClickAd(FbNative.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) listener.onAdLoaded(FbNative.this);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                if (listener != null) listener.onError(FbNative.this, error);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (listener != null) listener.onAdImpression(FbNative.this);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
    }

    @Override
    public void destroy() {
        // Views are unregistered before the SDK ad is destroyed; the base class clears the
        // listener last.
        unregisterView();
        nativeAd.destroy();
        super.destroy();
    }

    public String getAdBody() {
        return nativeAd.getAdBodyText();
    }

    public String getAdCallToAction() {
        return nativeAd.getAdCallToAction();
    }

    /**
     * adLayout is set only by render, which assigns it before it calls this.
     */
    public View getAdChoicesView() {
        // Add the AdChoices icon
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adLayout);
        return adOptionsView;
    }

    public String getAdTitle() {
        return nativeAd.getAdvertiserName();
    }

    @Override
    public Object getNative() {
        return nativeAd;
    }

    @Override
    public boolean isAdLoaded() {
        return nativeAd.isAdLoaded();
    }

    @Override
    public void loadAd() {
        // A request is made only while nothing is loaded, and the SDK is asked to cache all media.
        if (!nativeAd.isAdLoaded()) {
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        }
    }

    public void registerView(View root, List<View> clickables) {
        // With no clickable views nothing is registered, so the ad stays unregistered after the
        // unregisterView call in render.
        if (clickables == null) clickables = new ArrayList<>();
        if (clickables.size() > 0) {
            nativeAd.registerViewForInteraction(root, mediaView, iconView, clickables);
        }
    }

    @Override
    public View render(View root, int typeProperty) {
        // Returns null without touching the layout when either the ad or the root is missing.
        if (getNative() == null || root == null) return null;
        // A root that is not a NativeAdLayout is wrapped in a new one. If the root has a parent,
        // the new layout takes its place there with match-parent sizing, so the returned view is
        // already attached.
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
        // Each slot is optional; a missing id simply skips that part.
        ViewGroup icon = root.findViewById(R.id.a5);
        TextView title = root.findViewById(R.id.a7);
        TextView subtitle = root.findViewById(R.id.a2);
        ViewGroup cover = root.findViewById(R.id.a4);
        Button button = root.findViewById(R.id.a1);
        ViewGroup privacy = root.findViewById(R.id.a3);
        List<View> clickables = new ArrayList<>();
        // Any earlier registration is dropped before the views are rebuilt and registered again.
        unregisterView();

        // typeProperty sets how much is clickable: 1 or more adds the icon and media, 2 adds the
        // title, and 3 adds the body. The button is always clickable when it has text. For
        // example, typeProperty 2 with all views present gives icon, title, button and media.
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
        if (button != null) {
            // Without call-to-action text the button is hidden but keeps its space in the layout.
            if (!TextUtils.isEmpty(getAdCallToAction())) {
                button.setText(getAdCallToAction());
                clickables.add(button);
            } else button.setVisibility(View.INVISIBLE);
        }
        if (cover != null) {
            View coverView = setCover(cover);
            if (typeProperty >= 1) clickables.add(coverView);
        }
        if (privacy != null) {
            // Old content is cleared so that repeated renders do not stack AdChoices views.
            privacy.removeAllViews();
            privacy.addView(getAdChoicesView());
        }
        registerView(root, clickables);
        return adLayout;
    }

    /**
     * Replaces the container's children with a new MediaView and keeps it in mediaView for
     * registerView.
     */
    public View setCover(ViewGroup container) {
        mediaView = new MediaView(container.getContext());
        container.removeAllViews();
        container.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mediaView;
    }

    public View setIcon(ViewGroup container) {
        iconView = new AdIconView(container.getContext());
        container.removeAllViews();
        container.addView(iconView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return iconView;
    }

    public void unregisterView() {
        nativeAd.unregisterView();
    }


}
