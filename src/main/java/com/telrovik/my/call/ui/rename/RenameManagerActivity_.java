/*
 * Sets the rename manager layout in onCreate and, after each setContentView call, binds
 * exampleTextView and then runs initViews, so initViews sees the field already set.
 */
package com.telrovik.my.call.ui.rename;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovik.my.call.R;

public final class RenameManagerActivity_
    extends RenameManagerActivity
{


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename_manager);
    }

    /**
     * Runs once per setContentView call, so initViews runs again whenever the content is replaced.
     */
    private void bindViews_() {
        exampleTextView = ((TextView) findViewById(R.id.exampleTextView));
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews_();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews_();
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        bindViews_();
    }

}
