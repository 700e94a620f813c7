/*
 * Draws a horizontal divider drawable under each attached child of a RecyclerView, spanning the
 * parent's width minus its left and right padding. Drawing happens in onDrawOver, after the items
 * themselves. No item offsets are reserved, so each line overlaps whatever lies just below its
 * child.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrovik.my.call.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    /* constructor */

    public DividerItemDecoration(Context context) {
        divider = context.getResources().getDrawable(R.drawable.bg_line_divider);
    }

    /* public methods */

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // For a child whose bottom is at 200 px, with a bottom margin of 8 and a divider 2 px
            // tall, the bounds run from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

}
