/*
 * Wraps a GridLayoutManager's span-size lookup so that items of one adapter view type take the
 * whole row, while other positions keep their previous sizes. If the RecyclerView has no
 * GridLayoutManager nothing changes, so the manager must already be set when this is called.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Applied to a grid {@link RecyclerView}, makes a specific view type span the full row.
 */
public class GridSpanHelper {

  public static void setFullSpanForViewType(final RecyclerView recyclerView, final RecyclerView.Adapter adapter,
      final int viewType) {
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
      // The old lookup is captured before it is replaced, so other view types keep their sizes;
      // e.g. with 3 spans a matching item gets 3, and any other item gets what the old lookup
      // returns.
      final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override public int getSpanSize(int position) {
          if (adapter.getItemViewType(position) == viewType) {
            return gridLayoutManager.getSpanCount();
          } else if (originalSpanSizeLookup != null) {
            return originalSpanSizeLookup.getSpanSize(position);
          } else {
            return 1;
          }
        }
      });
    }
  }
}
