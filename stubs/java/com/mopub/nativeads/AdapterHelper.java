// Stand-in for MoPub's AdapterHelper: inflates the renderer's layout and fills in the ad's texts.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /**
     * Only the three texts are bound; unlike MoPub's helper, images and the privacy icon stay as
     * inflated.
     */
    public View getAdView(View convertView, ViewGroup parent, NativeAd ad, ViewBinder viewBinder) {
        ViewBinder binder = ad.renderer != null ? ad.renderer.viewBinder : viewBinder;
        if (binder.layoutId == 0) return new View(context);
        View view = LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
        setText(view, binder.titleId, ad.title);
        setText(view, binder.textId, ad.text);
        setText(view, binder.callToActionId, ad.callToAction);
        return view;
    }

    private static void setText(View root, int id, String text) {
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof TextView) ((TextView) v).setText(text);
    }
}
