/*
 * Shows a centred popup offering an app update built from one of four version response types,
 * downloads the package file on a background thread, and hands it to the system installer. The
 * constructor fills the view through setUpdate, which also sets isCompelUp from the force flag.
 * The update button either checks the unknown-sources permission and starts downloadApk, or, once
 * a download is running, sets interceptFlag to stop it and closes the popup. The download thread
 * writes to saveFileName and posts progress and completion messages to mHandler, which updates the
 * progress bar or calls installApk. Show and Hidden keep AppModel's shared isPopShow flag in step
 * with the popup.
 */
package com.dorlerex.chexunshi.versionupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.pelsanex.core.BasicActivity;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.response.AutoLoginResponse;
import com.dorlerex.service.response.LoginResponse;
import com.dorlerex.service.response.VersionsCheckResponse;
import com.dorlerex.service.response.VersionsResponse;
import com.tencent.qcloud.timchat.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class VersionUpdatePopupWindow extends PopupWindow {

    /**
     * The window that is actually shown. All showing, dismissing and touch settings go through
     * this inner window, not through the inherited PopupWindow.
     */
    private PopupWindow pop;
    private int h;
    private int w;
    private VersionUpdateComp popView;
    private BasicActivity activity;
    /**
     * True when the server's force flag is "1". A forced update hides the ignore button, and
     * cancelling it finishes the activity instead of notifying the listener.
     */
    private boolean isCompelUp = false;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_UPDATE = 1;
    /**
     * Set on the main thread to end the download loop. The download thread checks it after each
     * chunk is written.
     */
    private boolean interceptFlag = false;
    /**
     * Percentage written by the download thread and read by mHandler when it handles DOWN_UPDATE.
     */
    private int progress;
    private String apkUrl = "";
    /**
     * Becomes true once a download starts. It turns the update button into a cancel button and
     * changes what a dismissal does.
     */
    private boolean isDown = false;
    private String savePath;
    private String saveFileName;

    public VersionUpdatePopupWindow(final BasicActivity activity, Object version) {
        this.activity = activity;
        // The update is kept in the app's own folder, not in shared storage open to every app.
        savePath = activity.getExternalFilesDir(null) + "/";
        saveFileName = savePath + "chexunshi.apk";
        popView = new VersionUpdateComp(activity);
        setUpdate(version);
        // The popup takes four fifths of the screen width and five eighths of its height. On a
        // 1080x1920 screen that gives w = 864 and h = 1200.
        w = (int) (activity.SCREEN_WIDTH / 5f * 4f);
        h = (int) (activity.SCREEN_HEIGHT / 8f * 5f);
        pop = new PopupWindow(popView.getView(), w, h, false);
        pop.setAnimationStyle(R.style.popwin_anim_style);
        pop.setFocusable(false);
        pop.setOutsideTouchable(false);
        pop.setTouchable(true);
        final boolean fisCompelUp = isCompelUp;
        // Returning true consumes ACTION_OUTSIDE events. Every other touch returns false, so the
        // popup's own views handle it.
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });

        // Runs on every dismissal, including the one made by Hidden. If a download was started, it
        // stops the loop, and for a forced update it finishes the activity. In every case it then
        // restores the activity's background to full opacity and calls the listener. The activity
        // must be an NActivity because of the cast, and setListener must have been called first,
        // because listener is used without a null check.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isDown) {
                    interceptFlag = true;
                    Hidden();
                    if (isCompelUp) {
                        activity.finish();
                    }else {
                        listener.close();
                    }
                }

                ((NActivity) activity).backgroundAlpha(1f);
                listener.close();
            }
        });
        // The ignore button is visible only for non-forced updates. It notifies the listener and
        // then dismisses the popup.
        popView.mIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.close();
                Hidden();
            }
        });
        popView.mNowupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.setFocusable(false);
                // On Android 8 and above, if the app may not install unknown packages, a toast is
                // shown and the permission settings screen is opened. That step also finishes the
                // activity, so no download starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean b = activity.getPackageManager().canRequestPackageInstalls();
                        if (b) {
                        } else {
                            //申请权限
                            Toast.makeText(activity,"请开启未知应用安装权限",Toast.LENGTH_SHORT).show();
                            startInstallPermissionSettingActivity();
                            return;
                        }
                    }
                }
                // A second press acts as cancel. interceptFlag ends the download loop, and a
                // forced update closes the activity rather than returning to it.
                if (isDown) {
                    interceptFlag = true;
                    Hidden();
                    if (isCompelUp) {
                        activity.finish();
                    }else {
                        listener.close();
                    }
                }else {
                    // A first press marks the download as started, shows the progress bar, hides
                    // the ignore button, relabels the button as cancel and starts the thread.
                    isDown = true;
                    popView.mProgressbar.setVisibility(View.VISIBLE);
                    popView.mIgnore.setVisibility(View.GONE);
                    popView.mNowupdate.setText("取消");
                    downloadApk();
                }
            }
        });
    }

    /**
     * Each of the four accepted types carries Version, Desc, Url and IsForce. Any other object
     * leaves the texts unchanged and apkUrl empty. IsForce "2" shows the ignore button, and "1"
     * hides it and sets isCompelUp. Any other value leaves isCompelUp false. IsForce must be
     * non-null for a matched type, because equals is called on it.
     */
    private void setUpdate(Object version) {
        if (version instanceof AutoLoginResponse.Version){
            AutoLoginResponse.Version version1 = (AutoLoginResponse.Version)version;
            popView.mTitle.setText("发现新版本("+version1.Version+")");
            popView.mInfo.setText(version1.Desc);
            apkUrl = version1.Url;
            if (version1.IsForce.equals("2")){
                isCompelUp = false;
                popView.mIgnore.setVisibility(View.VISIBLE);
                popView.mNowupdate.setText("立即更新");
            }else if (version1.IsForce.equals("1")){
                isCompelUp = true;
                popView.mIgnore.setVisibility(View.GONE);
                popView.mNowupdate.setText("立即更新");
            }
        }else if (version instanceof LoginResponse.Version){

            LoginResponse.Version version1 = (LoginResponse.Version)version;
            popView.mTitle.setText("发现新版本("+version1.Version+")");
            popView.mInfo.setText(version1.Desc);
            apkUrl = version1.Url;
            if (version1.IsForce.equals("2")){
                isCompelUp = false;
                popView.mIgnore.setVisibility(View.VISIBLE);
                popView.mNowupdate.setText("立即更新");
            }else if (version1.IsForce.equals("1")){
                isCompelUp = true;
                popView.mIgnore.setVisibility(View.GONE);
                popView.mNowupdate.setText("立即更新");
            }
        }else if (version instanceof VersionsResponse.VersionsItem){
            VersionsResponse.VersionsItem item = (VersionsResponse.VersionsItem) version;
            popView.mTitle.setText("发现新版本("+item.Version+")");
            popView.mInfo.setText(item.Desc);
            apkUrl = item.Url;
            if (item.IsForce.equals("2")){
                isCompelUp = false;
                popView.mIgnore.setVisibility(View.VISIBLE);
                popView.mNowupdate.setText("立即更新");
            }else if (item.IsForce.equals("1")){
                isCompelUp = true;
                popView.mIgnore.setVisibility(View.GONE);
                popView.mNowupdate.setText("点击升级");
            }
        }else if (version instanceof VersionsCheckResponse.VersionsItem){
            VersionsCheckResponse.VersionsItem item = (VersionsCheckResponse.VersionsItem) version;
            popView.mTitle.setText("发现新版本("+item.Version+")");
            popView.mInfo.setText(item.Desc);
            apkUrl = item.Url;
            if (item.IsForce.equals("2")){
                isCompelUp = false;
                popView.mIgnore.setVisibility(View.VISIBLE);
                popView.mNowupdate.setText("立即更新");
            }else if (item.IsForce.equals("1")){
                isCompelUp = true;
                popView.mIgnore.setVisibility(View.GONE);
                popView.mNowupdate.setText("点击升级");
            }
        }
    }

    /**
     * Must be called after construction. The popup is centred over activity.rootView, and the
     * shared flag is set first.
     */
    public void Show() {
        AppModel.getInstance().isPopShow = true;
        pop.showAtLocation(activity.rootView, Gravity.CENTER , 0, 0);
    }

    /**
     * Clears the shared flag and dismisses the popup, which also triggers the dismiss listener
     * above.
     */
    public void Hidden() {
        AppModel.getInstance().isPopShow = false;
        pop.dismiss();
    }

    public PopupWindowClose listener;

    public void setListener(PopupWindowClose listener) {
        this.listener = listener;
    }

    public interface PopupWindowClose {
        void close();
    }
    //下载apk
    private Thread downLoadThread;

    /**
     * Created when the object is built, so handleMessage runs on that thread's looper. This lets
     * the download thread update the views indirectly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    popView.mProgressbar.setProgress(progress);
                    break;
                case DOWN_OVER:
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts a new thread for each call. The isDown check in the button handler allows only one
     * call per popup.
     */
    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * Reads the response in 1024-byte chunks into saveFileName and recomputes the percentage after
     * every read. For example, with a content length of 2048000 bytes, progress is 50 after
     * 1024000 bytes. An exception is only printed, so no DOWN_OVER is sent and installation does
     * not begin.
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream ins = conn.getInputStream();
                File file = new File(savePath);
                // mkdir creates only the last directory of savePath, not any missing parents.
                if (!file.exists()) {
                    file.mkdir();
                }
                File apkFile = new File(saveFileName);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                byte buf[] = new byte[1024];
                do {
                    int numread = ins.read(buf);
                    count += numread;
                    progress = (int) (((float) count / length) * 100);
                    //更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // read returns -1 at the end of the stream, which posts DOWN_OVER and leaves
                    // the loop before anything more is written.
                    if (numread <= 0) {
                        //下载完成通知安装
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);//点击取消就停止下载.
                fos.close();
                ins.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Returns without doing anything if the downloaded file is absent. On Android 7 and above, it
     * passes a FileProvider content URI with read permission granted. The authority string must
     * match the provider declared for the app. Older versions get a plain file URI.
     */
    private void installApk() {
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //授予读取权限
            Uri apkUri = FileProvider.getUriForFile(activity, "com.dorlerex.chexunshi.fileProvider", apkfile);
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // Checks the same permission as the update button, because it may have been revoked
            // during the download. If it is missing, the user is sent to settings instead of the
            // installer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean b = activity.getPackageManager().canRequestPackageInstalls();
                if (b) {
                } else {
                    //申请权限
                    Toast.makeText(MyApplication.getContext(),"请开启未知应用安装权限",Toast.LENGTH_SHORT).show();
                    startInstallPermissionSettingActivity();
                    return;
                }
            }
        }else {
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        }

        activity.startActivity(i);
    }
    /**
     * Opens the unknown-sources settings page for this package in a new task and then finishes the
     * current activity.
     */
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());//注意就是"package",不用改成自己的包名
        intent.setData(packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
    /**
     * Returns true only when the external storage state is exactly MEDIA_MOUNTED.
     */
    public boolean isSdCardExist() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }

}
