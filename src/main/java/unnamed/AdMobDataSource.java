/*
 * Starts a banner ad request with a default AdRequest and then attaches the listener. It returns
 * true at once, without waiting for the load result.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import kotlin.coroutines.Continuation;

public final class AdMobDataSource {
   public final Object loadAd(AdView ad, AdListener listener, Continuation<? super Boolean> con) {
      ad.loadAd((new AdRequest.Builder()).build());
      ad.setAdListener(listener);
      return true;
   }
}
