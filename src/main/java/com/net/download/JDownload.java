package com.net.download;

import android.os.Environment;

import com.dorlerex.chexunshi.uitls.AppModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The app's downloads: files go to chexunshi/download/ on external storage (the folder
 * FileActivity.filepath names), one thread per task, with pause and resume. The task records
 * (JDownloadinfo) are written by save() and read back by resume(), so finished files and
 * unfinished downloads are known again after a restart.
 */
public class JDownload {
    /**
     * Set only inside the synchronized shared(), so one instance exists per process.
     */
    private static JDownload instance;

    /** 当前所有下载任务（delete 换成新的列表，正在遍历旧列表的调用方不受影响） */
    public ArrayList<JDownloadTask> tasks = new ArrayList<JDownloadTask>();

    /**
     * Both paths are fixed when the instance is made, from the external storage root at that
     * moment.
     */
    private final File folder;
    private final File recordFile;
    private volatile JDownloadDelegate delegate;
    /**
     * Makes resume() read the records only once, so repeated calls do not add the same tasks
     * twice.
     */
    private boolean restored;

    private JDownload() {
        File root = Environment.getExternalStorageDirectory();
        folder = new File(root, "chexunshi/download");
        recordFile = new File(root, "chexunshi/.jdownload_tasks");
    }

    public static synchronized JDownload shared() {
        if (instance == null) {
            instance = new JDownload();
        }
        return instance;
    }

    /** Progress calls go to this delegate only; null silences them. */
    public void setDelegate(JDownloadDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Starts downloading url into the download folder as name, for the signed-in user. A task
     * already known for url is continued instead (unless it is running or finished).
     */
    public void submit(String name, String url) throws MalformedURLException {
        JDownloadTask task;
        // The lookup and the add share one lock, so two submits of the same url cannot both create
        // a task.
        synchronized (this) {
            task = find(url);
            if (task == null) {
                JDownloadinfo info = new JDownloadinfo();
                info.url = url;
                info.name = name;
                // The path comes from name alone, so two URLs submitted with the same name write
                // to the same file.
                info.filestring = new File(folder, name).getPath();
                info.userId = AppModel.getInstance().userId;
                info.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                task = new JDownloadTask(this, info);
                tasks.add(task);
                task.start();
                return;
            }
        }
        // A running task is left as it is. restart() takes the task's own lock, so it is called
        // outside this one.
        if (task.getType() != JDownloadType.LODDING) {
            task.restart();
        }
    }

    /**
     * Path of the finished download of url for that user, or "" when there is none or its file
     * is gone.
     */
    public synchronized String getFilePath(String url, String userId) {
        for (JDownloadTask task : tasks) {
            JDownloadinfo info = task.getInfo();
            // A null userId matches a finished download of any user.
            if (info.url.equals(url) && task.getType() == JDownloadType.FINISHED
                    && (userId == null || userId.equals(info.userId)) && task.getFile().exists()) {
                return info.filestring;
            }
        }
        return "";
    }

    /**
     * Reads the saved task records once per process. Downloads that were running when they were
     * saved come back as STOP, and finished ones whose file is gone are dropped.
     */
    public synchronized void resume() throws MalformedURLException {
        if (restored) {
            return;
        }
        restored = true;
        ArrayList<JDownloadinfo> saved = readRecords();
        for (JDownloadinfo info : saved) {
            // A task already in memory for this url takes precedence over its saved record.
            if (find(info.url) != null) {
                continue;
            }
            if (info.type == JDownloadType.FINISHED && !new File(info.filestring).exists()) {
                continue;
            }
            // No download thread outlives the process, so a saved running state can only mean an
            // interrupted transfer.
            if (info.type == JDownloadType.LODDING || info.type == JDownloadType.NORMAL) {
                info.type = JDownloadType.STOP;
            }
            tasks.add(new JDownloadTask(this, info));
        }
    }

    /**
     * Writes the records of all tasks; a failure to write is ignored (the tasks stay in memory).
     */
    public synchronized void save() {
        ArrayList<JDownloadinfo> records = new ArrayList<JDownloadinfo>();
        for (JDownloadTask task : tasks) {
            // The live state is copied into the record first, because a task changes its type
            // before its record.
            task.getInfo().type = task.getType();
            records.add(task.getInfo());
        }
        File dir = recordFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        ObjectOutputStream out = null;
        try {
            // The whole list replaces the file on each save; every JDownloadinfo must be
            // Serializable.
            out = new ObjectOutputStream(new FileOutputStream(recordFile));
            out.writeObject(records);
        } catch (IOException e) {
            // keep going without a saved copy
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * Deletes the downloaded file at filePath and forgets the tasks saving to it (a running one
     * is paused first), then saves the records. The task list is replaced, not changed in place,
     * so a caller walking the old list while deleting sees every entry.
     */
    public void delete(String filePath) {
        synchronized (this) {
            String path = new File(filePath).getPath();
            ArrayList<JDownloadTask> kept = new ArrayList<JDownloadTask>();
            for (JDownloadTask task : tasks) {
                // Both sides go through File.getPath(), so the given path is compared in the same
                // form as the stored one.
                if (task.getFile().getPath().equals(path)) {
                    task.pause();
                } else {
                    kept.add(task);
                }
            }
            tasks = kept;
        }
        // The file is removed outside the lock, after the task has left the list.
        new File(filePath).delete();
        save();
    }

    @SuppressWarnings("unchecked")
    private ArrayList<JDownloadinfo> readRecords() {
        if (!recordFile.exists()) {
            return new ArrayList<JDownloadinfo>();
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(recordFile));
            Object o = in.readObject();
            // Anything other than a list is ignored; the elements themselves are not checked here.
            if (o instanceof ArrayList) {
                return (ArrayList<JDownloadinfo>) o;
            }
        } catch (IOException e) {
            // unreadable records: start without them
        } catch (ClassNotFoundException e) {
            // records of another version: start without them
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
        return new ArrayList<JDownloadinfo>();
    }

    private JDownloadTask find(String url) {
        for (JDownloadTask task : tasks) {
            if (task.getUrlPath().equals(url)) {
                return task;
            }
        }
        return null;
    }

    void notifyStart(JDownloadTask task) {
        // The volatile field is read once, so a setDelegate(null) between the check and the call
        // cannot cause a NullPointerException.
        JDownloadDelegate d = delegate;
        if (d != null) {
            d.downloadStart(task);
        }
    }

    void notifyProgress(JDownloadTask task, float percent, float speed) {
        JDownloadDelegate d = delegate;
        if (d != null) {
            d.downloadProgress(task, percent, speed);
        }
    }

    void notifyEnd(JDownloadTask task, float percent) {
        JDownloadDelegate d = delegate;
        if (d != null) {
            d.downloadEnd(task, percent);
        }
    }
}
