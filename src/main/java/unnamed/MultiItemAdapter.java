package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose items each name their view type; every type is inflated from the
 * layout given to {@link #addItemType}. An optional header view stands before the items and an
 * optional empty view stands alone when there are no items.
 */
public abstract class MultiItemAdapter<T extends ViewTyped, VH extends ItemViewHolder>
        extends RecyclerView.Adapter<ItemViewHolder> {

    public static final int HEADER_VIEW = 0x111;
    public static final int EMPTY_VIEW = 0x222;

    protected List<T> items;
    private final SparseIntArray layouts = new SparseIntArray();
    private View headerView;
    private View emptyView;
    private boolean emptyVisible = true;

    public MultiItemAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    public void setItems(List<T> newItems) {
        items = newItems == null ? new ArrayList<T>() : newItems;
        notifyDataSetChanged();
    }

    public void addItems(List<T> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /** Item at an adapter position (header rows counted), or null for the header/empty rows. */
    public T getItem(int position) {
        int index = position - getHeaderCount();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    public void setHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyVisible(boolean visible) {
        emptyVisible = visible;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return emptyView != null && emptyVisible && items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + items.size() + (showsEmptyView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return HEADER_VIEW;
        }
        T item = getItem(position);
        return item == null ? EMPTY_VIEW : item.getViewType();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            view = viewType == HEADER_VIEW ? headerView : emptyView;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type != HEADER_VIEW && type != EMPTY_VIEW) {
            bindItem(holder, getItem(position));
        }
    }

    /** Binds one item row; the default hands it to {@link #onBindItem}. */
    protected void bindItem(ItemViewHolder holder, T item) {
        onBindItem(holder, item);
    }

    protected void onBindItem(ItemViewHolder holder, T item) {
    }
}
