package com.telrovik.my.call.stub.cloud;

import java.io.File;

/**
 * STUB (not the app's code): the setting that points the Dropbox and Google Drive clients at this
 * machine, and the local folder that stands in for both servers. The Dropbox API and Drive API
 * servers can't be had; when the system property "recordmycall.cloud.host" names this machine
 * ("localhost", the default) the real SDK clients get LocalDropboxRequestor / LocalDriveTransport,
 * which answer the calls the app makes from the folder ("recordmycall.cloud.dir", default
 * <tmp>/cloud-stub). Any other host leaves the SDKs' own network clients in place.
 */
public final class LocalCloud {
    private LocalCloud() {
    }

    public static boolean isLocal() {
        String host = System.getProperty("recordmycall.cloud.host", "localhost");
        return "localhost".equals(host) || "127.0.0.1".equals(host);
    }

    public static File root(String service) {
        File dir = new File(System.getProperty("recordmycall.cloud.dir",
                new File(System.getProperty("java.io.tmpdir"), "cloud-stub").getPath()), service);
        dir.mkdirs();
        return dir;
    }

    /** Bytes held under a folder, for the quota answers. */
    static long used(File dir) {
        long sum = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                sum += f.isDirectory() ? used(f) : f.length();
            }
        }
        return sum;
    }

    /** Fixed quota of the stand-in accounts: 2 GiB. */
    static final long QUOTA = 2L * 1024 * 1024 * 1024;

    public static com.dropbox.core.http.HttpRequestor dropboxRequestor(com.dropbox.core.http.HttpRequestor network) {
        return isLocal() ? new LocalDropboxRequestor() : network;
    }

    public static com.google.api.client.http.HttpTransport driveTransport(com.google.api.client.http.HttpTransport network) {
        return isLocal() ? new LocalDriveTransport(root("drive")) : network;
    }
}
