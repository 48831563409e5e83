/*
 * Downloads a picture on a new thread, saves it under a timestamped name in a folder on external
 * storage, asks the media scanner to index it, and posts a toast back to the main thread. The File
 * that download returns, or null, decides both whether the scan runs and which message is shown.
 */
package com.dorlerex.chexunshi.uitls;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a picture from the network into the phone's gallery folder.
 */
public class DonwloadSaveImg {

    /**
     * Downloads the image at url on a background thread into chexunshi/images on external
     * storage, registers it with the media scanner so the gallery shows it, and toasts the result
     * on the main thread.
     */
    public static void donwloadImg(final Context context, final String url) {
        // The application context is used so the background thread keeps no reference to the
        // caller's own context.
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File saved = download(url);
                if (saved != null) {
                    MediaScannerConnection.scanFile(app, new String[]{saved.getAbsolutePath()}, null, null);
                }
                // Toasts are shown from the main looper, so the result is posted there whether the
                // save worked or failed.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, saved != null ? "图片已保存至" + saved.getParent() : "图片保存失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static File download(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        File out = null;
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "chexunshi/images");
            // A folder that exists or can be created is required; otherwise nothing is fetched.
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Integer division accepts every 2xx code; 404 / 100 is 4, so it returns null before
            // any file is created.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            out = new File(dir, System.currentTimeMillis() + ".jpg");
            InputStream in = conn.getInputStream();
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            } finally {
                // Both streams are closed even when the copy throws, and the IOException still
                // reaches the catch below.
                os.close();
                in.close();
            }
            return out;
        } catch (IOException e) {
            // out is only set after a 2xx response, so earlier failures have no file to delete,
            // while a copy that fails partway removes its partial file.
            if (out != null) {
                out.delete();
            }
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
