package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages moving off to the left slide normally. The page coming from the right stays in place while
 * it fades in and grows from scaleMin.
 */
public class ScaleAlphaPageTransformer implements ViewPager.PageTransformer {

  private static final float scaleMin = 0.75f;

  public ScaleAlphaPageTransformer() {
  }

  @Override
  public void transformPage(View view, float position) {
    int pageWidth = view.getWidth();

    if (position < -1) { // [-infinity,-1)

      // Pages more than one width away are fully hidden.
      view.setAlpha(0f);

    } else if (position <= 0) { // [-1,0]
      // Use the default slide transition when moving to the left page
      view.setAlpha(1);
      view.setTranslationX(0);
      view.setScaleX(1);
      view.setScaleY(1);

    } else if (position <= 1) { // (0,1]
      // fade-out the current fragment while fade-in the other based on the scroll offset
      view.setAlpha(1 - position);

      // Counteract the default slide transition
      view.setTranslationX(pageWidth * -position);

      // scale down towards scaleMin with the scroll offset
      float scaleFactor = scaleMin + (1 - scaleMin) * (1 - Math.abs(position));
      // Example: at position 0.5, alpha is 0.5 and scale is 0.75 + 0.25*0.5 = 0.875.
      view.setScaleX(scaleFactor);
      view.setScaleY(scaleFactor);

    } else { // (1,+infinity]
      // This page is way off-screen to the right
      view.setAlpha(0f);
    }
  }

}
