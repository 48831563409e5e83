// Stand-in for the Tencent IM demo's SplashView: the screen the splash presenter routes.
package com.tencent.qcloud.presentation.viewfeatures;

public interface SplashView {
    void navToHome();

    void navToLogin();

    boolean isUserLogin();
}
