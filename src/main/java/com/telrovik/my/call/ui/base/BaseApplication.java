/*
 * Application start-up: onCreate keeps the application context, then configures logging and hooks
 * a custom exception parser into the analytics crash reporter.
 */
package com.telrovik.my.call.ui.base;

import android.app.Application;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GoogleAnalytics;

import unnamed.AnalyticsExceptionParser;
import unnamed.FileUtils;
import unnamed.Logger;

public class BaseApplication extends Application
{
	private Context appContext;
	
	public void onCreate()
	{
		super.onCreate();
		
		appContext = getApplicationContext();
		
		initialize();
	}
	
	private void initialize()
	{
		BaseApplication.configureLogging(appContext);
		setupErrorReporting();
	}
	
	private void setupErrorReporting()
	{
		EasyTracker.getInstance().setContext(this);
		// The parser is attached only when the current default handler is already an
		// ExceptionReporter; any other handler is left untouched.
		final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Make sure it's an ExceptionReporter and set an ExceptionParser
		if (uncaughtExceptionHandler instanceof ExceptionReporter)
		{
			final ExceptionReporter reporter = (ExceptionReporter)uncaughtExceptionHandler;
			reporter.setExceptionParser(new AnalyticsExceptionParser());
		}
	}
	
	/**
	 * Static so any Context can drive it; it sets the shared Logger fields, with debug off and the
	 * log file at log.txt under the storage path.
	 */
	public static void configureLogging(final Context context)
	{
		Logger.debug = false;
		Logger.tag = "RecordMyCall";
		Logger.logPath = FileUtils.getStoragePath(context) + "/log.txt";
		
		GoogleAnalytics.getInstance(context).setDebug(false);
	}
}
