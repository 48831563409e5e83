package com.net.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * One download: a URL saved to a file of the download folder on a thread of its own. A paused,
 * stopped or failed task continues where it left off, asking the server for the rest with an
 * HTTP Range header; a server that ignores the range sends the whole file again.
 */
public class JDownloadTask implements Runnable {
    /**
     * Progress calls go out at most once per interval, not once per 8 KB block.
     */
    private static final long NOTIFY_INTERVAL_MS = 300;

    /** 当前状态 */
    public volatile JDownloadType type;

    private final JDownloadinfo info;
    private final URL url;
    private final JDownload owner;
    /**
     * Volatile, because pause() runs on another thread than the read loop that checks it.
     */
    private volatile boolean pauseRequested;
    /** restart() came while the paused thread was still winding down */
    private boolean restartRequested;
    private Thread thread;

    JDownloadTask(JDownload owner, JDownloadinfo info) throws MalformedURLException {
        this.owner = owner;
        this.info = info;
        this.url = new URL(info.url);
        this.type = info.type;
    }

    public URL getUrl() {
        return url;
    }

    /** The address as given when the task was submitted. */
    public String getUrlPath() {
        return info.url;
    }

    /** The file's name in the download folder. */
    public String getName() {
        return info.name;
    }

    public JDownloadType getType() {
        return type;
    }

    /** Whole percent done as text, e.g. "45". */
    public String getpercent() {
        return String.valueOf(info.progress);
    }

    /**
     * Stops the transfer after the current block; the part already saved is kept for restart().
     */
    public void pause() {
        // Only a starting or transferring task can pause; in other states the call does nothing.
        if (type == JDownloadType.LODDING || type == JDownloadType.NORMAL) {
            pauseRequested = true;
            type = JDownloadType.PAUSE;
            info.type = type;
        }
    }

    /**
     * Continues a paused, stopped or failed task; a finished one is fetched again only if its
     * file is gone.
     */
    public synchronized void restart() {
        if (type == JDownloadType.FINISHED && getFile().exists()) {
            return;
        }
        if (thread != null && thread.isAlive()) {
            // the paused thread starts a new run when it has stopped
            restartRequested = type == JDownloadType.PAUSE;
            return;
        }
        start();
    }

    synchronized void start() {
        pauseRequested = false;
        restartRequested = false;
        type = JDownloadType.NORMAL;
        info.type = type;
        thread = new Thread(this, "JDownload-" + info.name);
        thread.start();
    }

    JDownloadinfo getInfo() {
        return info;
    }

    File getFile() {
        return new File(info.filestring);
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        RandomAccessFile out = null;
        try {
            File file = getFile();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The bytes already on disk decide where the Range request starts.
            long have = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            long total;
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                // An unknown length (-1) counts as 0. Example: 1000 bytes on disk and 500 sent
                // gives a total of 1500.
                total = have + Math.max(0, conn.getContentLength());
            } else if (code == 416 && have > 0) {
                // nothing left to send: the file is already whole
                total = have;
            } else if (code / 100 == 2) {
                // The server ignored the range and sends the whole file, so writing starts over at
                // byte 0.
                have = 0;
                total = Math.max(0, conn.getContentLength());
            } else {
                throw new IOException("HTTP " + code);
            }
            type = JDownloadType.LODDING;
            info.type = type;
            info.contentLength = (int) total;
            setDone(have, total);
            owner.notifyStart(this);

            if (code != 416) {
                out = new RandomAccessFile(file, "rw");
                // Cuts off any bytes beyond have, which matters when a full resend overwrites an
                // older partial file.
                out.setLength(have);
                out.seek(have);
                InputStream in = conn.getInputStream();
                byte[] buf = new byte[8192];
                long lastNotify = System.currentTimeMillis();
                long bytesSinceNotify = 0;
                int n;
                // The flag is checked before each read, so a pause takes effect after the current
                // block.
                while (!pauseRequested && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    have += n;
                    bytesSinceNotify += n;
                    setDone(have, total);
                    long now = System.currentTimeMillis();
                    if (now - lastNotify >= NOTIFY_INTERVAL_MS) {
                        // Example: 60000 bytes in 300 ms gives 60000 / 1024 / 0.3 ≈ 195 KB/s.
                        float speed = bytesSinceNotify / 1024f / ((now - lastNotify) / 1000f);
                        owner.notifyProgress(this, info.progress, speed);
                        lastNotify = now;
                        bytesSinceNotify = 0;
                    }
                }
                in.close();
            }
            if (pauseRequested) {
                type = JDownloadType.PAUSE;
            } else {
                type = JDownloadType.FINISHED;
                // The header length may be 0 or partial, so the final size and 100% come from the
                // bytes actually written.
                info.contentLength = (int) have;
                setDone(have, have);
            }
        } catch (IOException e) {
            type = JDownloadType.END;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the data written so far stays on disk
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        info.type = type;
        boolean again;
        synchronized (this) {
            // Only a run that ended paused starts again. Doing this under the lock keeps restart()
            // from also starting a thread.
            again = restartRequested && type == JDownloadType.PAUSE;
            restartRequested = false;
            if (again) {
                start();
            }
        }
        // A restarted task sends no end call; the listener sees a new start instead.
        if (!again) {
            owner.notifyEnd(this, info.progress);
        }
    }

    private void setDone(long done, long total) {
        info.contentCurrentLength = (int) done;
        // Example: 450 of 1000 bytes gives 45. An unknown total gives 0, and the cap keeps
        // overruns at 100.
        int p = total > 0 ? (int) (done * 100 / total) : 0;
        info.progress = Math.min(100, p);
        info.percent = String.valueOf(info.progress);
    }

    @Override
    public String toString() {
        return info.name + " " + type + " " + info.progress + "%";
    }
}
