/*
 * ListView that lets the user reorder rows by dragging them from the left quarter of its width. On
 * a press it records the row under the finger and snapshots that row into an ImageView added
 * through the WindowManager as a floating overlay. Move events reposition the overlay vertically.
 * Any other action removes the overlay and reports the source and target adapter positions to the
 * drop callback when both are valid. The isDragging flag decides whether touches go to the drag
 * logic or to normal ListView scrolling.
 */
package com.telrovik.my.call.ui.widget.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import unnamed.DragListener;
import unnamed.DropListener;
import unnamed.StateListener;

public class DragNDropListView extends ListView
{

    public DragNDropListView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public final void setDropCallback(DropListener dropListener)
    {
        dropCallback = dropListener;
    }

    public final void setStateListener(StateListener listener)
    {
        stateListener = listener;
    }

    public final void setDragCallback(DragListener dragListener)
    {
        dragCallback = dragListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        int i = motionevent.getAction();
        int j = (int)motionevent.getX();
        int k = (int)motionevent.getY();
        // A drag only starts when the touch begins in the left quarter of the list.
        if(i == MotionEvent.ACTION_DOWN && j < getWidth() / 4)
            isDragging = true;
        if(!isDragging)
            return super.onTouchEvent(motionevent);
        switch(i)
        {
        case MotionEvent.ACTION_UP:
        // Any action other than down or move, cancel included, ends the drag in the same way as a
        // release.
        default:
            isDragging = false;
            // pointToPosition gives -1 when the point is over no row, and the drop is then
            // skipped.
            dropPosition = pointToPosition(j, k);
            // stopDrag expects a child index, so the adapter position is shifted by the first
            // visible position.
            stopDrag(dragSourcePosition - getFirstVisiblePosition());
            if(dropCallback != null && dragSourcePosition != -1 && dropPosition != -1)
                dropCallback.onDrop(dragSourcePosition, dropPosition);
            return true;

        case MotionEvent.ACTION_DOWN:
            dragSourcePosition = pointToPosition(j, k);
            if(dragSourcePosition != -1)
            {
                i = dragSourcePosition - getFirstVisiblePosition();
                dragOffsetY = k - getChildAt(i).getTop();
                // Example: touch y 130, row top 100, raw y 330 gives 30 - 200 = -170, so the
                // overlay y of 130 + 170 = 300 equals the row top in raw coordinates.
                dragOffsetY = dragOffsetY - ((int)motionevent.getRawY() - k);
                startDrag(i, k);
                moveFloatingView(k);
            }
            return true;

        case MotionEvent.ACTION_MOVE:
            moveFloatingView(k);
            break;
        }
        return true;
    }

    private void moveFloatingView(int i)
    {
        if(floatingView != null)
        {
            android.view.WindowManager.LayoutParams layoutparams = (android.view.WindowManager.LayoutParams)floatingView.getLayoutParams();
            layoutparams.x = 0;
            // x stays 0, so the overlay follows the finger only vertically.
            layoutparams.y = i - dragOffsetY;
            ((WindowManager)getContext().getSystemService("window")).updateViewLayout(floatingView, layoutparams);
            if(dragCallback != null)
            {
                DragListener callback = dragCallback;
            }
        }
    }

    private void startDrag(int i, int j)
    {
        // Removes any overlay left from an earlier drag before a new one is added.
        stopDrag(i);
        View view = getChildAt(i);
        if(view != null)
        {
            view.setDrawingCacheEnabled(true);
            if(dragCallback != null)
                dragCallback.onStartDrag(view);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            android.view.WindowManager.LayoutParams layoutparams = new android.view.WindowManager.LayoutParams();
            layoutparams.gravity = 48;
            layoutparams.x = 0;
            layoutparams.y = j - dragOffsetY;
            layoutparams.height = -2;
            layoutparams.width = -2;
            layoutparams.flags = 920;
            layoutparams.format = -3;
            layoutparams.windowAnimations = 0;
            Context context = getContext();
            ImageView imageview = new ImageView(context);
            imageview.setImageBitmap(bitmap);
            ((WindowManager)context.getSystemService("window")).addView(imageview, layoutparams);
            // A non-null floatingView marks an overlay that is currently attached to the window.
            floatingView = imageview;
        }
    }

    private void stopDrag(int i)
    {
        if(floatingView != null)
        {
            if(dragCallback != null)
                dragCallback.onStopDrag(getChildAt(i));
            floatingView.setVisibility(8);
            ((WindowManager)getContext().getSystemService("window")).removeView(floatingView);
            floatingView.setImageDrawable(null);
            // Clearing the field makes a second stopDrag call do nothing.
            floatingView = null;
        }
    }

    DropListener dropCallback;
    StateListener stateListener;
    DragListener dragCallback;
    /**
     * Adapter position where the drag began, or -1 if the press was over no row.
     */
    int dragSourcePosition;
    int dropPosition;
    ImageView floatingView;
    /**
     * Offset subtracted from the touch y to place the overlay, as traced in onTouchEvent.
     */
    int dragOffsetY;
    boolean isDragging;
}
