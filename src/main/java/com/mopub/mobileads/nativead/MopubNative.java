/*
 * Adapts a MoPub native request to BaseNative. The constructor creates the request object with a
 * network listener and registers a static renderer that maps the bw layout's ids for image, icon,
 * title, text, privacy icon and call to action. loadAd issues the request, onNativeLoad keeps the
 * returned ad, and render asks AdapterHelper for a view of that ad. Whether an ad is loaded
 * depends only on whether one has been stored.
 */
package com.mopub.mobileads.nativead;

import android.content.Context;
import android.view.View;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import hd.movies.free.online.watch.R;

public class MopubNative extends BaseNative {

    private NativeAd nativeAd;
    private MoPubNative moPubNative;

    public MopubNative(Context context, String adId) {
        super(context, adId);
        moPubNative = new MoPubNative(context, adId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // The MoPub error code is passed on as the error object.
                if (listener != null) listener.onError(MopubNative.this, errorCode);
            }

            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // The ad is stored before notifying, so isAdLoaded and getNative already see it
                // inside onAdLoaded.
                MopubNative.this.nativeAd = nativeAd;
                if (listener != null) listener.onAdLoaded(MopubNative.this);
                // Click and impression events are wired only after the load callback, once for
                // each loaded ad.
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) listener.onClickAd(MopubNative.this);
                    }

                    @Override
                    public void onImpression(View view) {
                        if (listener != null) listener.onAdImpression(MopubNative.this);
                    }
                });
            }
        });
        // Uses the same view ids that the Facebook wrappers look up in their render methods.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.bw)
                .mainImageId(R.id.a4)
                .iconImageId(R.id.a5)
                .titleId(R.id.a7)
                .textId(R.id.a2)
                .privacyInformationIconImageId(R.id.a3)
                .callToActionId(R.id.a1)
                .build();
        MoPubStaticNativeAdRenderer renderer = new MoPubStaticNativeAdRenderer(viewBinder);
        moPubNative.registerAdRenderer(renderer);
    }

    @Override
    public void destroy() {
        // The request object is destroyed first, then any stored ad, and the listener is cleared
        // last.
        moPubNative.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.destroy();
    }

    @Override
    public Object getNative() {
        return nativeAd;
    }

    @Override
    public boolean isAdLoaded() {
        return nativeAd != null;
    }

    @Override
    public void loadAd() {
        // Once an ad is stored, further calls do nothing.
        if (!isAdLoaded()) moPubNative.makeRequest();
    }

    @Override
    public View render(View root, int typeProperty) {
        // root and typeProperty are not used; the returned view is built by AdapterHelper from the
        // stored ad.
        if (getNative() == null) return null;
        AdapterHelper helper = new AdapterHelper(context, 0, 3);
        ViewBinder viewBinder = new ViewBinder.Builder(0).build();
        return helper.getAdView(null, null, (NativeAd) getNative(), viewBinder);
    }
}
