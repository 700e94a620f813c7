/*
 * Binds one recording to the collapsing header of the detail screen: the title, the contact photo
 * and the play/pause button, all looked up in the window given to the constructor. Clicks on the
 * photo and the button, and each scroll or touch-down on the app bar, go to a single
 * HeaderListener. That listener must be set before any of these events arrive, because the
 * handlers call it without a check. setRecord refreshes the views each time the owner binds a
 * record, and setPlaying swaps the button icon as playback starts and stops.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.record.data.source.db.model.Record;

public class DetailHeader extends RecordHolder implements AppBarLayout.OnOffsetChangedListener, View.OnTouchListener {
    private TextView titleView;
    private FloatingActionButton actionButton;
    private ImageView photoView;
    private HeaderListener listener;

    public interface HeaderListener {
        void onPhotoClick();

        void onFabClick();

        void notifyChanged();
    }

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    public DetailHeader(Window window) {
        titleView = (TextView) window.findViewById(R.id.large_title);
        actionButton = (FloatingActionButton) window.findViewById(R.id.fab);
        photoView = (ImageView) window.findViewById(R.id.photo);
        // The placeholder stays until setRecord finds a contact photo, and a later bind that finds
        // no bitmap leaves whatever image is already showing.
        photoView.setImageResource(R.drawable.ic_person_white);
        // Scrolling or touching the header reaches notifyChanged (onOffsetChanged, onTouch).
        AppBarLayout appBar = (AppBarLayout) window.findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(this);
        appBar.setOnTouchListener(this);
        actionButton.setColorFilter(0xFFFFFFFF);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFabClick();
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoClick();
            }
        });
    }

    private int photoHalfHeight() {
        return photoView.getHeight() / 2;
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        // The button can only start playback when the recording's file is present in its folder,
        // so it is disabled otherwise.
        actionButton.setEnabled(record.existsInFolder(actionButton.getContext()));

        setTitle(record.getDisplayName(titleView.getContext()));
        if (record.hasContactKey()) {
            // The photo is requested at the parallax header's pixel height, so the bitmap matches
            // the space it fills.
            int size = photoView.getContext().getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
            Bitmap bitmap = ContactLookup.getContactPhoto(titleView.getContext(), record.getContactKey(), size);
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The fully expanded offset (0) and the offset of minus half the photo height are skipped.
        // With a 400 px photo, offsets 0 and -200 are ignored, while -50 or -350 call
        // notifyChanged.
        if (verticalOffset == 0 || verticalOffset == -photoHalfHeight()) {
            return;
        }
        listener.notifyChanged();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            actionButton.setImageResource(R.drawable.ic_pause_black_24dp);
        } else {
            actionButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.notifyChanged();
        }
        // Returning false leaves the touch unconsumed, so the app bar still handles its own
        // scrolling after the listener is told.
        return false;
    }
}
