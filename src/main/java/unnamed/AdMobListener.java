package unnamed;

import com.google.android.gms.ads.AdListener;

/**
 * Only logs ad lifecycle events and keeps no state.
 */
public class AdMobListener extends AdListener {
   
   @Override
   public void onAdLoaded() {
      AppLogger.log("Admob - onAdLoaded");
   }
   
   @Override
   public void onAdFailedToLoad(int errorCode) {
      // Codes 0 to 3 are logged by name. Any other code produces no log line.
      switch (errorCode) {
         case 0:
            AppLogger.log("Admob - onAdFailedToLoad - ERROR_CODE_INTERNAL_ERROR");
            break;
         case 1:
            AppLogger.log("Admob - onAdFailedToLoad - ERROR_CODE_INVALID_REQUEST");
            break;
         case 2:
            AppLogger.log("Admob - onAdFailedToLoad - ERROR_CODE_NETWORK_ERROR");
            break;
         case 3:
            AppLogger.log("Admob - onAdFailedToLoad - ERROR_CODE_NO_FILL");
            break;
      
      }
   
   }
   
   @Override
   public void onAdOpened() {
      AppLogger.log("Admob - onAdOpened");
   }
   
   @Override
   public void onAdLeftApplication() {
      AppLogger.log("Admob - onAdLeftApplication");
   }
   
   @Override
   public void onAdClosed() {
      AppLogger.log("Admob - onAdClosed");
   }
}
