package com.telrovik.my.call.view.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import unnamed.DragListener;
import unnamed.DropListener;

// For handling user interaction and reordering of list items
public class DragNDropListView extends ListView {

	// Order change notifier
	DropListener dropListener;

	// Removal notifier
	RemoveListener removeListener;

	// Item drag notifier
	DragListener dragListener;

	// Whether a list item is being dragged
	boolean isDragging;

	// Dragged item positions
	int dropPosition;
	/**
	 * Adapter position of the dragged item, or INVALID_POSITION when the press missed every item.
	 */
	int dragPosition;
	/**
	 * Touch y within the item minus the list's screen offset, so lp.y = y - dragOffset gives a
	 * screen y.
	 */
	int dragOffset;

	// Image container
	ImageView dragImageView;

	public DragNDropListView(Context context, AttributeSet attributes) {

		super(context, attributes);
	}

	// Moves the drag image
	private void updateDragImagePosition(int y) {

		// Does nothing when no drag image is shown.
		if (dragImageView != null) {

			// Adjusting the drag image
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) dragImageView.getLayoutParams();
			lp.x = 0;
			// Keeps the image at the same height relative to the finger as where the press
			// started.
			lp.y = y - dragOffset;

			// Updating the drag window
			WindowManager window = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			// updateViewLayout only works for a view already added by addView in onTouchEvent.
			window.updateViewLayout(dragImageView, lp);

			if (dragListener != null) {

				DragListener listener = dragListener;
			}
		}
	}

	// Removes the drag image
	private void removeDragImage(int position) {

		// Does nothing when no image is shown, so it can run before every new drag.
		if (dragImageView != null) {

			// Calling the drag listener if applicable
			if (dragListener != null) {

				// position is a child index, not an adapter position; getChildAt gives null when
				// it is out of range, so the listener may get null.
				dragListener.onStopDrag(getChildAt(position));
			}

			// Making the image disappear
			dragImageView.setVisibility(View.GONE);
			WindowManager window = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			window.removeView(dragImageView);
			dragImageView.setImageDrawable(null);
			// A null dragImageView is how the other methods know that no drag image is shown.
			dragImageView = null;
		}
	}

	// Prepares the list for handling user interaction
	public final void setDragListener(DragListener dragListener) {

		this.dragListener = dragListener;
	}

	public final void setDropListener(DropListener dropListener) {

		this.dropListener = dropListener;
	}

	public final void setRemoveListener(RemoveListener removeListener) {

		this.removeListener = removeListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {

		boolean onTouchEvent = true;

		int action = motionEvent.getAction();
		int mX = (int) motionEvent.getX();
		int mY = (int) motionEvent.getY();

		// Listening
		if (action == MotionEvent.ACTION_DOWN && mX < this.getWidth() / 4) {

			// A list item is being touched
			isDragging = true;

		}

		// Dragging starts only on a press in the left quarter of the width (x under 120 on a 480
		// px list); any other gesture goes to ListView's normal scrolling and clicks.
		if (!isDragging) {

			onTouchEvent = super.onTouchEvent(motionEvent);
		} else {

			// Event handling
			switch (action) {

				case MotionEvent.ACTION_DOWN:

					// Finding the drag position and offset
					dragPosition = pointToPosition(mX, mY);
					if (dragPosition != INVALID_POSITION) {

						// The local shadows the field: getChildAt indexes only visible children,
						// so the adapter position is shifted by the first visible position.
						int dragPosition = this.dragPosition - this.getFirstVisiblePosition();
						dragOffset = mY - getChildAt(dragPosition).getTop();
						// Example: item top 100, touch y 130, raw y 330 gives an offset of 30 -
						// 200 = -170, so lp.y = 130 + 170 = 300, the item's top on screen.
						dragOffset -= ((int) motionEvent.getRawY()) - mY;

						// Getting a bitmap of the draggable area
						removeDragImage(dragPosition);
						View item = getChildAt(dragPosition);
						if (item != null) {

							// getDrawingCache returns null unless caching is enabled; onStartDrag
							// runs before the snapshot, so its changes to the item can show in the
							// image.
							item.setDrawingCacheEnabled(true);

							// Calling the drag listener if applicable
							if (dragListener != null) {

								dragListener.onStartDrag(item);
							}

							Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());

							// Preparing the drag image
							WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
							lp.gravity = Gravity.TOP;
							lp.x = 0;
							lp.y = mY - dragOffset;
							lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
							lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
							// The image must not take focus or touches, so the move and up events
							// keep reaching this list; the layout flags let it be placed in screen
							// coordinates, even past the edges.
							lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
							lp.format = PixelFormat.TRANSLUCENT;
							lp.windowAnimations = 0;

							// Preparing the View of the drag image
							Context context = getContext();
							ImageView view = new ImageView(context);
							view.setImageBitmap(bitmap);

							// Showing the drag image
							WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
							window.addView(view, lp);

							// Updating the drag image to be the view
							dragImageView = view;
						}

						// Places the image at once instead of waiting for the first move.
						updateDragImagePosition(mY);
					}
					break;

				case MotionEvent.ACTION_MOVE:

					updateDragImagePosition(mY);
					break;

				// Up, cancel and any other action end the drag.
				default:

					// The touch event is up
					isDragging = false;

					// Notifying the drop when applicable
					dropPosition = pointToPosition(mX, mY);
					// The image is removed before the drop callback, whether or not the drop lands
					// on an item.
					removeDragImage(dragPosition - getFirstVisiblePosition());
					// No callback when either the press or the release was outside every item;
					// both positions passed are adapter positions.
					if (dropListener != null && dragPosition != INVALID_POSITION && dropPosition != INVALID_POSITION) {

						this.dropListener.onDrop(this.dragPosition, dropPosition);
					}
					break;
			}
		}

		// True while dragging, so the list keeps receiving the rest of the gesture.
		return onTouchEvent;
	}
}
