/*
 * Static helpers that size a divider Drawable against one child view's edges plus its layout
 * margins and then paint it on a Canvas. Each helper works out a bounds rectangle, calls setBounds
 * and then draw. The caller supplies the canvas, the drawable, the child and its
 * MarginLayoutParams. The full-length variants reach past the margins by the divider's intrinsic
 * size, and the inset variant does not.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

public class DividerDecorations {

  public static void drawBottomDivider(Canvas c, Drawable divider, View child, MarginLayoutParams layoutParams){
    // The strip sits under the bottom margin and reaches one divider width beyond each horizontal
    // margin; e.g. child left 100, leftMargin 8 and intrinsic width 2 give left 90.
    final int left = child.getLeft() - layoutParams.leftMargin - divider.getIntrinsicWidth();
    final int right = child.getRight() + layoutParams.rightMargin + divider.getIntrinsicWidth();
    final int top = child.getBottom() + layoutParams.bottomMargin;
    final int bottom = top + divider.getIntrinsicHeight();

    divider.setBounds(left, top, right, bottom);
    divider.draw(c);
  }

  public static void drawLeftDivider(Canvas c, Drawable divider, View child, MarginLayoutParams layoutParams) {
    // The strip spans vertically past both margins by one divider height and ends at the outer
    // edge of the left margin, so its width is the intrinsic width.
    final int top = child.getTop() - layoutParams.topMargin - divider.getIntrinsicHeight();
    final int bottom = child.getBottom() + layoutParams.bottomMargin + divider.getIntrinsicHeight();
    final int left = child.getLeft() - layoutParams.leftMargin - divider.getIntrinsicWidth();
    final int right = left + divider.getIntrinsicWidth();

    divider.setBounds(left, top, right, bottom);
    divider.draw(c);
  }

  public static void drawRightDivider(Canvas c, Drawable divider, View child, MarginLayoutParams layoutParams) {
    final int top = child.getTop() - layoutParams.topMargin - divider.getIntrinsicHeight();
    final int bottom = child.getBottom() + layoutParams.bottomMargin + divider.getIntrinsicHeight();
    // The strip starts right at the outer edge of the right margin and extends outward by the
    // intrinsic width.
    final int left = child.getRight() + layoutParams.rightMargin;
    final int right = left + divider.getIntrinsicWidth();

    divider.setBounds(left, top, right, bottom);
    divider.draw(c);
  }

  public static void drawBottomInsetDivider(Canvas c, Drawable divider, View child, MarginLayoutParams layoutParams) {
    // Unlike drawBottomDivider, the strip stops at the margins and adds no extra divider width at
    // either end.
    final int left = child.getLeft() - layoutParams.leftMargin;
    final int right = child.getRight() + layoutParams.rightMargin;
    final int top = child.getBottom() + layoutParams.bottomMargin;
    final int bottom = top + divider.getIntrinsicHeight();

    divider.setBounds(left, top, right, bottom);
    divider.draw(c);
  }
}
