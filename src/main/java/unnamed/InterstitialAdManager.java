package unnamed;

import android.content.Context;
import android.view.View;

public class InterstitialAdManager extends BaseManager {
    private AdManager adLoader;

    public InterstitialAdManager(Context context) {
        super(context);
        adLoader = new AdManager(getContext());
    }

    public void setPlacement(String placementId) {
        adLoader.setAdUnitId(placementId);
    }

    /**
     * Shows an ad in the given view when the eligibility checks pass
     *
     * @param view
     */
    public void showAd(View view) {
        if (!passesGate()) {
            return;
        }

        try {
            adLoader.loadBannerAd(view);
        } catch (Exception ex) {
            DebugLog.logDebug(ex);
        }
    }

    private boolean passesGate() {
        if (!isEligible()) {
            return false;
        }

        return true;
    }

    public void preloadAd() {
        adLoader.loadInterstitialAd();
    }

    /**
     * Shows the interstitial ad if canShowAd() allows it and stores the time it was shown
     */
    public void tryShowAd() {
        if (!canShowAd()) {
            return;
        }

        adLoader.showInterstitialAd();
        // The time is stored only when canShowAd allowed the ad.
        presenter.getTempPreferences().setLastInterstitialShownNow();
    }

    /**
     * Checks interval, chance, record count and load state before showing the interstitial ad
     */
    public boolean canShowAd() {
        if (!isEligible()) {
            return false;
        }

        // Elapsed milliseconds since the last shown interstitial. With a 60000 ms interval, an ad
        // shown 30 s ago blocks another.
        long lastAdShownTime = TempPreferences.getInstance(getContext()).getLastInterstitialShownTime();
        long elapsedSinceLastAd = System.currentTimeMillis() - lastAdShownTime;
        if (elapsedSinceLastAd < presenter.getRemoteConfig().getInterstitialMinIntervalMs()) {
            return false;
        }

        // Passes with chance percent/100. For example, 25 passes about one call in four, 100 or
        // more always passes and 0 practically always blocks.
        if (Math.random() > (presenter.getRemoteConfig().getInterstitialChancePercent() / 100.0)) {
            return false;
        }

        // Records are counted again here, against the minimum, after isEligible counted them
        // against the required count.
        RecordDao dao = new RecordDao(getContext());
        int count = dao.countAll();

        if (count < presenter.getRemoteConfig().getInterstitialMinRecordCount()) {
            return false;
        }

        if (!adLoader.isInterstitialLoaded()) {
            return false;
        }

        return true;
    }

    /**
     * Shared by the banner and interstitial paths.
     */
    private boolean isEligible() {
        // Requires the recording service to be enabled
        if (!presenter.getDevicePreferences().isServiceRunning()) {
            return false;
        }

        // Requires an internet connection
        if (!NetworkHelper.isInternetConnected(getContext())) {
            return false;
        }

        RecordDao dao = new RecordDao(getContext());
        int count = dao.countAll();

        if (count < presenter.getRemoteConfig().getAdMinRecordCount()) {
            return false;
        }

        return true;
    }

    public void destroyAd() {
        adLoader.clearWebViewCache();
    }
}
