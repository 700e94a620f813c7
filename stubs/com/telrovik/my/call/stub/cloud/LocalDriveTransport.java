package com.telrovik.my.call.stub.cloud;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.http.LowLevelHttpResponse;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.testing.http.MockLowLevelHttpRequest;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.google.api.services.drive.model.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * STUB (not the app's code): stands in for the Google Drive v2 API server (www.googleapis.com),
 * which can't be had. The real google-api-services-drive client is built on this transport (chosen
 * by LocalCloud's host setting) and gets Drive-shaped JSON back for the calls the app makes: about,
 * files.list (q on title / mimeType / parent, maxResults and pageToken paging), files.insert of a
 * folder and the resumable media upload of a file. Files are kept in a local folder as
 * <id>.json (metadata) and <id>.bin (content). Any non-empty bearer token is accepted (it comes
 * from the GoogleAuthUtil stand-in, which names the picked account).
 */
public final class LocalDriveTransport extends HttpTransport {
    private static final JsonFactory JSON = GsonFactory.getDefaultInstance();
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private static final Map<String, File> PENDING = new HashMap<>();
    private final java.io.File root;

    LocalDriveTransport(java.io.File root) {
        this.root = root;
    }

    @Override
    protected LowLevelHttpRequest buildRequest(final String method, String url) {
        return new MockLowLevelHttpRequest(url) {
            @Override
            public LowLevelHttpResponse execute() throws IOException {
                try {
                    return answer(method, this);
                } catch (RuntimeException e) {
                    return respond(500, "{\"error\":{\"message\":" + JSON.toString(String.valueOf(e)) + "}}");
                }
            }
        };
    }

    private LowLevelHttpResponse answer(String method, MockLowLevelHttpRequest request) throws IOException {
        String auth = request.getFirstHeaderValue("Authorization");
        if (auth == null || auth.trim().length() <= "Bearer".length()) {
            return respond(401, "{\"error\":{\"code\":401,\"message\":\"Invalid Credentials\"}}");
        }
        String url = request.getUrl();
        String path = url.replaceFirst("^https?://[^/]+/", "").replaceFirst("\\?.*$", "");
        Map<String, String> query = query(url);
        byte[] body = body(request);
        if (path.equals("drive/v2/about")) {
            About about = new About().setName("Local Drive user")
                    .setUser(new User().setEmailAddress(auth.substring(auth.lastIndexOf(':') + 1)).setDisplayName("Local Drive user"))
                    .setQuotaBytesTotal(LocalCloud.QUOTA).setQuotaBytesUsedAggregate(LocalCloud.used(root));
            return respond(200, JSON.toString(about));
        }
        if (path.equals("drive/v2/files") && method.equals("GET")) {
            return respond(200, JSON.toString(list(query)));
        }
        if (path.equals("drive/v2/files") && method.equals("POST")) {
            return respond(200, JSON.toString(save(JSON.fromInputStream(new ByteArrayInputStream(body), File.class), null)));
        }
        if (path.equals("upload/drive/v2/files") && query.containsKey("upload_id")) {
            File metadata;
            synchronized (PENDING) {
                metadata = PENDING.remove(query.get("upload_id"));
            }
            if (metadata == null) {
                return respond(404, "{\"error\":{\"code\":404,\"message\":\"Upload not found\"}}");
            }
            return respond(200, JSON.toString(save(metadata, body)));
        }
        if (path.equals("upload/drive/v2/files") && "resumable".equals(query.get("uploadType"))) {
            String id = Long.toHexString(System.nanoTime());
            synchronized (PENDING) {
                PENDING.put(id, body.length == 0 ? new File()
                        : JSON.fromInputStream(new ByteArrayInputStream(body), File.class));
            }
            MockLowLevelHttpResponse response = new MockLowLevelHttpResponse().setStatusCode(200).setZeroContent();
            response.addHeader("Location", "https://www.googleapis.com/upload/drive/v2/files?uploadType=resumable&upload_id=" + id);
            return response;
        }
        return respond(404, "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
    }

    private synchronized File save(File metadata, byte[] content) throws IOException {
        String id = Long.toHexString(System.nanoTime());
        metadata.setId(id).setModifiedDate(new DateTime(System.currentTimeMillis()));
        if (metadata.getParents() == null) {
            metadata.setParents(new ArrayList<ParentReference>());
        }
        if (content != null) {
            try (FileOutputStream out = new FileOutputStream(new java.io.File(root, id + ".bin"))) {
                out.write(content);
            }
            metadata.setFileSize((long) content.length);
        }
        try (FileOutputStream out = new FileOutputStream(new java.io.File(root, id + ".json"))) {
            out.write(JSON.toByteArray(metadata));
        }
        return metadata;
    }

    private FileList list(Map<String, String> query) throws IOException {
        String q = query.containsKey("q") ? query.get("q") : "";
        String title = term(q, "title\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'");
        String parent = term(q, "'((?:[^'\\\\]|\\\\.)*)'\\s+in\\s+parents");
        boolean foldersOnly = q.contains("mimeType='" + FOLDER + "'");
        boolean noFolders = q.contains("mimeType!='" + FOLDER + "'");
        List<File> matches = new ArrayList<>();
        java.io.File[] files = root.listFiles();
        if (files != null) {
            for (java.io.File f : files) {
                if (!f.getName().endsWith(".json")) {
                    continue;
                }
                File item;
                try (InputStream in = new FileInputStream(f)) {
                    item = JSON.fromInputStream(in, File.class);
                }
                boolean folder = FOLDER.equals(item.getMimeType());
                if ((title != null && !title.equals(item.getTitle())) || (foldersOnly && !folder)
                        || (noFolders && folder) || (parent != null && !hasParent(item, parent))) {
                    continue;
                }
                matches.add(item);
            }
        }
        int start = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
        int size = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 100;
        int end = Math.min(matches.size(), start + size);
        FileList list = new FileList().setItems(new ArrayList<>(matches.subList(Math.min(start, end), end)));
        if (end < matches.size()) {
            list.setNextPageToken(String.valueOf(end));
        }
        return list;
    }

    private static boolean hasParent(File item, String parent) {
        if (item.getParents() != null) {
            for (ParentReference ref : item.getParents()) {
                if (parent.equals(ref.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String term(String q, String regex) {
        Matcher m = Pattern.compile(regex).matcher(q);
        return m.find() ? m.group(1).replace("\\'", "'").replace("\\\\", "\\") : null;
    }

    private static Map<String, String> query(String url) throws IOException {
        Map<String, String> map = new HashMap<>();
        int i = url.indexOf('?');
        if (i >= 0) {
            for (String pair : url.substring(i + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static byte[] body(MockLowLevelHttpRequest request) throws IOException {
        if (request.getStreamingContent() == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        request.getStreamingContent().writeTo(out);
        byte[] bytes = out.toByteArray();
        if ("gzip".equals(request.getContentEncoding()) || "gzip".equals(request.getFirstHeaderValue("Content-Encoding"))) {
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    plain.write(buffer, 0, n);
                }
            }
            bytes = plain.toByteArray();
        }
        return bytes;
    }

    private static LowLevelHttpResponse respond(int code, String json) {
        return new MockLowLevelHttpResponse().setStatusCode(code)
                .setContentType("application/json; charset=UTF-8").setContent(json);
    }
}
