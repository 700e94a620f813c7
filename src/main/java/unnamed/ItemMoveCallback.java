/*
 * Connects ItemTouchHelper to a listener. Rows can be dragged up and down after a long press but
 * cannot be swiped, and each drag step, each drag start and each drag end is passed on to the
 * listener. A drag step passes only the two adapter positions, so the listener must reorder its
 * own data and notify its adapter.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public final class ItemMoveCallback extends ItemTouchHelper.Callback {
    /**
     * The adapter implements this, and onItemMove must really move the backing item, because
     * onMove reports every step as done.
     */
    public interface ItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);

        void onItemSelected(RecyclerView.ViewHolder viewHolder);

        void onItemCleared(RecyclerView.ViewHolder viewHolder);
    }

    private final ItemMoveListener listener;

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    public ItemMoveCallback(ItemMoveListener adapter) {
        this.listener = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags 3 combine ItemTouchHelper.UP (1) and DOWN (2), so rows move only vertically;
        // swipe flags 0 turn off swiping as well.
        return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the row now sits at the target position, so further
        // drag steps are measured from there.
        this.listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping is disabled, nothing to do.
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, which here can only be a drag, highlights the held row. The release
        // arrives as idle and is reported through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof RecyclerView.ViewHolder) {
                this.listener.onItemSelected(viewHolder);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        this.listener.onItemCleared(viewHolder);
    }
}
