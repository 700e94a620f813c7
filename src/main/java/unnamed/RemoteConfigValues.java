package unnamed;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telrovik.my.call.R;

/**
 * Reads Remote Config values by fixed keys.
 */
public class RemoteConfigValues {

    private FirebaseRemoteConfig remoteConfig;

    public RemoteConfigValues() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // With the XML defaults in place, each getter returns a defined value before any fetch has
        // completed.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    public long getInterstitialMinIntervalMs() {
        return remoteConfig.getLong("X99mfi7Qz1");
    }

    public long getRatingMinRecordLengthMs() {
        return remoteConfig.getLong("z14AJ8Bg3t");
    }

    public double getInterstitialChancePercent() {
        return remoteConfig.getDouble("xaQ7OkVjrD");
    }

    public long getInterstitialMinRecordCount() {
        return remoteConfig.getLong("fuyyW7yl4G");
    }

    public int getAdMinRecordCount() {
        // The cast keeps only the low 32 bits of the stored long.
        return (int) remoteConfig.getLong("S1PdqNm4s2");
    }

    public long getConfigLong4() {
        return remoteConfig.getLong("MmQqiFC8rI");
    }

    /** Title of the rating dialog (PlayerViewHolder); the same key getConfigLong4 reads. */
    public String getRatingTitle() {
        return remoteConfig.getString("MmQqiFC8rI");
    }

}
