/*
 * Holds the ordered list of rename entries for a RecyclerView, binds each entry to a
 * RenameViewHolder and reorders the list in place during a drag. Row toggles and drag ends go to
 * two optional Kotlin callbacks set by the owner; a null callback drops the event. setItems
 * replaces the list by reference, so the caller must notify the adapter afterwards.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrovik.my.call.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RenameAdapter extends RecyclerView.Adapter implements ItemMoveCallback.ItemMoveListener {
    /**
     * Starts empty, so getItemCount is 0 until a list is set; drags then reorder whatever list
     * setItems supplied.
     */
    private List<RenameData> items = (List) (new ArrayList());
    private Function1<? super RenameData, Unit> itemClickListener;
    private Function0<Unit> dragFinishedListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindRenameHolder((RenameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createRenameHolder(parent, viewType);
    }

    public final List<RenameData> getItems() {
        return items;
    }

    public final void setItems(List<RenameData> items) {
        this.items = items;
    }

    public final void setItemClickListener(Function1<? super RenameData, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final Function1<RenameData, Unit> getItemClickListener() {
        return (Function1<RenameData, Unit>) this.itemClickListener;
    }

    public final void setDragFinishedListener(Function0<Unit> dragFinishedListener) {
        this.dragFinishedListener = dragFinishedListener;
    }

    public RenameViewHolder createRenameHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent
                .getContext())
                .inflate(R.layout.item_rename, parent, false);
        return new RenameViewHolder(view);
    }

    public void bindRenameHolder(RenameViewHolder holderManager, int position) {
        holderManager.bind(this.items.get(position));

        // A fresh wrapper is set on every bind and reads the adapter's listener at click time, so
        // a recycled holder always reaches the current listener.
        holderManager.setItemClickListener((Function1) new Function1() {
            @Override
            public Object invoke(Object value) {
                this.onItemClicked((RenameData) value);
                return Unit.INSTANCE;
            }

            public final void onItemClicked(RenameData renameDataChecked) {
                Function1<RenameData, Unit> listener = RenameAdapter.this.getItemClickListener();

                if (listener != null) {
                    listener.invoke(renameDataChecked);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        int i;
        // Moving down uses adjacent swaps, so the rows in between shift up by one. Example: from 1
        // to 3 swaps (1,2) and then (2,3), turning A,B,C,D into A,C,D,B.
        if (fromPosition < toPosition) {
            for (i = fromPosition; i < toPosition; ++i) {
                Collections.swap(this.items, i, i + 1);
            }
        } else {
            // Moving up swaps from fromPosition down to toPosition+1. Example: from 3 to 1 swaps
            // (3,2) and then (2,1), turning A,B,C,D into A,D,B,C. When from equals to, the guard
            // skips every swap.
            i = toPosition + 1;
            if (fromPosition >= i) {
                int index = fromPosition;

                while (true) {
                    Collections.swap(this.items, index, index - 1);
                    if (index == i) {
                        break;
                    }
                    --index;
                }
            }
        }

        // Only a move is announced, so bound rows are not rebound while the drag continues.
        this.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        // Marks the dragged row with a fixed color constant until onItemCleared restores the card
        // background.
        viewHolder.itemView.setBackgroundColor(-7829368);
    }

    @Override
    public void onItemCleared(RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        View view = viewHolder.itemView;
        itemView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.card_background));
        // Runs once per finished drag, after the background is reset, so the owner can save the
        // new order.
        Function0<Unit> listener = this.dragFinishedListener;
        if (listener != null) {
            listener.invoke();
        }
    }
}
