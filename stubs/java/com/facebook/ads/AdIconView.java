// Stand-in for Facebook's AdIconView: a plain ImageView.
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

public class AdIconView extends ImageView {
    public AdIconView(Context context) {
        super(context);
    }
}
