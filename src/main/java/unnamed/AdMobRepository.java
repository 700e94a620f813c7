/*
 * Thin pass-through to AdMobDataSource: loadAd forwards its three arguments unchanged and returns
 * the data source's result as it is.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import kotlin.coroutines.Continuation;

public final class AdMobRepository {
   private final AdMobDataSource dataSource;

   public AdMobRepository(AdMobDataSource adMobDataSource) {
      dataSource = adMobDataSource;
   }

   public final Object loadAd(AdView ad, AdListener listener, Continuation<? super Boolean> con) {
      return dataSource.loadAd(ad, listener, con);
   }
}
