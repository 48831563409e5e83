package cn.pelsanex.core.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.pelsanex.core.R;
import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;
import cn.pelsanex.core.ui.NavigationBar;
import cn.pelsanex.toolkit.CacheUtil;
import cn.pelsanex.toolkit.Lg;

/**
 * Base of the framework's activities. setContentView puts the screen's layout under a title bar
 * (navigationBar) with a progress view over it (layout activity_frame), then runs the screen's
 * initComp, initListener and initData in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    // background threads of async(..)
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Log tag of the screen.
     */
    protected final String TAG = getClass().getSimpleName();

    public NavigationBar navigationBar;
    /**
     * Root view of the frame, e.g. an anchor for popup windows.
     */
    public View rootView;
    public LayoutInflater inflater;
    /**
     * Handler of the UI thread.
     */
    public Handler h = new Handler(Looper.getMainLooper());
    /**
     * Screen size in pixels.
     */
    public float SCREEN_WIDTH = 0;
    public float SCREEN_HEIGHT = 0;

    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 0 until onCreate has run.
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
    }

    /**
     * Finds the views (called once the layout is set).
     */
    protected abstract void initComp();

    /**
     * Sets the listeners (after initComp).
     */
    protected abstract void initListener();

    /**
     * Loads the data (last).
     */
    protected abstract void initData();

    @Override
    public void setContentView(int layoutResID) {
        // Every screen layout goes into body_root of this frame, so any id in activity_frame must
        // not be reused by a screen.
        super.setContentView(R.layout.activity_frame);
        rootView = findViewById(R.id.main_root);
        ViewGroup body = (ViewGroup) findViewById(R.id.body_root);
        // attachToRoot true adds the inflated views to body directly.
        inflater.inflate(layoutResID, body, true);
        progress = findViewById(R.id.frame_progress);
        navigationBar = new NavigationBar(rootView);
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });
        // The three init steps run inside setContentView, after the frame and title bar exist. A
        // second call rebuilds the frame and runs them all again.
        initComp();
        initListener();
        initData();
    }

    /**
     * Also shows the title in the title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before setContentView there is no title bar, so only the window title changes.
        if (navigationBar != null) {
            navigationBar.setTitle(title == null ? "" : title.toString());
        }
    }

    public BaseActivity getActivity() {
        return this;
    }

    public void displayProgressBar() {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public void hiddenProgressBar() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Short toast; nothing for an empty text.
     */
    public void toast(String msg) {
        if (msg == null || msg.length() == 0) {
            return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True for null, for blank text and for a TextView (or EditText) showing blank text.
     */
    public boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof TextView) {
            // Also covers EditText, a TextView subclass.
            return ((TextView) o).getText().toString().trim().length() == 0;
        }
        return o.toString().trim().length() == 0;
    }

    /**
     * dp to pixels, e.g. 10 gives 30 on a 3.0 density screen.
     */
    public int dip2px(float dp) {
        // +0.5 rounds to nearest. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void pushActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Starts cls; finish true also closes this activity.
     */
    public void pushActivity(Class<?> cls, boolean finish) {
        startActivity(new Intent(this, cls));
        if (finish) {
            finish();
        }
    }

    public void pushActivity(Intent intent) {
        startActivity(intent);
    }

    public void popActivity() {
        finish();
    }

    public void closeSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With nothing focused, the decor view's window token is used.
        View v = focus != null ? focus : getWindow().getDecorView();
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void showSoftInput(EditText editText) {
        // Focus comes first, because the keyboard serves the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The app's versionName, "" when unknown.
     */
    public String version() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // no ACCESS_NETWORK_STATE permission: let the request itself find out
            return true;
        }
    }

    /**
     * Closes every open activity of the app.
     */
    public void exitAppWithToast() {
        if (getApplication() instanceof BaseApplication) {
            ((BaseApplication) getApplication()).finishAllActivity();
        } else {
            finish();
        }
    }

    public void async(IBasicAsyncTask task, ServiceRequest request, Service service) {
        async(task, request, service, CacheType.DEFAULT_NET);
    }

    /**
     * Runs service with request on a background thread and hands its response (null when it
     * could not be parsed) to task on the UI thread. DEFAULT_CACHE_NET first hands over the
     * response cached by the last such call with the same request, then the new one.
     */
    public void async(final IBasicAsyncTask task, final ServiceRequest request, final Service service,
                      final CacheType cacheType) {
        // Requests with the same service class and equal JSON share one cache entry.
        final String key = "async:" + service.getClass().getName() + ":" + new Gson().toJson(request);
        if (cacheType == CacheType.DEFAULT_CACHE_NET) {
            // The cached response is posted before the network call starts, so task.callback can
            // run twice: first cached, then fresh.
            final Object cached = CacheUtil.getObject(key);
            if (cached != null) {
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        task.callback(cached);
                    }
                });
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ServiceResponse response;
                try {
                    response = service.call(request);
                } catch (RuntimeException e) {
                    Lg.print("async", service.getClass().getSimpleName() + " failed: " + e);
                    response = null;
                }
                // Failures never overwrite the cache, so the last good response stays.
                if (cacheType == CacheType.DEFAULT_CACHE_NET && response != null) {
                    CacheUtil.saveObject(key, response);
                }
                final ServiceResponse result = response;
                // The callback always runs on the UI thread.
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        task.callback(result);
                    }
                });
            }
        });
    }
}
