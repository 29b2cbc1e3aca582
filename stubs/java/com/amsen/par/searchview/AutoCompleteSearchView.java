// Stand-in for the AutoCompleteSearchView library (not served): the appcompat SearchView itself.
package com.amsen.par.searchview;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;

public class AutoCompleteSearchView extends SearchView {
    public AutoCompleteSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
