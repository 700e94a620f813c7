/*
 * Subclass of FilterActivity that inflates the filter layout on creation and, after any of the
 * three setContentView overloads installs content, runs the superclass initialize so it can find
 * the inflated views.
 */
package com.telrovik.my.call.ui.filter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.telrovik.my.call.R;

public final class FilterActivity_ extends FilterActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
    }

    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super so the view hierarchy exists by the time initialize looks up views.
        injectViews();
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectViews();
    }

    private void injectViews() {
        initialize();
    }

    @Override
    public final void setContentView(final View view) {
        super.setContentView(view);
        injectViews();
    }
}
