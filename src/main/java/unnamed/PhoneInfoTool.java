/*
 * Gathers telephony and build properties of the device into public string fields and renders them
 * as text. The constructor sets sdk first, because both collect methods branch on it and
 * collectBuildInfo maps it to a version name. collectInfo runs the telephony collector, then the
 * build collector, then returns the short summarize text, while toString lists every field. Fields
 * that no method here assigns, such as neighbouringCellInfo, informationAll, hasIccCard,
 * bootloader, manufacturer and sdkInt, keep their defaults of null or 0. Values stay until the
 * next collect call overwrites them.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneInfoTool {
    private Context context;

    /**
     * currentContext must be a Context or the cast throws ClassCastException. sdk is read here so
     * that it is set before any collect method tests it.
     */
    public PhoneInfoTool(Object currentContext) {
        context = (Context) currentContext;
        initSdkVersion();
    }

    /**
     * collectBuildInfo sets versionCode, which summarize prints, so it must run before summarize.
     * Its own return value, the full toString dump, is dropped, so callers get only the brand,
     * model and version lines.
     */
    public String collectInfo() {
        collectTelephonyInfo();
        collectBuildInfo();
        return summarize();
    }

    /**
     * Build.VERSION.SDK holds the API level as a string. If it is null or empty, sdk becomes -1,
     * which passes both the sdk < 4 and sdk < 8 checks and maps to "ELSE(-1)". A non-numeric
     * string makes parseInt throw NumberFormatException out of the constructor. The constructor
     * ignores the return value and relies on the field.
     */
    private int initSdkVersion() {
        if (android.os.Build.VERSION.SDK != null && !android.os.Build.VERSION.SDK.equalsIgnoreCase("")) {
            sdk = (Integer.parseInt(android.os.Build.VERSION.SDK));
        } else {
            sdk = -1;
        }
        return sdk;
    }

    public void collectTelephonyInfo() {
        // Each getter's result is stored as returned, so a null from the platform shows as "null"
        // in toString. The device ID, line number, SIM serial and subscriber ID getters need
        // phone-state permission. Without it they throw SecurityException, which nothing here
        // catches.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        deviceId = telephonyManager.getDeviceId();
        deviceSoftwareVersion = telephonyManager.getDeviceSoftwareVersion();
        line1Number = telephonyManager.getLine1Number();

        networkCountryIso = telephonyManager.getNetworkCountryIso();
        networkOperator = telephonyManager.getNetworkOperator();
        networkOperatorName = telephonyManager.getNetworkOperatorName();
        // The integer codes are turned into "NAME(code)" strings by the helpers below, so the raw
        // number is kept even when the name is unknown.
        networkType = networkTypeName(telephonyManager.getNetworkType());
        phoneType = phoneTypeName(telephonyManager.getPhoneType());

        simCountryIso = telephonyManager.getSimCountryIso();
        simOperator = telephonyManager.getSimOperator();
        simOperatorName = telephonyManager.getSimOperatorName();
        simSerialNumber = telephonyManager.getSimSerialNumber();
        simState = simStateName(telephonyManager.getSimState());
        subscriberId = telephonyManager.getSubscriberId();

        voicemailAlphaTag = telephonyManager.getVoiceMailAlphaTag();
        voiceMailNumber = telephonyManager.getVoiceMailNumber();

        if (sdk < 4) {
            discard(hasIccCard);
        }
        // Stored as the text "True" or "False" rather than as a boolean.
        isNetworkRoaming = booleanToString(telephonyManager.isNetworkRoaming());
    }

    // Intentionally does nothing.
    private void discard(String str) {
    }

    /**
     * Compares the code with each listed NETWORK_TYPE_ constant in turn and appends the number in
     * parentheses. For example, 1 matches GPRS and gives "NETWORK_TYPE_GPRS(1)", while a code not
     * listed, such as 13, gives "ELSE(13)".
     */
    private String networkTypeName(int param) {
        String networkTypeResult = "";

        networkTypeResult += (param == TelephonyManager.NETWORK_TYPE_UNKNOWN) ? "NETWORK_TYPE_UNKNOWN"
                : (param == TelephonyManager.NETWORK_TYPE_GPRS) ? "NETWORK_TYPE_GPRS"
                        : (param == TelephonyManager.NETWORK_TYPE_EDGE) ? "NETWORK_TYPE_EDGE"
                                : (param == TelephonyManager.NETWORK_TYPE_UMTS) ? "NETWORK_TYPE_UMTS"
                                        : (param == TelephonyManager.NETWORK_TYPE_HSDPA) ? "NETWORK_TYPE_HSDPA"
                                                : (param == TelephonyManager.NETWORK_TYPE_HSUPA) ? "NETWORK_TYPE_HSUPA"
                                                        : (param == TelephonyManager.NETWORK_TYPE_HSPA) ? "NETWORK_TYPE_HSPA"
                                                                : (param == TelephonyManager.NETWORK_TYPE_CDMA) ? "NETWORK_TYPE_CDMA"
                                                                        : (param == TelephonyManager.NETWORK_TYPE_EVDO_0) ? "NETWORK_TYPE_EVDO_0"
                                                                                : (param == TelephonyManager.NETWORK_TYPE_EVDO_A) ? "NETWORK_TYPE_EVDO_A"
                                                                                        : (param == TelephonyManager.NETWORK_TYPE_1xRTT) ? "NETWORK_TYPE_1xRTT"
                                                                                                : "ELSE";

        networkTypeResult += "(" + param + ")";
        return networkTypeResult;
    }

    /**
     * Same shape as networkTypeName. 1 gives "PHONE_TYPE_GSM(1)", and an unlisted value such as 3
     * gives "ELSE(3)".
     */
    private String phoneTypeName(int param) {
        String phoneTypeResult = "";

        phoneTypeResult += (param == TelephonyManager.PHONE_TYPE_NONE) ? "PHONE_TYPE_NONE"
                : (param == TelephonyManager.PHONE_TYPE_GSM) ? "PHONE_TYPE_GSM"
                        : (param == TelephonyManager.PHONE_TYPE_CDMA) ? "PHONE_TYPE_CDMA"
                                : "ELSE";

        phoneTypeResult += "(" + param + ")";
        return phoneTypeResult;
    }

    /**
     * 5 gives "SIM_STATE_READY(5)", and any state code not listed here gives "ELSE(n)".
     */
    private String simStateName(int param) {
        String simStateResult = "";

        simStateResult += (param == TelephonyManager.SIM_STATE_UNKNOWN) ? "SIM_STATE_UNKNOWN"
                : (param == TelephonyManager.SIM_STATE_ABSENT) ? "SIM_STATE_ABSENT"
                        : (param == TelephonyManager.SIM_STATE_PIN_REQUIRED) ? "SIM_STATE_PIN_REQUIRED"
                                : (param == TelephonyManager.SIM_STATE_PUK_REQUIRED) ? "SIM_STATE_PUK_REQUIRED"
                                        : (param == TelephonyManager.SIM_STATE_NETWORK_LOCKED) ? "SIM_STATE_NETWORK_LOCKED"
                                                : (param == TelephonyManager.SIM_STATE_READY) ? "SIM_STATE_READY"
                                                        : "ELSE";

        simStateResult += "(" + param + ")";
        return simStateResult;
    }

    /**
     * Produces capitalised "True" or "False", not Java's "true" or "false".
     */
    private String booleanToString(boolean param) {

        String booleanResult = "";

        booleanResult += param == true ? "True" : "False";

        return booleanResult;
    }

    /**
     * Copies the static Build constants into fields. Build.TIME, in milliseconds, is rendered as
     * an abbreviated English month, day and year, then 12-hour time with an AM/PM marker. The
     * result is the full multi-line toString dump.
     */
    public String collectBuildInfo() {

        board = Build.BOARD;
        brand = Build.BRAND;
        device = Build.DEVICE;
        display = Build.DISPLAY;
        fingerprint = android.os.Build.FINGERPRINT;
        host = android.os.Build.HOST;
        buildId = Build.ID;
        model = android.os.Build.MODEL;
        product = Build.PRODUCT;
        tags = Build.TAGS;
        buildTime = DateTimeFormatUtil.formatMillis(Build.TIME, "MMM d yyyy - h:mm a");
        type = android.os.Build.TYPE;
        user = android.os.Build.USER;

        incremental = Build.VERSION.INCREMENTAL;
        release = Build.VERSION.RELEASE;
        // Relies on sdk having been set by the constructor. With sdk at -1 this yields "ELSE(-1)".
        versionCode = versionCodeName(sdk);

        // Only reachable in SDK < 4
        if (sdk < 4) {
            discard(cpuAbi);
            discard(manufacturer);
            discard(manufacturer);
            discard(codename);
        }

        // Only reachable in SDK < 8
        if (sdk < 8) {
            discard(bootloader);
            discard(cpuAbi2);
            discard(hardware);
            discard(radio);
            discard(unknown);
        }

        return this.toString();
    }

    /**
     * The first matching VERSION_CODES constant wins; since the constants are distinct, the order
     * does not change the result. For example, sdk 8 gives "FROYO(8)" and 11 gives
     * "HONEYCOMB(11)". Any other level, including those above 11, gives "ELSE(n)" unless it equals
     * CUR_DEVELOPMENT.
     */
    private String versionCodeName(int param) {
        String versionCodeResult = "";

        versionCodeResult += (param == android.os.Build.VERSION_CODES.BASE) ? "BASE"
                : (param == android.os.Build.VERSION_CODES.BASE_1_1) ? "BASE_1_1"
                        : (param == android.os.Build.VERSION_CODES.CUPCAKE) ? "CUPCAKE"
                                : (param == android.os.Build.VERSION_CODES.CUR_DEVELOPMENT) ? "CUR_DEVELOPMENT"
                                        : (param == android.os.Build.VERSION_CODES.DONUT) ? "DONUT"
                                                : (param == android.os.Build.VERSION_CODES.ECLAIR) ? "ECLAIR"
                                                        : (param == android.os.Build.VERSION_CODES.ECLAIR_0_1) ? "ECLAIR_0_1"
                                                                : (param == android.os.Build.VERSION_CODES.ECLAIR_MR1) ? "ECLAIR_MR1"
                                                                        : (param == android.os.Build.VERSION_CODES.FROYO) ? "FROYO"
                                                                                : (param == android.os.Build.VERSION_CODES.GINGERBREAD) ? "GINGERBREAD"
                                                                                        : (param == android.os.Build.VERSION_CODES.GINGERBREAD_MR1) ? "GINGERBREAD_MR1"
                                                                                                : (param == android.os.Build.VERSION_CODES.HONEYCOMB) ? "HONEYCOMB"
                                                                                                        : "ELSE";

        versionCodeResult += "(" + param + ")";

        return versionCodeResult;
    }

    /**
     * Every field is written on its own line that begins with ", ", inside "[...]", and unassigned
     * fields print as null or 0. Some labels differ from the field names, for example id for
     * buildId, time for buildTime, subcriberId and manufactur, so anything parsing this text must
     * match the labels as written.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("PhoneInformationTool ");

        // Telephony
        builder.append("[deviceId=" + deviceId);
        builder.append("\n, deviceSoftwareVersion=" + deviceSoftwareVersion);
        builder.append("\n, line1Number=" + line1Number);
        builder.append("\n, neighbouringCellInfo=" + neighbouringCellInfo);

        builder.append("\n, networkCountryISO=" + networkCountryIso);
        builder.append("\n, networkOperator=" + networkOperator);
        builder.append("\n, networkOperatorName=" + networkOperatorName);
        builder.append("\n, networkType=" + networkType);
        builder.append("\n, phoneType=" + phoneType);

        builder.append("\n, simCountryISO=" + simCountryIso);
        builder.append("\n, simOperator=" + simOperator);
        builder.append("\n, simOperatorName=" + simOperatorName);
        builder.append("\n, simSerialNumber=" + simSerialNumber);
        builder.append("\n, simState=" + simState);
        builder.append("\n, subcriberId=" + subscriberId);

        builder.append("\n, voicemailAlphaTag=" + voicemailAlphaTag);
        builder.append("\n, voiceMailNumber=" + voiceMailNumber);
        builder.append("\n, hasIccCard=" + hasIccCard);
        builder.append("\n, isNetworkRoaming=" + isNetworkRoaming);

        builder.append("\n, informationAll=" + informationAll);

        builder.append("\n, board=" + board);
        builder.append("\n, bootloader=" + bootloader);
        builder.append("\n, brand=" + brand);
        builder.append("\n, cpu_abi=" + cpuAbi);
        builder.append("\n, cpu_abi2=" + cpuAbi2);
        builder.append("\n, device=" + device);
        builder.append("\n, display=" + display);
        builder.append("\n, fingerprint=" + fingerprint);
        builder.append("\n, hardware=" + hardware);
        builder.append("\n, host=" + host);
        builder.append("\n, id=" + buildId);
        builder.append("\n, manufactur=" + manufacturer);
        builder.append("\n, model=" + model);
        builder.append("\n, product=" + product);
        builder.append("\n, radio=" + radio);
        builder.append("\n, tags=" + tags);
        builder.append("\n, time=" + buildTime);
        builder.append("\n, type=" + type);
        builder.append("\n, unknown=" + unknown);
        builder.append("\n, user=" + user);

        builder.append("\n, codename=" + codename);
        builder.append("\n, incremental=" + incremental);
        builder.append("\n, release=" + release);
        builder.append("\n, sdk=" + sdk);
        builder.append("\n, sdk_int=" + sdkInt);
        builder.append("\n, version_code=" + versionCode);
        builder.append("]");

        return builder.toString();
    }

    /**
     * Only build fields and sdk are included, each followed by a newline. If this is called before
     * collectBuildInfo, those fields print as null, while sdk already holds the constructor's
     * value.
     */
    public String summarize() {
        String info = "Phone Information: \n";

        info += "brand=" + brand + "\n";
        info += "model=" + model + "\n";
        info += "product=" + product + "\n";
        info += "user=" + user + "\n";
        info += "incremental=" + incremental + "\n";
        info += "release=" + release + "\n";
        info += "sdk=" + sdk + "\n";
        info += "version_code=" + versionCode + "\n";

        return info;
    }

    public String deviceId;
    public String deviceSoftwareVersion;
    public String line1Number;
    public String neighbouringCellInfo;
    public String networkCountryIso;
    public String networkOperator;
    public String networkOperatorName;
    public String networkType;
    public String phoneType;
    public String simCountryIso;
    public String simOperator;
    public String simOperatorName;
    public String simSerialNumber;
    public String simState;
    public String subscriberId;
    public String voicemailAlphaTag;
    public String voiceMailNumber;
    public String hasIccCard;
    public String isNetworkRoaming;

    public String informationAll;

    public String board;
    public String bootloader;
    public String brand;
    public String cpuAbi;
    public String cpuAbi2;
    public String device;
    public String display;
    public String fingerprint;
    public String hardware;
    public String host;
    public String buildId;
    public String manufacturer;
    public String model;
    public String product;
    public String radio;
    public String tags;
    public String buildTime;
    public String type;
    public String unknown;
    public String user;

    public String codename;
    public String incremental;
    public String release;
    /**
     * Set once by the constructor from Build.VERSION.SDK, or -1 when that is empty or null.
     */
    public int sdk;
    /**
     * No method here assigns this, so it stays 0.
     */
    public int sdkInt;
    public String versionCode;
}
