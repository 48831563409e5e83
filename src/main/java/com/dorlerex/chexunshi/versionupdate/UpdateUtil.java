/*
 * Decides from a login or version-query response whether a newer app version exists, and if so
 * shows the update popup. CheckUpdat handles four response types, and each Type "1" entry is
 * compared with the running activity's version. upDatePop greys out the screen, shows a progress
 * bar and shows the popup one second later. The popup's close listener undoes the greying. The
 * activity passed in must be an NActivity, because both methods cast to it.
 */
package com.dorlerex.chexunshi.versionupdate;

import android.view.View;

import cn.pelsanex.core.BasicActivity;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.uitls.VersionManagementUtil;
import com.dorlerex.service.response.AutoLoginResponse;
import com.dorlerex.service.response.LoginResponse;
import com.dorlerex.service.response.VersionsCheckResponse;
import com.dorlerex.service.response.VersionsResponse;

/**
 * Describe : 更新工具类
 */

public class UpdateUtil {
    /**
     * Shared by every caller and replaced by each upDatePop call; the delayed show and the close
     * listener work on whatever instance it holds.
     */
    public static VersionUpdatePopupWindow mVersionUpdatePop;

    /**
     * Only entries of Type "1" are checked, and an entry counts as newer only when
     * VersionComparison returns 1. The two login responses and VersionsResponse open the popup in
     * mode 1, which uses MainActivity's overlay; VersionsCheckResponse opens it in mode 0. Any
     * other object is ignored.
     */
    public static void CheckUpdat(final BasicActivity context, Object RespObj) {
        if (RespObj instanceof AutoLoginResponse) {
            for (AutoLoginResponse.Version version : ((AutoLoginResponse) RespObj).version) {
                if (version.Type.equals("1") && VersionManagementUtil.VersionComparison(version.Version, ((NActivity) context).version()) == 1) {
                    //有新版本
                    upDatePop(context, version, 1);
                }
            }
        } else if (RespObj instanceof LoginResponse) {
            for (LoginResponse.Version version : ((LoginResponse) RespObj).version) {
                if (version.Type.equals("1") && VersionManagementUtil.VersionComparison(version.Version, ((NActivity) context).version()) == 1) {
                    //有新版本
                    upDatePop(context, version, 1);
                }
            }
        } else if (RespObj instanceof VersionsResponse) {
            // This variant also shows a toast for each Type "1" entry that is not newer, so a
            // user-triggered check gets a reply.
            for (VersionsResponse.VersionsItem version : ((VersionsResponse) RespObj).list) {
                if (version.Type.equals("1") && VersionManagementUtil.VersionComparison(version.Version, ((NActivity) context).version()) == 1) {
                    //有新版本
                    upDatePop(context, version, 1);
                } else if (version.Type.equals("1")) {
                    //不是新版本
                    context.toast("当前已是最新版本");
                }
            }
        } else if (RespObj instanceof VersionsCheckResponse) {
            // This variant stays silent when no update exists and dims the current window instead
            // of using the main-page overlay.
            for (VersionsCheckResponse.VersionsItem version : ((VersionsCheckResponse) RespObj).list) {
                if (version.Type.equals("1") && VersionManagementUtil.VersionComparison(version.Version, ((NActivity) context).version()) == 1) {
                    //有新版本
                    upDatePop(context, version, 0);
                } else if (version.Type.equals("1")) {
                    //不是新版本
                }
            }
        }
    }

    /**
     * 版本更新类型 type 1 为主页版本更新 0为其他页面版本更新
     */
    public static void upDatePop(final BasicActivity context, final Object versionInfo, final int type) {
        // Mode 1 shows MainActivity's static mViewBack overlay. Other modes dim this activity's
        // window to 0.8 alpha right away.
        if (type == 1) {
            MainActivity.mViewBack.setVisibility(View.VISIBLE);
        } else {
            ((NActivity) context).backgroundAlpha(0.8f);
        }
        context.displayProgressBar();

        mVersionUpdatePop = new VersionUpdatePopupWindow(context, versionInfo);
        // Runs one second later on the activity's handler, after the popup has been built. It
        // hides the progress bar, shows the popup and applies the 0.8 dimming in both modes.
        context.h.postDelayed(new Runnable() {
            @Override
            public void run() {
                context.hiddenProgressBar();
                if (type == 1) {
                    MainActivity.mViewBack.setVisibility(View.VISIBLE);
                }
                mVersionUpdatePop.Show();
                ((NActivity) context).backgroundAlpha(0.8f);
            }
        }, 1000);

        //设置更新弹窗的关闭监听
        mVersionUpdatePop.setListener(new VersionUpdatePopupWindow.PopupWindowClose() {

            // Set right after the delayed show is posted, so it is in place before the popup
            // appears. It restores full alpha and, in mode 1, hides the overlay again.
            @Override
            public void close() {
                ((NActivity) context).backgroundAlpha(1f);
                if (type == 1) {
                    MainActivity.mViewBack.setVisibility(View.GONE);
                }
            }
        });
    }
}
