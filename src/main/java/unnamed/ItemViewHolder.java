package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of {@link MultiItemAdapter}: gives the inflated row view; the view type and adapter
 * position come from RecyclerView.ViewHolder.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public View getView() {
        return itemView;
    }
}
