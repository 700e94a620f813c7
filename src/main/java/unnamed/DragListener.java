package unnamed;

import android.view.View;

/** Told when DragNDropListView picks a row up and when it lets it go. */
public interface DragListener {
    void onStartDrag(View view);

    void onStopDrag(View view);
}
