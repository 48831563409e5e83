// Stands in for Qiniu's upload SDK (com.qiniu:qiniu-android-sdk): form upload to the app's upload server.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Posts each file in one multipart/form-data request to the zone's upload URL (Zone.zone0:
 * UrlMgr.Server_upload), with the fields
 *
 *   token   the upload token           key     the storage key (left out when null)
 *   x:...   UploadOptions params       crc32   the file's CRC32 (when checkCrc)
 *   file    the file's bytes, with its name
 *
 * and expects HTTP 200 with a JSON object such as {"key": "...", "hash": "..."}; any other status
 * is a failure, whose JSON "error" text goes to ResponseInfo.error. Uploads run on a thread of
 * their own; progress and the completion are told on the main thread.
 */
public final class UploadManager {
    private static final int TIMEOUT_MS = 30000;
    private static final int CHUNK = 16 * 1024;

    private final Configuration mConfig;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        mConfig = config != null ? config : new Configuration.Builder().build();
    }

    public void put(String filePath, String key, String token,
            UpCompletionHandler completionHandler, UploadOptions options) {
        put(new File(filePath != null ? filePath : ""), key, token, completionHandler, options);
    }

    /**
     * Each file goes up in a single form request, however large, and a failure is not retried. The
     * Qiniu SDK switches to resumable block uploads above its size threshold and retries, also on
     * a backup host.
     */
    public void put(final File file, final String key, final String token,
            final UpCompletionHandler completionHandler, UploadOptions options) {
        final UploadOptions opts = options != null ? options
                : new UploadOptions(null, null, false, null, null);
        final String url = mConfig.zone.upUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject response = null;
                // A zero-length file is posted like any other, and a null token is sent as an
                // empty field. The Qiniu SDK fails both before any request, with its zero-size and
                // invalid-token results.
                if (!file.isFile() || !file.canRead()) {
                    info = new ResponseInfo(ResponseInfo.FILE_ERROR, "cannot read " + file);
                } else {
                    try {
                        String[] answer = post(url, file, key, token, opts);
                        int status = Integer.parseInt(answer[0]);
                        if (status == HttpURLConnection.HTTP_OK) {
                            response = new JSONObject(answer[1]);
                            info = new ResponseInfo(status, null);
                        } else {
                            info = new ResponseInfo(status, errorText(status, answer[1]));
                        }
                    } catch (CancelledException e) {
                        info = new ResponseInfo(ResponseInfo.CANCELLED, "cancelled by user");
                    } catch (IOException e) {
                        info = new ResponseInfo(ResponseInfo.NETWORK_ERROR, String.valueOf(e));
                    } catch (JSONException e) {
                        info = new ResponseInfo(HttpURLConnection.HTTP_OK, "answer is not JSON");
                    }
                }
                final ResponseInfo doneInfo = info;
                final JSONObject doneResponse = response;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completionHandler != null) {
                            completionHandler.complete(key, doneInfo, doneResponse);
                        }
                    }
                });
            }
        }, "UploadManager").start();
    }

    /** Returns the HTTP status and the answer's body. */
    private String[] post(String url, File file, final String key, String token,
            UploadOptions opts) throws IOException {
        String boundary = "----qiniu" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder head = new StringBuilder();
        field(head, boundary, "token", token != null ? token : "");
        if (key != null) {
            field(head, boundary, "key", key);
        }
        // Every params entry is sent under its own name. The Qiniu SDK sends only entries whose
        // names start with "x:" and whose values are not empty.
        if (opts.params != null) {
            for (Map.Entry<String, String> e : opts.params.entrySet()) {
                field(head, boundary, e.getKey(), e.getValue());
            }
        }
        if (opts.checkCrc) {
            field(head, boundary, "crc32", String.valueOf(crc32(file)));
        }
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"")
                .append(file.getName().replace("\"", "")).append("\"\r\n")
                .append("Content-Type: ")
                .append(opts.mimeType != null ? opts.mimeType : "application/octet-stream")
                .append("\r\n\r\n");
        byte[] headBytes = head.toString().getBytes("UTF-8");
        byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
        final long fileLength = file.length();

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(headBytes.length + fileLength + tailBytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(headBytes);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[CHUNK];
                long sent = 0;
                int lastPercent = -1;
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (opts.cancellationSignal != null && opts.cancellationSignal.isCancelled()) {
                        throw new CancelledException();
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    int percent = (int) (sent * 100 / Math.max(1, fileLength));
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress(opts.progressHandler, key, sent / (double) Math.max(1, fileLength));
                    }
                }
            } finally {
                in.close();
            }
            out.write(tailBytes);
            out.close();
            int status = conn.getResponseCode();
            InputStream body = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            return new String[] { String.valueOf(status), read(body) };
        } finally {
            conn.disconnect();
        }
    }

    private void progress(final UpProgressHandler handler, final String key, final double percent) {
        if (handler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.progress(key, Math.min(1.0, percent));
            }
        });
    }

    private static void field(StringBuilder out, String boundary, String name, String value) {
        out.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
                .append(value != null ? value : "").append("\r\n");
    }

    private static long crc32(File file) throws IOException {
        CRC32 crc = new CRC32();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[CHUNK];
            for (int n; (n = in.read(buf)) > 0; ) {
                crc.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return crc.getValue();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }

    /** The server's "error" text, else the body, else the status. */
    private static String errorText(int status, String body) {
        String text = body;
        try {
            text = new JSONObject(body).optString("error", body);
        } catch (JSONException e) {
            // not JSON: the body itself
        }
        return text.length() > 0 ? text : "HTTP " + status;
    }

    private static final class CancelledException extends IOException {
        private static final long serialVersionUID = 1L;
    }
}
