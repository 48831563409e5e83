/*
 * Settings-style screen that shows the app version, the user's invite code and the size of the
 * downloaded-file folder, and sends taps on its rows to clearing that folder, logging out,
 * checking for a new version, sharing, calling support, or opening the about and feedback screens.
 * The base class hooks are used in a fixed split: initComp binds the views, initListener attaches
 * the row handlers, and initData fills the labels and captures datalist for later use by
 * cleanCache. Network actions call async with a request carrying the shared AppModel token. Each
 * callback checks errCode before acting and sends the user to the login screen on "-100". The
 * screen also writes share flags into the AppModel singleton and reads its isPopShow flag when
 * Back is pressed.
 */
package com.dorlerex.chexunshi.my;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelsanex.core.net.IBasicAsyncTask;

import com.net.download.JDownload;
import com.net.download.JDownloadTask;
import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.more.AboutWeActivity;
import com.dorlerex.chexunshi.more.FeedBackActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.FileSizeUtil;
import com.dorlerex.chexunshi.versionupdate.UpdateUtil;
import com.dorlerex.service.request.ShareAppRequest;
import com.dorlerex.service.request.UserLogoutRequest;
import com.dorlerex.service.request.VersionsRequest;
import com.dorlerex.service.response.ShareAppResponse;
import com.dorlerex.service.response.UserLogoutResponse;
import com.dorlerex.service.response.VersionsResponse;
import com.dorlerex.service.service.ShareAppService;
import com.dorlerex.service.service.UserLogoutService;
import com.dorlerex.service.service.VersionsService;

import java.net.MalformedURLException;
import java.util.ArrayList;

/*
 * 更多 Activity
 */
public class MoreActivity extends NActivity {
    private RelativeLayout mClearcacherelativelayout;
    private TextView mClearCacheextview;
    private RelativeLayout mVersionupdaterelativelayout;
    private TextView mVersionnumtextview;
    private TextView mUcodeTextView;//邀请码

    /**
     * Reference to the downloader's task list, taken in initData; cleanCache walks it to delete
     * each task's file by name, so it must be set before the clear-cache dialog is confirmed.
     */
    public ArrayList<JDownloadTask> datalist;

    private RelativeLayout mFeedbackrelativelayout;
    private RelativeLayout mAboutusrelativelayout;
    private RelativeLayout mLoginoutrelativelayout;
    private RelativeLayout mOnlineservicerelativelayout;//在线客服

