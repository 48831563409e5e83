package com.dorlerex.chexunshi.uitls;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a picture shown through Glide into the gallery folder: the file is taken from Glide's
 * disk cache (downloaded first if not cached), copied to chexunshi/images on external storage
 * and registered with the media scanner. When done it clears AppModel.isdownloading, which the
 * caller sets to allow one save at a time.
 */
public class GetImageCacheAsyncTask extends AsyncTask<String, Void, File> {
    private final Context context;

    public GetImageCacheAsyncTask(Context context) {
        // The application context is kept because the task may outlive the screen that started it.
        this.context = context.getApplicationContext();
    }

    @Override
    protected File doInBackground(String... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        try {
            // get() blocks until Glide has the file, which is allowed here only because
            // doInBackground runs off the main thread.
            File cached = Glide.with(context).load(params[0])
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            if (cached == null || !cached.exists()) {
                return null;
            }
            File dir = new File(Environment.getExternalStorageDirectory(), "chexunshi/images");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // The file is copied, not moved, because the cached file stays in Glide's cache.
            File out = new File(dir, System.currentTimeMillis() + ".jpg");
            InputStream in = new FileInputStream(cached);
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            } finally {
                os.close();
                in.close();
            }
            MediaScannerConnection.scanFile(context, new String[]{out.getAbsolutePath()}, null, null);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(File result) {
        // Cleared whether the save worked or not, so a failed save does not block the next one.
        AppModel.getInstance().isdownloading = false;
        Toast.makeText(context, result != null ? "图片已保存至" + result.getParent() : "图片保存失败",
                Toast.LENGTH_SHORT).show();
    }
}
