package com.telrovik.my.call.view.menu;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Links in the old info page open in the browser. */
class InfoWebViewClient extends WebViewClient {

	private final ActivityInfo activity;

	InfoWebViewClient(ActivityInfo activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
