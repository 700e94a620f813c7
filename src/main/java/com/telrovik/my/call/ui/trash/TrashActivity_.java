/*
 * Subclass of TrashActivity that loads the record-list layout on creation and calls initViews
 * after every setContentView overload, so views are bound whenever the content is set. Refresh
 * requests are deferred 400 ms through a Handler, and the posted runnable returns through
 * callSuperPostRefresh to run the superclass refresh.
 */
package com.telrovik.my.call.ui.trash;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telrovik.my.call.R;

import unnamed.DeviceInfo;
import unnamed.PostRefreshRunnable;

public final class TrashActivity_ extends TrashActivity
{
    /**
     * Created with the activity, so it posts to the looper of the thread that constructs the
     * activity.
     */
    private Handler handler = new Handler();

    // Lets the delayed runnable reach the superclass implementation.
    public static void callSuperPostRefresh(TrashActivity_ activity_)
    {
        // superPostRefresh is private, so this static method in the same class is the runnable's
        // only route to it.
        activity_.superPostRefresh();
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // This goes through the overridden setContentView, so initViews runs right after the
        // layout is set.
        setContentView(R.layout.activity_record_list);
    }

    private void setupContent()
    {
        initViews();
    }

    @Override
    public final void setContentView(int i)
    {
        super.setContentView(i);
        setupContent();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        setupContent();
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        setupContent();
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Older platforms do not route the back key to onBackPressed themselves.
        if(DeviceInfo.getSdkInt() < 5 && i == 4 && keyevent.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(i, keyevent);
    }

    @Override
    public final void postRefresh()
    {
        // Every call posts its own runnable, so several calls within 400 ms each trigger a
        // separate superclass refresh.
        handler.postDelayed(new PostRefreshRunnable(this), 400L);
    }

    private void superPostRefresh()
    {
        super.postRefresh();
    }
}
