/*
 * Displays one article, either by loading its external URL straight into a WebView or by fetching
 * its HTML from the article service and rendering that. initComp reads the intent extras and shows
 * or hides the share button. initData configures the WebView and picks the path by ArticleType, so
 * it relies on mWeb and ArticleType already being set by initComp. The share button writes the
 * share text into the AppModel singleton and opens the share UI, ignoring repeat taps for 300 ms.
 * Pause, resume and destroy are forwarded to the WebView.
 */
package com.dorlerex.chexunshi.chatui;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.ArticleGetRequest;
import com.dorlerex.service.response.ArticleGetResponse;
import com.dorlerex.service.service.ArticleGetService;

import java.lang.reflect.InvocationTargetException;

public class ChatArticleActivity extends NActivity {
    private Intent intent;
    /**
     * Filled from intent extras in initComp; any extra that is absent stays null.
     */
    private String ExternelUrl, Title, Desc, MainImage;
    private String ArticleId, AllowShare, ArticleType;
    public WebView mWeb;
    private boolean isShowShare = false;//防止短时间内重复弹出分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_article);
    }


    @Override
    protected void initComp() {
        intent = getIntent();
        ExternelUrl = intent.getStringExtra("url");
        Title = intent.getStringExtra("Title");
        Desc = intent.getStringExtra("Desc");
        MainImage = intent.getStringExtra("MainImage");
        ArticleId = intent.getStringExtra("ArticleId");
        AllowShare = intent.getStringExtra("AllowShare");
        ArticleType = intent.getStringExtra("ArticleType");
        navigationBar.setTitle(Title);
        navigationBar.setRightIcon(null, null, getResources().getDrawable(R.drawable.share), null);
        // Only the exact string "1" shows the share button and any other value hides it. The right
        // icon is set either way, so visibility alone decides whether sharing is offered.
        if (AllowShare.equals("1")) {
            navigationBar.displayRightButton();
        } else {
            navigationBar.hiddenRightButton();
        }
        mWeb = (WebView) findViewById(R.id.activity_chat_article_web);
    }

    @Override
    protected void initListener() {
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the share UI opens and is cleared 300 ms later by the
                // delayed runnable. A tap at 0 ms opens sharing, a second tap at 150 ms is
                // dropped, and a tap at 350 ms opens it again.
                if (!isShowShare) {
                    isShowShare = true;
                    // Both AppModel fields are set before showChatShare is called. The text embeds
                    // the title and the external URL, so a null Title appears as the literal
                    // "null".
                    AppModel.getInstance().isActiveShare = true;
                    AppModel.getInstance().mActiveContent = "【示例助手】向您分享了文章《" + Title + "》" + ExternelUrl + "。获取更多汽车资讯，请关注示例助手订阅号:demo_helper_wx";
                    showChatShare(Title, Desc, MainImage, ExternelUrl);
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isShowShare = false;
                        }
                    }, 300);
                }
            }
        });

    }

    @Override
    protected void initData() {

        // 配置WebView
        WebSettings web = mWeb.getSettings();
        web.setJavaScriptEnabled(true);//支持js
        web.setSupportMultipleWindows(true);
        web.setUseWideViewPort(true);
        web.setLoadWithOverviewMode(true);
        web.setSavePassword(true);
        web.setPluginState(WebSettings.PluginState.ON);
        web.setSaveFormData(true);

        web.setDomStorageEnabled(true);
        // Default clients are installed first; each branch below later swaps in its own
        // WebViewClient with SSL handling.
        mWeb.setWebChromeClient(new WebChromeClient());
        mWeb.setWebViewClient(new WebViewClient());

        // Type "2" loads ExternelUrl directly. Every other value goes through asyncArticleGet and
        // renders the returned HTML.
        if (ArticleType.equals("2")) {
            mWeb.setVisibility(View.VISIBLE);
            mWeb.loadUrl(ExternelUrl);
            mWeb.setWebViewClient(new WebViewClient() {
                //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //如果不需要其他对点击链接事件的处理返回true，否则返回false
                    view.loadUrl(url);
                    return true;
                }

                // Logs the primary error code and then cancels, so a page with any certificate
                // error does not load.
                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    Lg.print("getPrimaryError", error.getPrimaryError()
                            + "=====");
                    handler.cancel();
                }
            });
        } else {
            // The WebView is made visible right away, while its content only arrives later in the
            // request callback.
            asyncArticleGet();
            mWeb.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 获取详情
     */
    private void asyncArticleGet() {
        displayProgressBar();
        ArticleGetRequest request = new ArticleGetRequest();
        request.token = AppModel.getInstance().token;
        request.id = ArticleId;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                // A null result only hides the progress bar, leaving the WebView empty.
                if (result == null)
                    return;
                ArticleGetResponse response = (ArticleGetResponse) result;
                // "-100" sends the user to LoginActivity and stops. "-1" shows errMsg but still
                // falls through and renders response.Content.
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                }
                // With a null base URL, relative links and images in the HTML have no server
                // address to resolve against.
                mWeb.loadDataWithBaseURL(null, response.Content, "text/html", "utf-8", null);
                mWeb.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedSslError(WebView view,
                                                   SslErrorHandler handler, SslError error) {
                        super.onReceivedSslError(view, handler, error);
                        Lg.print("getPrimaryError", error.getPrimaryError()
                                + "=====");
                        handler.cancel();
                    }
                });

            }
        }, request, new ArticleGetService());

    }


    @Override
    protected void onPause() {
        super.onPause();
        // onPause is looked up and invoked by name through reflection. Any of the three reflection
        // failures is only printed, and the activity keeps pausing normally.
        try {
            // 通过反射暂停WebView
            mWeb.getClass().getMethod("onPause").invoke(mWeb, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after the superclass teardown, and mWeb must not be used after
        // this point.
        super.onDestroy();
        //释放资源
        mWeb.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: the WebView is resumed by reflection, and lookup or invocation failures
        // are printed and ignored.
        try {
            // 通过反射恢复WebView
            mWeb.getClass().getMethod("onResume").invoke(mWeb, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
