package com.telrovik.my.call.common.view.widget.flipcheckbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import unnamed.FlipCheckBoxListener;

/**
 * Round check mark of a list row: checked shows the "checked" state drawable (android
 * state_checked), unchecked the plain one. setChecked reports the change to the
 * {@link FlipCheckBoxListener}; setCheckedInmediate sets the state without reporting it, as rows
 * do when they are bound.
 */
public class FlipCheckBox extends ImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private FlipCheckBoxListener listener;

    public FlipCheckBox(Context context) {
        super(context);
    }

    public FlipCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFlipCheckedChangeListener(FlipCheckBoxListener listener) {
        this.listener = listener;
    }

    public void setCheckedInmediate(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            setCheckedInmediate(checked);
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
