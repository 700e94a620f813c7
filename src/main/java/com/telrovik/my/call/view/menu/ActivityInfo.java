/*
 * Info screen that reuses the help layout: it fills and blurs the window, shows the app version
 * and renders the info HTML from a raw resource in a WebView with JavaScript on. An
 * InfoWebViewClient given this activity receives the WebView's page callbacks.
 */
package com.telrovik.my.call.view.menu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.controller.AppAnalytics;
import com.telrovik.my.call.view.layout.framework.FrameworkActivity;

public class ActivityInfo extends FrameworkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The help layout is reused here, so the appVersionText and webView ids below must exist
		// in it.
		setContentView(R.layout.activity_help);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		// Display Version
		TextView appVersionText = (TextView) findViewById(R.id.appVersionText);
		appVersionText.setText(com.nathaniel.lib.function.advance.device.AppInfo.getVersionText(context, "com.telrovik.my.call"));
		
		// Display Info
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);  
		
		// Load Html from Raw resource
		String htmlDocument = AppAnalytics.readRawText(context, R.raw.info);
		
		com.nathaniel.lib.function.util.Logger.log(htmlDocument);  
		webView.loadDataWithBaseURL(null, htmlDocument, "text/html", "utf-8", null);
		webView.setBackgroundColor(Color.TRANSPARENT);
		
		// The client gets navigation callbacks such as link taps inside the info page.
		webView.setWebViewClient(new InfoWebViewClient(this));
	}
	
	
	
}
