/*
 * Supplies a support-library fragment whose layout comes from create(), is inflated in
 * onCreateView and is kept in root. Subclasses fill in initComp, initListener and initData, which
 * run in that order once the hosting activity is created. onAttach keeps the host as a
 * BasicActivity, and the helper methods from isEmpty down pass straight through to it. A fragment
 * can therefore use the same toast, progress, navigation, media and async calls as an activity.
 */
package cn.pelsanex.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.enums.CacheType;
import cn.pelsanex.core.enums.ModalDirection;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.ui.listener.IMediaImageListener;
import cn.pelsanex.core.ui.listener.IMediaPicturesListener;

/**
 * Fragment base: shows the layout create() names, then runs initComp, initListener and initData
 * once the activity is created. The helpers act through the hosting activity.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The hosting activity.
     */
    public BasicActivity activity;

    /**
     * Log tag of the fragment.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * The inflated layout. findViewById searches within it and returns null until onCreateView has
     * run.
     */
    private View root;

    /**
     * Layout of the fragment.
     */
    protected abstract int create();

    protected abstract void initComp();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        // A host that is not a BasicActivity leaves activity null, and every delegating helper
        // below needs it to be set.
        if (a instanceof BasicActivity) {
            activity = (BasicActivity) a;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(create(), container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up first, then listeners are bound, then data is loaded, so initData
        // can rely on both earlier steps.
        initComp();
        initListener();
        initData();
    }

    public View findViewById(int id) {
        return root == null ? null : root.findViewById(id);
    }

    public Context getContext() {
        // Returns the attached activity, which is null while the fragment is not attached.
        return getActivity();
    }

    /**
     * Result of a permission request (nothing by default).
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean isEmpty(Object o) {
        return activity.isEmpty(o);
    }

    public void toast(String msg) {
        activity.toast(msg);
    }

    public void displayProgressBar() {
        activity.displayProgressBar();
    }

    public void hiddenProgressBar() {
        activity.hiddenProgressBar();
    }

    public int dip2px(float dp) {
        return activity.dip2px(dp);
    }

    public void pushActivity(Class<?> cls) {
        activity.pushActivity(cls);
    }

    public void pushActivity(Class<?> cls, boolean finish) {
        activity.pushActivity(cls, finish);
    }

    public void pushActivity(Intent intent) {
        activity.pushActivity(intent);
    }

    public void pushFragment(BaseFragment fragment) {
        activity.pushFragment(fragment);
    }

    /**
     * effect is passed unchanged to the activity's pushFragment.
     */
    public void pushFragment(BaseFragment fragment, boolean effect) {
        activity.pushFragment(fragment, effect);
    }

    public void pushModalView(View view, ModalDirection direction, int size) {
        activity.pushModalView(view, direction, size);
    }

    public void popModalView() {
        activity.popModalView();
    }

    public Bitmap readBitmap(String path) {
        return activity.readBitmap(path);
    }

    public void closeSoftInput() {
        activity.closeSoftInput();
    }

    public void showSoftInput(EditText editText) {
        activity.showSoftInput(editText);
    }

    public boolean isNetworkAvailable() {
        return activity.isNetworkAvailable();
    }

    public void exitAppWithToast() {
        activity.exitAppWithToast();
    }

    public void setMediaImageListener(IMediaImageListener listener) {
        activity.setMediaImageListener(listener);
    }

    public void setMediaPictureListener(IMediaPicturesListener listener) {
        activity.setMediaPictureListener(listener);
    }

    public void async(IBasicAsyncTask task, ServiceRequest request, Service service) {
        activity.async(task, request, service);
    }

    /**
     * Same call with a CacheType chosen by the caller. DEFAULT_NET takes only the network answer,
     * while DEFAULT_CACHE_NET takes the last cached answer first and then the network one.
     */
    public void async(IBasicAsyncTask task, ServiceRequest request, Service service, CacheType cacheType) {
        activity.async(task, request, service, cacheType);
    }
}
