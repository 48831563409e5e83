// Stand-in for the support library's FileProvider (v4): serves files under configured roots as content:// URIs.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The roots come from the provider's manifest meta-data "android.support.FILE_PROVIDER_PATHS", an
 * XML resource whose children name a root each: root-path, files-path, cache-path, external-path,
 * external-files-path or external-cache-path, with the attributes name and path. A file is served
 * as content://authority/name/relative-path.
 */
public class FileProvider extends ContentProvider {

    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";
    private static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    private static final HashMap<String, Roots> sCache = new HashMap<String, Roots>();

    private Roots mRoots;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // Access goes through granted URI permissions only, as the files may be private.
        if (info.exported) {
            throw new SecurityException("Provider must not be exported");
        }
        if (!info.grantUriPermissions) {
            throw new SecurityException("Provider must grant uri permissions");
        }
        mRoots = getRoots(context, info.authority);
    }

    /**
     * Returns the content:// URI of file, which must lie under one of the provider's roots.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return getRoots(context, authority).getUriForFile(file);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        File file = mRoots.getFileForUri(uri);
        if (projection == null) {
            projection = COLUMNS;
        }
        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[i] = OpenableColumns.DISPLAY_NAME;
                values[i++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[i] = OpenableColumns.SIZE;
                values[i++] = file.length();
            }
        }
        String[] outCols = new String[i];
        Object[] outValues = new Object[i];
        System.arraycopy(cols, 0, outCols, 0, i);
        System.arraycopy(values, 0, outValues, 0, i);
        MatrixCursor cursor = new MatrixCursor(outCols, 1);
        cursor.addRow(outValues);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = mRoots.getFileForUri(uri);
        int dot = file.getName().lastIndexOf('.');
        if (dot >= 0) {
            String ext = file.getName().substring(dot + 1);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = mRoots.getFileForUri(uri);
        return file.delete() ? 1 : 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = mRoots.getFileForUri(uri);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    private static Roots getRoots(Context context, String authority) {
        synchronized (sCache) {
            Roots roots = sCache.get(authority);
            if (roots == null) {
                roots = parseRoots(context, authority);
                sCache.put(authority, roots);
            }
            return roots;
        }
    }

    private static Roots parseRoots(Context context, String authority) {
        Roots roots = new Roots(authority);
        ProviderInfo info = context.getPackageManager()
                .resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("No provider with authority " + authority);
        }
        XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(),
                META_DATA_FILE_PROVIDER_PATHS);
        if (in == null) {
            throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
        }
        try {
            int type;
            while ((type = in.next()) != XmlResourceParser.END_DOCUMENT) {
                if (type != XmlResourceParser.START_TAG) {
                    continue;
                }
                String tag = in.getName();
                String name = in.getAttributeValue(null, "name");
                String path = in.getAttributeValue(null, "path");
                File base = null;
                if ("root-path".equals(tag)) {
                    base = new File("/");
                } else if ("files-path".equals(tag)) {
                    base = context.getFilesDir();
                } else if ("cache-path".equals(tag)) {
                    base = context.getCacheDir();
                } else if ("external-path".equals(tag)) {
                    base = Environment.getExternalStorageDirectory();
                } else if ("external-files-path".equals(tag)) {
                    base = context.getExternalFilesDir(null);
                } else if ("external-cache-path".equals(tag)) {
                    base = context.getExternalCacheDir();
                }
                if (base != null) {
                    if (TextUtils.isEmpty(name)) {
                        throw new IllegalArgumentException("Name must not be empty");
                    }
                    roots.add(name, TextUtils.isEmpty(path) ? base : new File(base, path));
                }
            }
        } catch (Exception e) {
            // Catches every exception, so the IllegalArgumentException for an empty name arrives
            // wrapped in this one; the support library catches only IOException and
            // XmlPullParserException, so that error reaches the caller unwrapped.
            throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS, e);
        } finally {
            in.close();
        }
        return roots;
    }

    /**
     * The named roots of one authority.
     */
    private static class Roots {
        private final String mAuthority;
        private final Map<String, File> mRoots = new LinkedHashMap<String, File>();

        Roots(String authority) {
            mAuthority = authority;
        }

        void add(String name, File root) {
            try {
                mRoots.put(name, root.getCanonicalFile());
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + root, e);
            }
        }

        Uri getUriForFile(File file) {
            String path;
            try {
                path = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            // The deepest root that holds the file names it.
            Map.Entry<String, File> best = null;
            for (Map.Entry<String, File> root : mRoots.entrySet()) {
                String rootPath = root.getValue().getPath();
                // isUnder needs the file to equal the root or to follow it after a '/', so root
                // /a/b does not hold /a/bc; the support library checks a plain startsWith, which
                // accepts that sibling.
                if (isUnder(path, rootPath)
                        && (best == null || rootPath.length() > best.getValue().getPath().length())) {
                    best = root;
                }
            }
            if (best == null) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }
            String rootPath = best.getValue().getPath();
            String rest;
            if (rootPath.endsWith("/")) {
                rest = path.substring(rootPath.length());
            } else {
                // A file that is the root itself gives an empty rest here; the support library
                // takes substring(length + 1) and throws StringIndexOutOfBoundsException.
                rest = path.length() > rootPath.length() ? path.substring(rootPath.length() + 1) : "";
            }
            return new Uri.Builder().scheme("content").authority(mAuthority)
                    .encodedPath(Uri.encode(best.getKey()) + '/' + Uri.encode(rest, "/")).build();
        }

        File getFileForUri(Uri uri) {
            String path = uri.getEncodedPath();
            int split = path.indexOf('/', 1);
            // A path with no second '/' fails here with IllegalArgumentException; the support
            // library goes on to substring(1, -1) and throws StringIndexOutOfBoundsException.
            if (split < 0) {
                throw new IllegalArgumentException("Unable to find configured root for " + uri);
            }
            String name = Uri.decode(path.substring(1, split));
            String rest = Uri.decode(path.substring(split + 1));
            File root = mRoots.get(name);
            if (root == null) {
                throw new IllegalArgumentException("Unable to find configured root for " + uri);
            }
            File file = new File(root, rest);
            try {
                file = file.getCanonicalFile();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            // Uses the same boundary rule as getUriForFile, where the support library checks
            // startsWith alone.
            if (!isUnder(file.getPath(), root.getPath())) {
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
            return file;
        }

        private static boolean isUnder(String path, String rootPath) {
            if (rootPath.endsWith("/")) {
                return path.startsWith(rootPath);
            }
            return path.equals(rootPath) || path.startsWith(rootPath + "/");
        }
    }
}
