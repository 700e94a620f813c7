package com.telrovik.my.call.stub.cloud;

import com.dropbox.core.http.HttpRequestor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STUB (not the app's code): stands in for the Dropbox API servers (api.dropboxapi.com,
 * content.dropboxapi.com), which can't be had. The real dropbox-core-sdk client sends its requests
 * here instead of over the network (chosen by LocalCloud's host setting) and gets Dropbox-shaped
 * JSON back for the calls the app makes: users/get_current_account, users/get_space_usage,
 * files/list_folder and files/upload. Uploaded files are kept under a local folder. Any non-empty
 * bearer token is accepted; a missing one gets Dropbox's 401 invalid_access_token.
 */
public final class LocalDropboxRequestor extends HttpRequestor {
    private static final Pattern PATH = Pattern.compile("\"path\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private File root;

    LocalDropboxRequestor() {
    }

    @Override
    public Response doGet(String url, Iterable<Header> headers) throws IOException {
        return json(404, "{\"error_summary\":\"not_found\"}");
    }

    @Override
    public Uploader startPost(final String url, final Iterable<Header> headers) {
        return new Uploader() {
            private final ByteArrayOutputStream body = new ByteArrayOutputStream();

            @Override
            public OutputStream getBody() {
                return body;
            }

            @Override
            public void close() {
            }

            @Override
            public void abort() {
            }

            @Override
            public Response finish() throws IOException {
                return answer(url, headers, body.toByteArray());
            }
        };
    }

    @Override
    public Uploader startPut(String url, Iterable<Header> headers) {
        return startPost(url, headers);
    }

    private Response answer(String url, Iterable<Header> headers, byte[] body) throws IOException {
        root = LocalCloud.root("dropbox");   // the client is kept across sign-ins; the folder setting is read per call
        String token = header(headers, "Authorization");
        if (token == null || token.trim().equals("Bearer") || token.trim().isEmpty()) {
            return json(401, "{\"error_summary\":\"invalid_access_token/\",\"error\":{\".tag\":\"invalid_access_token\"}}");
        }
        String route = url.substring(url.indexOf("/2/") + 3);
        if (route.equals("users/get_current_account")) {
            return json(200, "{\"account_id\":\"dbid:00000000000000000000000000000000000\","
                    + "\"name\":{\"given_name\":\"Local\",\"surname\":\"User\",\"familiar_name\":\"Local\","
                    + "\"display_name\":\"Local User\",\"abbreviated_name\":\"LU\"},"
                    + "\"email\":\"dropbox@localhost\",\"email_verified\":true,\"disabled\":false,"
                    + "\"locale\":\"en\",\"referral_link\":\"http://localhost/referral\",\"is_paired\":false,"
                    + "\"account_type\":{\".tag\":\"basic\"},"
                    + "\"root_info\":{\".tag\":\"user\",\"root_namespace_id\":\"1\",\"home_namespace_id\":\"1\"}}");
        }
        if (route.equals("users/get_space_usage")) {
            return json(200, "{\"used\":" + LocalCloud.used(root)
                    + ",\"allocation\":{\".tag\":\"individual\",\"allocated\":" + LocalCloud.QUOTA + "}}");
        }
        if (route.equals("files/list_folder")) {
            File dir = file(path(new String(body, StandardCharsets.UTF_8)));
            if (!dir.isDirectory()) {
                return json(409, "{\"error_summary\":\"path/not_found/\",\"error\":{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}}");
            }
            StringBuilder entries = new StringBuilder();
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (entries.length() > 0) {
                        entries.append(',');
                    }
                    String p = relative(f);
                    entries.append(f.isDirectory()
                            ? "{\".tag\":\"folder\",\"name\":" + quote(f.getName()) + ",\"id\":\"id:" + Math.abs(p.hashCode())
                            + "\",\"path_lower\":" + quote(p.toLowerCase(Locale.ROOT)) + ",\"path_display\":" + quote(p) + "}"
                            : "{\".tag\":\"file\"," + fileFields(f).substring(1));
                }
            }
            return json(200, "{\"entries\":[" + entries + "],\"cursor\":\"local\",\"has_more\":false}");
        }
        if (route.equals("files/upload")) {
            File target = file(path(header(headers, "Dropbox-API-Arg")));
            target.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(target)) {
                out.write(body);
            }
            return json(200, fileFields(target));
        }
        return json(400, "{\"error_summary\":\"unknown route " + route + "\"}");
    }

    private String fileFields(File f) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = format.format(new Date(f.lastModified()));
        String p = relative(f);
        return "{\"name\":" + quote(f.getName()) + ",\"id\":\"id:" + Math.abs(p.hashCode()) + "\","
                + "\"client_modified\":\"" + time + "\",\"server_modified\":\"" + time + "\","
                + "\"rev\":\"" + String.format(Locale.US, "%016x", f.lastModified()) + "\",\"size\":" + f.length() + ","
                + "\"path_lower\":" + quote(p.toLowerCase(Locale.ROOT)) + ",\"path_display\":" + quote(p) + "}";
    }

    private File file(String path) {
        return new File(root, path.replace("..", ""));
    }

    private String relative(File f) {
        return f.getAbsolutePath().substring(root.getAbsolutePath().length()).replace(File.separatorChar, '/');
    }

    private static String path(String json) {
        Matcher m = PATH.matcher(json == null ? "" : json);
        return m.find() ? m.group(1).replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\") : "";
    }

    private static String header(Iterable<Header> headers, String key) {
        for (Header h : headers) {
            if (h.getKey().equalsIgnoreCase(key)) {
                return h.getValue();
            }
        }
        return null;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Response json(int code, String body) {
        Map<String, List<String>> headers = Collections.singletonMap("Content-Type",
                Collections.singletonList("application/json"));
        return new Response(code, new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), headers);
    }
}
