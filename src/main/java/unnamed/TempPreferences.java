package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telrovik.my.call.R;

import java.util.HashMap;

import static unnamed.DebugLog.logDebug;
import static unnamed.DebugLog.logFormatted;
import static unnamed.DebugLog.logToFile;

public class TempPreferences extends BasePrefs {

    private static TempPreferences instance;

    private static final Object lock = new Object();

    public static TempPreferences getInstance(Context context) {

        synchronized (lock) {

            if (instance == null) {
                logDebug("-");
                instance = new TempPreferences(context.getApplicationContext());
            }
        }

        return instance;
    }

    private TempPreferences(Context context) {
        super(context, "temp_pref");

        logDebug("-");
    }

    public boolean isListenerStopRequested() {
        return this.prefs.getBoolean("Xu044OxLHa", false);
    }

    public void setListenerStopRequested(boolean value) {
        this.prefs.putBoolean("Xu044OxLHa", value);
    }

    public boolean isAutoStartEnabled() {
        return this.prefs.getBoolean("2Aktr21C33", true);
    }

    public void setAutoStartEnabled(boolean enabled) {
        this.prefs.putBoolean("2Aktr21C33", enabled);
    }

    public boolean isEnded() {

        boolean ended = this.prefs.getBoolean("9PG4A8fPXe", true);

        logFormatted("Ended: %s", ended);

        return ended;
    }

    public void setEnded(boolean ended) {

        logFormatted("Set ended: %s", ended);

        if (isEnded() != ended) {
            this.prefs.putBoolean("9PG4A8fPXe", ended);
        }
    }

    public int getSavedCount(int defaultValue) {
        return this.prefs.getInt("neBcnVD01X", defaultValue);
    }

    public void setSavedCount(int value) {
        this.prefs.putInt("neBcnVD01X", value);
    }

    public int getSavedValue(int defaultValue) {
        return this.prefs.getInt("0m06hT2rgs", defaultValue);
    }

    public void setSavedValue(int value) {
        this.prefs.putInt("0m06hT2rgs", value);
    }

    public long getLastDeleteTrashTime() {

        return getLongPref("C0pmz2A0n6",
                R.integer.default_storage_last_delete_trash_time);
    }

    public void setLastDeleteTrashTime(long time) {
        this.prefs.putLong("C0pmz2A0n6", time);
    }

    @Deprecated
    public long getLastPasscodeTime() {
        return SecurityPreferences.getInstance(context).getLastActiveTime();
    }

    @Deprecated
    public void setLastPasscodeTime(Long time) {
        SecurityPreferences.getInstance(context).setLastActiveTime(time);
    }

    @Deprecated
    public boolean isPasscodeTimedOut() {

        int expireMinutes = SecurityPreferences.getInstance(context).getPasscodeTimeout();
        long timeoutThreshold = expireMinutes * 60 * 1000;

        long lastTime = getLastPasscodeTime();
        long currentTime = System.currentTimeMillis();

        if (lastTime > currentTime) {

            setLastPasscodeTime(0L);

            return false;
        }

        if (expireMinutes < 1) {
            timeoutThreshold = 3000;
        }

        return lastTime + timeoutThreshold > System.currentTimeMillis();
    }

    public void updateLastPasscodeTime() {
        setLastPasscodeTime(System.currentTimeMillis());
    }

    public void setLastInterstitialShownNow() {
        this.prefs.putLong("S4RN9VvK8x", System.currentTimeMillis());
    }

    public long getLastInterstitialShownTime() {
        return this.prefs.getLong("S4RN9VvK8x");
    }

    public void setRecordEntry(long id, String entry) {
        this.prefs.putString("R6wipZB14t", id + "=-=-=-" + entry);
    }

    public void saveRecordMap(HashMap<Long, String> map) {

        int length = map.size();
        int i = 0;

        StringBuilder sb = new StringBuilder();

        for (Long id : map.keySet()) {

            sb.append(id).append("=-=-=-").append(map.get(id));

            if (i < length - 1) {
                sb.append("===---");
            }

            i++;
        }

        this.prefs.putString("R6wipZB14t", sb.toString());
    }

    public HashMap<Long, String> loadRecordMap() {

        HashMap<Long, String> map = new HashMap<>();
        String savedMap = this.prefs.getString("R6wipZB14t");

        if (TextUtils.isEmpty(savedMap)) {
            return null;
        }

        String[] mapEntries = savedMap.split("===---");

        for (String entry : mapEntries) {

            String[] keyVal = entry.split("=-=-=-");

            map.put(Long.parseLong(keyVal[0]), keyVal[1]);
        }

        return map;
    }

    public boolean hasRecordMap() {

        HashMap<Long, String> map = loadRecordMap();

        return map != null && map.size() > 0;
    }

    public void clearRecordMap() {
        this.prefs.remove("R6wipZB14t");
    }

    /** When RoutineService last ran its folder cleanups; 0 before the first one. */
    public long getLastRoutineRun() {
        return this.prefs.getLong("last_routine_run", 0L);
    }

    public void markRoutineRun() {
        this.prefs.putLong("last_routine_run", System.currentTimeMillis());
    }

    public long getLastBackupTime() {
        return this.prefs.getLong("Vnsf815106");
    }

    public void updateLastBackupTime() {
        this.prefs.putLong("Vnsf815106", System.currentTimeMillis());
    }

    @Override
    public void resetPrefs() {
        logToFile("Reset Preftemp");
        this.prefs.clear();
    }

}
