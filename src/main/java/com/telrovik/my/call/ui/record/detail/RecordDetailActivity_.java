/*
 * Sets the record detail layout in onCreate and, through each setContentView overload, binds the
 * buttons, sliding view and click listeners before calling afterViews.
 */
package com.telrovik.my.call.ui.record.detail;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telrovik.my.call.R;

import unnamed.DeleteClickListener;
import unnamed.MoveClickListener;
import unnamed.DeviceInfo;

public final class RecordDetailActivity_ extends RecordDetailActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so views and listeners are bound only once the superclass
        // has done its setup.
        setContentView(R.layout.activity_record_detail);
    }

    private void initViews_() {
        buttonLayout = findViewById(R.id.layout_button_action);
        slidingView = findViewById(R.id.sliding_view);
        deleteButton = (Button) findViewById(R.id.deleteButton);
        moveButton = (Button) findViewById(R.id.moveButton);
        {
            View view = findViewById(R.id.moveButton);
            if (view != null) {
                view.setOnClickListener(new MoveClickListener(this));
            }
        }

        {
            View view = findViewById(R.id.deleteButton);
            if (view != null) {
                view.setOnClickListener(new DeleteClickListener(this));
            }
        }

        afterViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call rebinds all fields and runs afterViews again.
        initViews_();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        initViews_();
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        initViews_();
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Calls onBackPressed only on the first back key event, since a held key repeats with
        // counts 1, 2 and so on, and only when getSdkInt is below 5; super.onKeyDown still runs
        // afterwards in every case.
        if ((DeviceInfo.getSdkInt() < 5) &&
                (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
