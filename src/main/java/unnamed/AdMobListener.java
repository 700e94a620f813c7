/*
 * Writes each ad lifecycle event to the Timber debug log and does nothing else. A load failure is
 * logged with a readable name for its error code.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import timber.log.Timber;

public class AdMobListener extends AdListener {
   
   @Override
   public void onAdLoaded() {
      Timber.d("Admob - onAdLoaded");
   }
   
   @Override
   public void onAdFailedToLoad(int errorCode) {
      // Only codes 0 to 3 have a message; any other error code produces no log line.
      switch (errorCode) {
         case 0:
            Timber.d("Admob - onAdFailedToLoad - ERROR_CODE_INTERNAL_ERROR");
            break;
         case 1:
            Timber.d("Admob - onAdFailedToLoad - ERROR_CODE_INVALID_REQUEST");
            break;
         case 2:
            Timber.d("Admob - onAdFailedToLoad - ERROR_CODE_NETWORK_ERROR");
            break;
         case 3:
            Timber.d("Admob - onAdFailedToLoad - ERROR_CODE_NO_FILL");
            break;
      
      }
   
   }
   
   @Override
   public void onAdOpened() {
      Timber.d("Admob - onAdOpened");
   }
   
   @Override
   public void onAdLeftApplication() {
      Timber.d("Admob - onAdLeftApplication");
   }
   
   @Override
   public void onAdClosed() {
      Timber.d("Admob - onAdClosed");
   }
}
