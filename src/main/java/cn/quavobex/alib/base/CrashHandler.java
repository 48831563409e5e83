package cn.quavobex.alib.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

import cn.quavobex.service.RequesterCrash;

/**
 * Catches uncaught exceptions app-wide, reports them through RequesterCrash and then lets the
 * system's handler end the app as before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // how long the report may hold up the crash
    private static final long REPORT_WAIT = 5000;

    /**
     * Made lazily; getInstance is synchronized so only one instance is ever made.
     */
    private static CrashHandler sInstance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // init twice must not chain the handler to itself
        if (current != this) {
            // This is the handler that was set before init, and the crash is passed on to it after
            // the report.
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The report comes first, while the process is still alive to send it.
            report(ex);
        } catch (Throwable ignored) {
            // the report must never hide the crash itself
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler the process is ended here, so the app does not keep running
            // after the crash.
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Sends the crash on a worker thread (no network on the UI thread) and waits for it a
     * bounded time.
     */
    private void report(Throwable ex) throws InterruptedException {
        final RequesterCrash requester = new RequesterCrash();
        // Param is an inner class of RequesterCrash, so it is created through a requester
        // instance.
        RequesterCrash.Param param = requester.new Param();
        param.appType = "android";
        param.device = Build.MODEL;
        param.deviceName = Build.MANUFACTURER + " " + Build.DEVICE;
        param.deviceVersion = Build.VERSION.RELEASE;
        param.appVersion = appVersion();
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        param.error = trace.toString();
        requester.setParam(param);

        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                requester.sync();
            }
        }, "CrashHandler");
        sender.start();
        // Waits at most REPORT_WAIT (5 s); a slow or hanging request does not hold the crash
        // longer than that.
        sender.join(REPORT_WAIT);
    }

    private String appVersion() {
        if (mContext == null) {
            // Without init there is no context, and the version is sent as "".
            return "";
        }
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
