package com.telrovik.my.call.stub.nexiwave;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * STUB (not the app's code): stands in for the Nexiwave transcription server, which can't be had.
 * The setting "recordmycall.nexiwave.host" (system property, default "localhost") points
 * NexiwaveClient at this machine; then its requests are answered here, from the folder
 * "recordmycall.nexiwave.dir" (default <tmp>/nexiwave-stub), in the XML the client reads:
 * {@code <nexiwave><status>ok|error</status><message>..</message>...</nexiwave>}.
 * <ul>
 * <li>/register?firstName&amp;lastName&amp;email&amp;password: makes the account (Free plan, 60
 * minutes), or logs in to it; a known e-mail with another password is refused.</li>
 * <li>/plan?email&amp;password: the account's plan, allowed and used minutes.</li>
 * <li>/upload?email&amp;password&amp;title&amp;notes&amp;fileName&amp;length (seconds), with the
 * audio file: keeps the file and its title and notes, counts its minutes, answers recordingId,
 * url and uploadTime.</li>
 * </ul>
 * Accounts are kept in accounts/ (password as SHA-256), uploads in uploads/&lt;account&gt;/.
 */
public final class LocalNexiwave {
    private static final int FREE_MINUTES = 60;

    private LocalNexiwave() {
    }

    public static String host() {
        return System.getProperty("recordmycall.nexiwave.host", "localhost");
    }

    public static boolean isLocal() {
        return "localhost".equals(host()) || "127.0.0.1".equals(host());
    }

    public static File root() {
        File dir = new File(System.getProperty("recordmycall.nexiwave.dir",
                new File(System.getProperty("java.io.tmpdir"), "nexiwave-stub").getPath()));
        dir.mkdirs();
        return dir;
    }

    /** Answers one request (its URL, and the audio sent with an upload) with the server's XML. */
    public static synchronized InputStream open(String url, File audio) throws IOException {
        String path = url.replaceFirst("^[a-z]+://[^/]+", "").replaceFirst("\\?.*$", "");
        Map<String, String> q = query(url);
        String reply;
        try {
            reply = answer(path, q, audio);
        } catch (IllegalArgumentException e) {
            reply = "<status>error</status><message>" + xml(e.getMessage()) + "</message>";
        }
        return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><nexiwave>" + reply
                + "</nexiwave>").getBytes(StandardCharsets.UTF_8));
    }

    private static String answer(String path, Map<String, String> q, File audio) throws IOException {
        String email = q.get("email");
        String password = q.get("password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("E-mail and password are needed");
        }
        File accountFile = new File(dir("accounts"), URLEncoder.encode(email, "UTF-8") + ".properties");
        Properties account = load(accountFile);
        if (path.equals("/register") && account.isEmpty()) {
            account.setProperty("firstName", String.valueOf(q.get("firstName")));
            account.setProperty("lastName", String.valueOf(q.get("lastName")));
            account.setProperty("password", hash(password));
            account.setProperty("plan", "Free");
            account.setProperty("allowedMinutes", String.valueOf(FREE_MINUTES));
            account.setProperty("usedSeconds", "0");
            store(account, accountFile);
        }
        if (account.isEmpty()) {
            throw new IllegalArgumentException("No account for " + email);
        }
        if (!hash(password).equals(account.getProperty("password"))) {
            throw new IllegalArgumentException("Wrong password");
        }
        if (path.equals("/register")) {
            return "<status>ok</status><message>Welcome " + xml(account.getProperty("firstName")) + "</message>";
        }
        if (path.equals("/plan")) {
            return "<status>ok</status><message/>" + plan(account);
        }
        if (path.equals("/upload")) {
            if (audio == null || !audio.isFile()) {
                throw new IllegalArgumentException("No audio sent");
            }
            File uploads = dir("uploads/" + accountFile.getName().replace(".properties", ""));
            int id = uploads.list().length / 2 + 1;
            copy(audio, new File(uploads, id + "-" + q.get("fileName")));
            Properties recording = new Properties();
            String uploadTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
            recording.setProperty("title", String.valueOf(q.get("title")));
            recording.setProperty("notes", String.valueOf(q.get("notes")));
            recording.setProperty("uploadTime", uploadTime);
            store(recording, new File(uploads, id + ".properties"));
            long seconds = Long.parseLong(account.getProperty("usedSeconds")) + parse(q.get("length"));
            account.setProperty("usedSeconds", String.valueOf(seconds));
            store(account, accountFile);
            return "<status>ok</status><message/><recordingId>" + id + "</recordingId><url>"
                    + xml("https://" + host() + "/recordings/" + id) + "</url><uploadTime>" + uploadTime
                    + "</uploadTime>" + plan(account);
        }
        throw new IllegalArgumentException("Unknown request " + path);
    }

    private static String plan(Properties account) {
        long used = (Long.parseLong(account.getProperty("usedSeconds")) + 59) / 60;
        return "<plan>" + xml(account.getProperty("plan")) + "</plan><allowedAudioInMinutes>"
                + account.getProperty("allowedMinutes") + "</allowedAudioInMinutes><audioInUsedInMinutes>" + used
                + "</audioInUsedInMinutes>";
    }

    private static long parse(String number) {
        try {
            return Long.parseLong(number);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String url) throws IOException {
        Map<String, String> map = new HashMap<>();
        int start = url.indexOf('?');
        if (start >= 0) {
            for (String pair : url.substring(start + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static File dir(String name) {
        File dir = new File(root(), name);
        dir.mkdirs();
        return dir;
    }

    private static Properties load(File file) throws IOException {
        Properties p = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            }
        }
        return p;
    }

    private static void store(Properties p, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
        }
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xml(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
