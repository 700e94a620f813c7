package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telrovik.my.call.R;

import java.io.File;

/**
 * Loads banner and interstitial ads. setAdUnitId must be called before a load for the id to apply.
 */
public class AdManager {
  private InterstitialAd interstitialAd;
  private AdRequest adRequest;
  private Context context;
  private String adUnitId;

  public AdManager(Context context) {
    this.context = context;
    // Reused by every banner load, while loadInterstitialAd builds a new one.
    adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
  }

  public void setAdUnitId(String s) {
    this.adUnitId = s;
  }

  public void loadBannerAd(View view) {
    final AdView adView = (AdView) view.findViewById(R.id.admob_layout);
    if (adView == null) {
      return;
    }

    // An empty id leaves the view's existing unit id in place.
    if (!TextUtils.isEmpty(adUnitId)) {
      adView.setAdUnitId(adUnitId);
    }

    // The banner becomes visible only after an ad loads. A failure hides it with GONE so it takes
    // no space.
    adView.setAdListener(new AdLogListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        adView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        adView.setVisibility(View.GONE);
      }
    });

    adView.loadAd(adRequest);
  }

  public void loadInterstitialAd() {
    // Each call replaces the previous interstitial, so isInterstitialLoaded reports only the
    // latest one.
    interstitialAd = new InterstitialAd(context);

    if (!TextUtils.isEmpty(adUnitId)) {
      interstitialAd.setAdUnitId(adUnitId);
    }

    adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
    interstitialAd.setAdListener(new AdLogListener());
    interstitialAd.loadAd(adRequest);
  }

  /**
   * Throws a NullPointerException if loadInterstitialAd has never run. Check isInterstitialLoaded
   * first.
   */
  public void showInterstitialAd() {
    interstitialAd.show();
  }

  public boolean isInterstitialLoaded() {
    return interstitialAd != null && interstitialAd.isLoaded();
  }

  /**
   * Deletes the app_webview folder beside the files directory. Any failure is swallowed.
   */
  public void clearWebViewCache() {
    try {
      String packageName = context.getFilesDir().getParent();
      String path = packageName + "/app_webview";
      File dir = new File(path);
      if (dir.isDirectory()) {
        FileOperations.delete(dir);
      }
    }
    catch (Throwable ex) {
    }
  }

  class AdLogListener extends AdListener {
    @Override
    public void onAdLoaded() {
      DebugLog.logDebug("Admob - onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
      // Only logs. Codes not listed here are ignored.
      switch (errorCode) {
        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
          DebugLog.logDebug("Admob - onAdFailedToLoad - ERROR_CODE_INTERNAL_ERROR");
          break;
        case AdRequest.ERROR_CODE_INVALID_REQUEST:
          DebugLog.logDebug("Admob - onAdFailedToLoad - ERROR_CODE_INVALID_REQUEST");
          break;
        case AdRequest.ERROR_CODE_NETWORK_ERROR:
          DebugLog.logDebug("Admob - onAdFailedToLoad - ERROR_CODE_NETWORK_ERROR");
          break;
        case AdRequest.ERROR_CODE_NO_FILL:
          DebugLog.logDebug("Admob - onAdFailedToLoad - ERROR_CODE_NO_FILL");
          break;
      }
    }

    @Override
    public void onAdOpened() {
      DebugLog.logDebug("Admob - onAdOpened");
    }

    @Override
    public void onAdClosed() {
      DebugLog.logDebug("Admob - onAdClosed");
    }

    @Override
    public void onAdLeftApplication() {
      DebugLog.logDebug("Admob - onAdLeftApplication");
    }
  }
}
