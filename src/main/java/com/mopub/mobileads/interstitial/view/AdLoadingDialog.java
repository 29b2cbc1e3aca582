package com.mopub.mobileads.interstitial.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The short dialog shown before an interstitial: a spinner.
 */
public class AdLoadingDialog extends Dialog {
    public AdLoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
    }
}
