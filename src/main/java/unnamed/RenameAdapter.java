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

/**
 * Holds the rename rows and reorders them in place, acting as the listener of ItemMoveCallback.
 */
public final class RenameAdapter extends RecyclerView.Adapter implements ItemMoveCallback.ItemMoveListener {
    private List<RenameData> items = (List) (new ArrayList());
    private agx<? super RenameData, aei> itemClickListener;
    private agw<aei> dragFinishedListener;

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

    /**
     * The list is kept by reference. Drag swaps mutate it, so it must be mutable, and the caller
     * sees the new order.
     */
    public final void setItems(List<RenameData> items) {
        this.items = items;
    }

    public final void setItemClickListener(agx<? super RenameData, aei> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final agx<RenameData, aei> getItemClickListener() {
        return (agx<RenameData, aei>) this.itemClickListener;
    }

    public final void setDragFinishedListener(agw<aei> dragFinishedListener) {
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

        // The wrapper reads the adapter's listener at click time, so a listener set after binding
        // still applies.
        holderManager.setItemClickListener((agx) new agx() {
            @Override
            public Object a(Object value) {
                this.onItemClicked((RenameData) value);
                return aei.a;
            }

            public final void onItemClicked(RenameData renameDataChecked) {
                agx<RenameData, aei> listener = RenameAdapter.this.getItemClickListener();

                if (listener != null) {
                    listener.a(renameDataChecked);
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
        // Adjacent swaps move one item and shift the rows in between by one. Moving 1 to 3 in
        // [A,B,C,D] gives [A,C,D,B], and 3 to 1 gives [A,D,B,C]. Equal positions swap nothing.
        if (fromPosition < toPosition) {
            for (i = fromPosition; i < toPosition; ++i) {
                Collections.swap(this.items, i, i + 1);
            }
        } else {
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

        // Notified after the list has changed, so the view matches the data.
        this.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setBackgroundColor(-7829368);
    }

    @Override
    public void onItemCleared(RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        View view = viewHolder.itemView;
        itemView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.card_background));
        // Fires when the touch helper ends the interaction, after the background has been
        // restored.
        agw<aei> listener = this.dragFinishedListener;
        if (listener != null) {
            listener.a();
        }
    }
}