    private RelativeLayout mShareapprelativelayout;//推荐给朋友
    /**
     * Re-entry guard for the share row: set on the first tap and cleared by a delayed post, so
     * taps in between do nothing.
     */
    private boolean isShowAppShare = false;
    /**
     * Invite code, filled in initData from whichever login response applies and used in the share
     * link and the invite label.
     */
    private String mUcode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_more);
        navigationBar.setTitle("更多");
    }

    @Override
    protected void initComp() {
        mClearcacherelativelayout = (RelativeLayout) findViewById(R.id.fragment_more_clearcacherelativelayout);
        mVersionupdaterelativelayout = (RelativeLayout) findViewById(R.id.fragment_my_versionupdaterelativelayout);
        mVersionnumtextview = (TextView) findViewById(R.id.fragment_my_versionnumtextview);
        mUcodeTextView = (TextView) findViewById(R.id.fragment_my_ucodetextview);
        mClearCacheextview = (TextView) findViewById(R.id.fragment_my_clearcachenumtextview);
        mFeedbackrelativelayout = (RelativeLayout) findViewById(R.id.fragment_more_feedbackrelativelayout);
        mAboutusrelativelayout = (RelativeLayout) findViewById(R.id.fragment_more_aboutusrelativelayout);
        mLoginoutrelativelayout = (RelativeLayout) findViewById(R.id.fragment_more_loginoutrelativelayout);
        mOnlineservicerelativelayout = (RelativeLayout) findViewById(R.id.fragment_more_onlineservicerelativelayout);
        mShareapprelativelayout = (RelativeLayout) findViewById(R.id.fragment_more_shareapprelativelayout);

    }

    @Override
    protected void initListener() {
        mClearcacherelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanCacheDialog();
            }
        });
        mLoginoutrelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog();
            }
        });
        mAboutusrelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(AboutWeActivity.class);
            }
        });
        mFeedbackrelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(FeedBackActivity.class);
            }
        });
        mShareapprelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set on every tap, even when the guard below ignores the tap; onDestroy resets it
                // to false.
                AppModel.getInstance().isShortMessageShare = true;
                if (isShowAppShare == false) {
                    isShowAppShare = true;

                    // System.getProperty returns the given default base when the chexunshi.web
                    // property is unset, so the link is that base plus /share.html?ucode= and the
                    // current invite code.
                    String shareurl = System.getProperty("chexunshi.web", "http://www.carsales.example") + "/share.html?ucode=" + mUcode;
                    String imgurl = System.getProperty("chexunshi.web", "https://cdn.carsales.example") + "/90.png";
                    AppModel.getInstance().isActiveShare = true;
                    // The message body appends the same share link after the promotional text, so
                    // a plain-text share still carries the invite URL.
                    AppModel.getInstance().mActiveContent = "汽车销售业绩无法提升，车训师帮你！现在复制我的邀请码，就可获得车训师的免费使用。车训师，更好的汽车销售管理神器！"
                            + System.getProperty("chexunshi.web", "http://www.carsales.example") + "/share.html?ucode=" + mUcode;
                    showAppShare("汽车销售业绩无法提升，车训师帮你！车训师，更好的汽车销售管理神器!", "现在复制我的邀请码，就可获得车训师的免费使用", imgurl, shareurl);
                    // 防止连续点击重复弹出分享框
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs after 1000 * 30 / 100 = 300 ms (int arithmetic), so a second
                            // tap within 300 ms of the first opens no second share panel.
                            isShowAppShare = false;
                        }
                    }, 1000 * 30 / 100);
                }
            }
        });

        mOnlineservicerelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without CALL_PHONE this tap only requests it (request code 1); a call is started
                // only on a tap made while the permission is already held.
                if (ContextCompat.checkSelfPermission(MoreActivity.this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MoreActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    Intent intent = new Intent();
                    // ACTION_CALL dials at once without a dialer confirmation, which is why the
                    // runtime permission check above is needed.
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:000000000000"));
                    startActivity(intent);
                }
            }
        });

        mVersionupdaterelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                updateVersion();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a progress indicator that may still be showing when returning to this screen,
        // such as one started by updateVersion.
        hiddenProgressBar();
    }

    private void asyncShareapp() {
        ShareAppRequest request = new ShareAppRequest();
        request.token = AppModel.getInstance().token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    toast("网络异常！");
                    return;
                }
                ShareAppResponse response = (ShareAppResponse) result;
                // "-100" is treated as a lost session: the main screen instance held in
                // MainActivity.mainact is finished, then the login screen is pushed.
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                String imgUrl = response.content;
                if (response.content.contains("http://")) {
                    imgUrl = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
                }

            }
        }, request, new ShareAppService());
    }

    @Override
    protected void initData() {
        // Concatenating with "" turns whatever version() returns into a String for setText.
        mVersionnumtextview.setText(version() + "");
        // The invite code comes from the auto-login response when auto-login was used, otherwise
        // from the manual login response; the matching response and its user must be non-null
        // here.
        if (AppModel.getInstance().isAutoLogin) {
            mUcode = AppModel.getInstance().autologinResponse.user.Ucode;
        } else {
            mUcode = AppModel.getInstance().loginResponse.user.Ucode;
        }
        mUcodeTextView.setText("邀请码："+mUcode);
        //清空缓存
        try {
            // resume() can throw MalformedURLException; it is only logged, so the task list and
            // cache size below are still loaded.
            JDownload.shared().resume();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        datalist = JDownload.shared().tasks;
        // Folder size for FileActivity.filepath, shown with an MB suffix.
        String cachesize = FileSizeUtil.getFileOrFilesSize(FileActivity.filepath, 3) + "MB";
        mClearCacheextview.setText(cachesize);
    }

    /**
     * Deletes each known download task by its path inside FileActivity.filepath, then calls
     * delFolder on that folder, then recomputes the size label so it shows what remains after
     * deletion.
     */
    private void cleanCache() {
        for (int i = 0; i < datalist.size(); i++) {
            JDownload.shared().delete(FileActivity.filepath + datalist.get(i).getName());
        }
        FileSizeUtil.delFolder(FileActivity.filepath);
        String cachesize = FileSizeUtil.getFileOrFilesSize(FileActivity.filepath, 3) + "MB";
        mClearCacheextview.setText(cachesize);
        toast("清除成功");
    }


    /**
     * 退出登录
     */
    private void asyncLogout() {
        // Logout request; a null result ends the callback with no message and leaves the user on
        // this screen.
        UserLogoutRequest request = new UserLogoutRequest();
        request.token = AppModel.getInstance().token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                if (result == null) {
                    return;
                }
                UserLogoutResponse response = (UserLogoutResponse) result;
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    MainActivity.mainact.finish();
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                // "1012" and "1011" are handled like "-1": the server's errMsg is toasted and the
                // user stays logged in on this screen.
                if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }

                //登陆状态
                AppModel.getInstance().mLoginPhone = AppModel.getInstance().userprofileResponse.user.Mobile;


                // Same exit path as the "-100" case: main screen finished, login screen pushed.
                MainActivity.mainact.finish();
                pushActivity(LoginActivity.class, true);
            }
        }, request, new UserLogoutService());
    }

    /**
     * 清空缓存提示框
     */
    public void cleanCacheDialog() {
        // Confirmation is required because cleanCache deletes the downloaded files; the empty
        // negative listener just lets the dialog close.
        new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setMessage("清除缓存会把已下载的文件删除，是否确定清除？")
                .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cleanCache();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }


    /**
     * 退出登录提示框
     */
    public void deleteDialog() {
        // Logout starts only from the positive button; cancelling leaves the session untouched.
        new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setMessage("是否退出登录?")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        asyncLogout();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Shows progress before sending; the callback hides it as its first step, so every outcome
     * clears it, including a null result.
     */
    private void updateVersion() {
        VersionsRequest request = new VersionsRequest();
        request.token = AppModel.getInstance().token;
        displayProgressBar();
        async(new IBasicAsyncTask() {
            private boolean isCompelUp;

            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    return;
                }
                VersionsResponse response = (VersionsResponse) result;
                // On "-100" this callback pushes the login screen without finishing
                // MainActivity.mainact.
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {

                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1012")) {
                    toast(response.errMsg);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("1011")) {
                    toast(response.errMsg);
                    return;
                }

                // A non-empty version list hands the whole response to UpdateUtil.CheckUpdat with
                // this activity as context; an empty list means no newer version and only shows a
                // toast.
                if (response.list.size() > 0) {
                    UpdateUtil.CheckUpdat(getActivity(), response);
                } else {
                    toast("当前已是最新版本");
                    return;
                }

            }
        }, request, new VersionsService());
    }

    /**
     * 在线客服提示框
     */
    public void onLineDialog() {
        // Shows the support number and, on the 拨打 button, places the call directly with
        // ACTION_CALL.
        new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setMessage("000000000000")
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:000000000000"));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Back first closes the version-update popup when AppModel marks it as shown, consuming the
     * key; otherwise it pops this activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppModel.getInstance().isPopShow) {
                UpdateUtil.mVersionUpdatePop.Hidden();
                return true;
            }
            popActivity();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Resets the share-mode flag set by the share row, so it is cleared once this screen is
        // gone.
        AppModel.getInstance().isShortMessageShare = false;
        super.onDestroy();
    }


}
