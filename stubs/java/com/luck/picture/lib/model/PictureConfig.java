// Stand-in for the picture picker's PictureConfig (com.luck.picture.lib): called members only.
package com.luck.picture.lib.model;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system's picker (ACTION_GET_CONTENT for pictures, or videos) with the settings given to
 * init, and hands the picked items to the callback as LocalMedia with local file paths. The result
 * comes back to a small fragment that openPhoto adds to the activity, so the activity's own
 * onActivityResult is not involved. Nothing is reported when the user picks nothing.
 */
public class PictureConfig {

    private static final String FRAGMENT_TAG = "com.luck.picture.lib.PictureConfig";
    private static final int REQUEST_PICK = 0x7C01;
    /** A compressed picture's longest side is at most this (it is halved until it fits). */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    private static PictureConfig sInstance;

    private FunctionConfig mConfig = new FunctionConfig();

    public interface OnSelectResultCallback {
        void onSelectSuccess(List<LocalMedia> resultList);
    }

    private PictureConfig() {
    }

    /**
     * The settings for the next openPhoto.
     */
    public static void init(FunctionConfig config) {
        getPictureConfig().mConfig = config;
    }

    public static PictureConfig getPictureConfig() {
        if (sInstance == null) {
            sInstance = new PictureConfig();
        }
        return sInstance;
    }

    /**
     * The system's content picker is opened here, where the library shows its own gallery screen.
     */
    public void openPhoto(Activity activity, OnSelectResultCallback callback) {
        PickerFragment fragment = new PickerFragment();
        fragment.mConfig = mConfig;
        fragment.mCallback = callback;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        // The picker starts now rather than on the next loop.
        fm.executePendingTransactions();
    }

    /**
     * Starts the system picker and receives its result. A fragment made again by the system (the
     * activity was recreated) has no callback and only removes itself.
     */
    public static class PickerFragment extends Fragment {
        FunctionConfig mConfig;
        OnSelectResultCallback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mConfig == null) {
                remove();
                return;
            }
            try {
                startActivityForResult(buildIntent(mConfig), REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                remove();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_PICK) {
                return;
            }
            List<LocalMedia> result = new ArrayList<LocalMedia>();
            Context context = getActivity();
            if (resultCode == Activity.RESULT_OK && data != null && context != null && mConfig != null) {
                result = toMedia(context, mConfig, pickedUris(data));
            }
            OnSelectResultCallback callback = mCallback;
            remove();
            if (callback != null && !result.isEmpty()) {
                callback.onSelectSuccess(result);
            }
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    static Intent buildIntent(FunctionConfig config) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(config.type == FunctionConfig.TYPE_VIDEO ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (config.selectMode == FunctionConfig.MODE_MULTIPLE && config.maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        if (data.getData() != null && !uris.contains(data.getData())) {
            uris.add(data.getData());
        }
        return uris;
    }

    static List<LocalMedia> toMedia(Context context, FunctionConfig config, List<Uri> uris) {
        int max = config.selectMode == FunctionConfig.MODE_SINGLE ? 1 : Math.max(1, config.maxSelectNum);
        List<LocalMedia> result = new ArrayList<LocalMedia>();
        // The system picker takes no limit, so picked items past max are dropped without notice.
        // The library's gallery instead stops the user at maxSelectNum.
        for (int i = 0; i < uris.size() && result.size() < max; i++) {
            String path = toPath(context, uris.get(i), i);
            if (path == null) {
                continue;
            }
            LocalMedia media = new LocalMedia();
            // enableCrop and copyMode are not read, so no crop step runs after picking as it does
            // in the library, and each item keeps the picked file's own path.
            media.setPath(path);
            media.setType(config.type);
            // compressFlag is not read. Every picture gets the same scaled JPEG copy, where the
            // library chooses between system and Luban compression by that flag.
            if (config.compress && config.type != FunctionConfig.TYPE_VIDEO) {
                String compressed = compress(context, path, i);
                if (compressed != null) {
                    media.setCompressPath(compressed);
                    media.setCompressed(true);
                }
            }
            result.add(media);
        }
        return result;
    }

    /**
     * A file path for the picked item: its own for file: URIs and media files, else a copy in the
     * cache directory.
     */
    private static String toPath(Context context, Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String data = queryString(context, uri, MediaStore.MediaColumns.DATA);
        if (data != null && new File(data).canRead()) {
            return data;
        }
        String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null || name.contains("/")) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            name = "pick_" + System.currentTimeMillis() + "_" + index + (ext == null ? "" : "." + ext);
        }
        File dir = new File(context.getCacheDir(), "picture_picker");
        File out = new File(dir, name);
        InputStream in = null;
        try {
            dir.mkdirs();
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            copy(in, out);
            return out.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static String queryString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // The provider does not have that column.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * A JPEG copy of the picture in the cache directory, scaled down to MAX_SIDE; a file that does
     * not decode as a picture is copied as it is.
     */
    private static String compress(Context context, String path, int index) {
        File dir = new File(context.getCacheDir(), "picture_compress");
        dir.mkdirs();
        File out = new File(dir, "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longest / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        OutputStream os = null;
        InputStream in = null;
        try {
            if (bitmap != null) {
                os = new FileOutputStream(out);
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
                bitmap.recycle();
            } else {
                in = new FileInputStream(path);
                copy(in, out);
            }
            return out.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(os);
            closeQuietly(in);
        }
    }

    private static void copy(InputStream in, File out) throws IOException {
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } finally {
            os.close();
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
