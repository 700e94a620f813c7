/*
 * Builds the web view fragment's view, using the superclass view if it returns one and otherwise
 * inflating fragment_webview, then binds webView and runs afterViews.
 */
package com.telrovik.my.call.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telrovik.my.call.R;


public final class WebviewFragment_ extends WebviewFragment {

    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupWebView() {
        webView = (WebView) findWebView();

        // Runs only after webView is assigned; webView is null here if the view has no web_view.
        afterViews();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        setupWebView();
        return rootView;
    }

    private View findWebView() {
        return rootView == null ? null : rootView.findViewById(R.id.web_view);
    }

}
