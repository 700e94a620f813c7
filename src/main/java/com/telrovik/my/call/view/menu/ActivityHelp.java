/*
 * Help screen that fills the window, blurs what lies behind it, shows the app version and renders
 * the help HTML from a raw resource in a WebView with JavaScript on and a transparent background.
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

public class ActivityHelp extends FrameworkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		
		TextView appVersionText = (TextView) findViewById(R.id.appVersionText);
		appVersionText.setText(com.nathaniel.lib.function.advance.device.AppInfo.getVersionText(context, "com.telrovik.my.call"));
		
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);  
		
		// Load Html from Raw resource
		String htmlDocument = AppAnalytics.readRawText(context, R.raw.help);
		
		com.nathaniel.lib.function.util.Logger.log(htmlDocument);  
		// With a null base URL the page loads as about:blank, so relative links in the help HTML
		// have nothing to resolve against.
		webView.loadDataWithBaseURL(null, htmlDocument, "text/html", "utf-8", null);
		// The transparent background lets the blurred window behind show through the page.
		webView.setBackgroundColor(Color.TRANSPARENT);
	}
	
	
	
}
