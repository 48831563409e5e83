/*
 * Shows up to four report tabs, each backed by a child fragment that is created on first selection
 * and then hidden or shown, and turns the visible report into a share image. initComp enables
 * whole-page WebView drawing, requests storage permission and selects tab 0; initData labels the
 * tabs from the login reports; initListener wires the tab labels and two header icons held
 * statically by MainActivity. A share click takes the current tab's report bitmap or a WebView
 * capture, appends the bundled code image scaled to the same width, writes the result as PNG to
 * external storage and passes its path to the host activity. The pos field ties the tab choice to
 * the share source, and the bitmaps made along the way are recycled in onDestroyView.
 */
package com.dorlerex.chexunshi.main.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.NActivity;
import com.dorlerex.chexunshi.NFragment;
import com.dorlerex.chexunshi.R;
import com.dorlerex.chexunshi.loginapply.MainActivity;
import com.dorlerex.chexunshi.record.Record1Fragment;
import com.dorlerex.chexunshi.record.Record2Fragment;
import com.dorlerex.chexunshi.record.Record3Fragment;
import com.dorlerex.chexunshi.record.Record4Fragment;
import com.dorlerex.chexunshi.record.RecordMoreActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.BasePageView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.tendcloud.tenddata.TCAgent;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class RecordFragment extends NFragment implements OnClickListener {
    private LinearLayout mLinearlayout;
    private TextView textview1, textview2, textview3, textview4;

    private Record1Fragment mRecord1Fragment;
    private Record2Fragment mRecord2Fragment;
    private Record3Fragment mRecord3Fragment;
    private Record4Fragment mRecord4Fragment;

    private FragmentManager manager;

    private FragmentTransaction transaction;
    /**
     * Index of the selected tab, 0 to 3, matching the cases in setSelect; the share handler reads
     * it to choose which child fragment supplies the image.
     */
    private int pos = 0;
    /**
     * Blocks repeated share clicks; it is set when a share starts and cleared by a task posted
     * 1000 ms later on the activity's handler.
     */
    private boolean isShowrecordShare = false;
    /**
     * bitmap1 is the report image, bitmap2 and bitmapcode the copied code image, and bitmapshot
     * the last WebView capture; all are recycled in onDestroyView.
     */
    private Bitmap bitmap1, bitmap2, bitmapshot, bitmapcode;

    private ArrayList<BasePageView> normalPageViewList;

    private ViewPager viewPager;
    private IndicatorViewPager indicatorViewPager;
    protected Indicator indicatorView;
    private ScrollIndicatorView scrollIndicatorView;

    @Override
    public void onDestroyView() {
        // Recycles this fragment's bitmaps first, then the bitmap and bitmapshot fields of the
        // first two child fragments, because those two tabs keep bitmaps that the share flow reads
        // directly.
        if (bitmap1 != null) {
            bitmap1.recycle();
            bitmap1 = null;
        }
        if (bitmap2 != null) {
            bitmap2.recycle();
            bitmap2 = null;
        }
        if (bitmapshot != null) {
            bitmapshot.recycle();
            bitmapshot = null;
        }
        if (bitmapcode != null) {
            bitmapcode.recycle();
            bitmapcode = null;
        }
        if (mRecord1Fragment != null) {
            if (mRecord1Fragment.bitmap != null) {
                mRecord1Fragment.bitmap.recycle();
                mRecord1Fragment.bitmap = null;
            }
            if (mRecord1Fragment.bitmapshot != null) {
                mRecord1Fragment.bitmapshot.recycle();
                mRecord1Fragment.bitmapshot = null;
            }
        }
        if (mRecord2Fragment != null) {
            if (mRecord2Fragment.bitmap != null) {
                mRecord2Fragment.bitmap.recycle();
                mRecord2Fragment.bitmap = null;
            }
            if (mRecord2Fragment.bitmapshot != null) {
                mRecord2Fragment.bitmapshot.recycle();
                mRecord2Fragment.bitmapshot = null;
            }
        }
        // Dropping the child references makes setSelect create new child fragments the next time
        // this view is built, rather than showing instances tied to the old view.
        mRecord1Fragment = null;
        mRecord2Fragment = null;
        mRecord3Fragment = null;
        mRecord4Fragment = null;
        super.onDestroyView();
    }

    @Override
    protected void initComp() {
        // Records on MainActivity which main section is showing before any view setup runs.
        MainActivity.type = 3;
        if (!Lg.DEBUG) {
            TCAgent.onEvent(getActivity(), "\u6218\u7ee9", "\u4e2a\u4eba\u65e5\u62a5");
        }
        // Whole-document drawing has to be switched on before the child fragments create their
        // WebViews, so this call comes before setSelect(0).
        checkSdkVersion();
        requestPermission();
        mLinearlayout = (LinearLayout) findViewById(R.id.fragment_record_linearlayout);
        textview1 = (TextView) findViewById(R.id.fragment_record_textview1);
        textview2 = (TextView) findViewById(R.id.fragment_record_textview2);
        textview3 = (TextView) findViewById(R.id.fragment_record_textview3);
        textview4 = (TextView) findViewById(R.id.fragment_record_textview4);
        // Selects the first tab in the fragment manager only; its label keeps its layout color
        // until the user taps a tab.
        setSelect(0);
        viewPager = (ViewPager) findViewById(R.id.fragment_record_viewPager);
        scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.fragment_record_indicator);
    }

    @Override
    protected void initListener() {
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        // These header icons are static views owned by MainActivity, so this fragment replaces
        // whatever click listener they had while it is active.
        MainActivity.messageImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Lg.DEBUG) {
                    TCAgent.onEvent(getActivity(), "\u6218\u7ee9", "\u66f4\u591a");
                }
                pushActivity(RecordMoreActivity.class);
            }
        });
        MainActivity.mSearchImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tabs 0 and 1 share a bitmap their child fragment has already produced; if that
                // bitmap is still null nothing happens and the guard is left unset.
                if (pos == 0) {
                    if (mRecord1Fragment != null && !isShowrecordShare) {
                        if (mRecord1Fragment.bitmap != null) {
                            isShowrecordShare = true;
                            bitmap1 = mRecord1Fragment.bitmap;
                            bitmap2 = getCodeBitmap();
                            mergeBitmap(bitmap1, bitmap2);
                            activity.h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isShowrecordShare = false;
                                }
                            }, 1000);
                        }
                    }
                } else if (pos == 1) {
                    if (mRecord2Fragment != null && !isShowrecordShare) {
                        if (mRecord2Fragment.bitmap != null) {
                            isShowrecordShare = true;
                            bitmap1 = mRecord2Fragment.bitmap;
                            bitmap2 = getCodeBitmap();
                            mergeBitmap(bitmap1, bitmap2);
                            activity.h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isShowrecordShare = false;
                                }
                            }, 1000);
                        }
                    }
                } else if (pos == 2) {
                    // Tabs 2 and 3 capture their WebView on demand; the guard is set and timed out
                    // even when the capture returns null and no image is merged.
                    if (mRecord3Fragment != null && !isShowrecordShare) {
                        isShowrecordShare = true;
                        bitmap1 = getSnapshot(mRecord3Fragment.mWeb);
                        bitmap2 = getCodeBitmap();
                        if (bitmap1 != null) {
                            mergeBitmap(bitmap1, bitmap2);
                        }
                        activity.h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isShowrecordShare = false;
                            }
                        }, 1000);
                    }
                } else if (pos == 3) {
                    if (mRecord4Fragment != null && !isShowrecordShare) {
                        isShowrecordShare = true;
                        bitmap1 = getSnapshot(mRecord4Fragment.mWeb);
                        bitmap2 = getCodeBitmap();
                        if (bitmap1 != null) {
                            mergeBitmap(bitmap1, bitmap2);
                        }
                        activity.h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isShowrecordShare = false;
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_record_textview1:
                if (!Lg.DEBUG) {
                    TCAgent.onEvent(getActivity(), "\u6218\u7ee9", "\u4e2a\u4eba\u65e5\u62a5");
                }
                // Each tab case sets pos before switching fragments, then greys all labels and
                // colors only the chosen label orange, so exactly one label is highlighted.
                pos = 0;
                normalTabUi();
                setSelect(0);
                textview1.setTextColor(Color.parseColor("#FF7F24"));
                break;
            case R.id.fragment_record_textview2:
                if (!Lg.DEBUG) {
                    TCAgent.onEvent(getActivity(), "\u6218\u7ee9", "\u516c\u53f8\u65e5\u62a5");
                }
                pos = 1;
                normalTabUi();
                setSelect(1);
                textview2.setTextColor(Color.parseColor("#FF7F24"));
                break;
            case R.id.fragment_record_textview3:
                if (!Lg.DEBUG) {
                    TCAgent.onEvent(getActivity(), "\u6218\u7ee9", "\u4e2a\u4eba\u6218\u7ee9");
                }
                pos = 2;
                normalTabUi();
                setSelect(2);
                textview3.setTextColor(Color.parseColor("#FF7F24"));
                break;
            case R.id.fragment_record_textview4:
                if (!Lg.DEBUG) {
                    TCAgent.onEvent(getActivity(), "\u6218\u7ee9", "\u516c\u53f8\u6218\u7ee9");
                }
                pos = 3;
                normalTabUi();
                setSelect(3);
                textview4.setTextColor(Color.parseColor("#FF7F24"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Tab labels come from the reports list of the auto-login response or of the normal login
        // response, whichever path signed the user in.
        if (AppModel.getInstance().isAutoLogin) {
            // Each check reveals every tab up to the report count, so three reports show tabs 1 to
            // 3; reports past the fourth are ignored, and tabs past the count keep their layout
            // visibility.
            if (AppModel.getInstance().autologinResponse.reports.size() > 0) {
                textview1.setText(AppModel.getInstance().autologinResponse.reports.get(0).DataName);
                textview1.setVisibility(View.VISIBLE);
            }
            if (AppModel.getInstance().autologinResponse.reports.size() > 1) {
                textview2.setText(AppModel.getInstance().autologinResponse.reports.get(1).DataName);
                textview1.setVisibility(View.VISIBLE);
                textview2.setVisibility(View.VISIBLE);
            }
            if (AppModel.getInstance().autologinResponse.reports.size() > 2) {
                textview3.setText(AppModel.getInstance().autologinResponse.reports.get(2).DataName);
                textview1.setVisibility(View.VISIBLE);
                textview2.setVisibility(View.VISIBLE);
                textview3.setVisibility(View.VISIBLE);
            }
            if (AppModel.getInstance().autologinResponse.reports.size() > 3) {
                textview4.setText(AppModel.getInstance().autologinResponse.reports.get(3).DataName);
                textview1.setVisibility(View.VISIBLE);
                textview2.setVisibility(View.VISIBLE);
                textview3.setVisibility(View.VISIBLE);
                textview4.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppModel.getInstance().loginResponse.reports.size() > 0) {
                textview1.setText(AppModel.getInstance().loginResponse.reports.get(0).DataName);
                textview1.setVisibility(View.VISIBLE);
            }
            if (AppModel.getInstance().loginResponse.reports.size() > 1) {
                textview2.setText(AppModel.getInstance().loginResponse.reports.get(1).DataName);
                textview1.setVisibility(View.VISIBLE);
                textview2.setVisibility(View.VISIBLE);
            }
            if (AppModel.getInstance().loginResponse.reports.size() > 2) {
                textview3.setText(AppModel.getInstance().loginResponse.reports.get(2).DataName);
                textview1.setVisibility(View.VISIBLE);
                textview2.setVisibility(View.VISIBLE);
                textview3.setVisibility(View.VISIBLE);
            }
            if (AppModel.getInstance().loginResponse.reports.size() > 3) {
                textview4.setText(AppModel.getInstance().loginResponse.reports.get(3).DataName);
                textview1.setVisibility(View.VISIBLE);
                textview2.setVisibility(View.VISIBLE);
                textview3.setVisibility(View.VISIBLE);
                textview4.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Uses the activity's fragment manager and the R.id.fragment_ui container, so the record pages
     * live in the activity, not as nested children of this fragment.
     */
    private void setSelect(int i) {
        manager = activity.getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // Hiding every existing page first leaves only the selected page visible after the commit.
        hideFragment(transaction);
        switch (i) {
            case 0:
                // First selection creates the page, stores its tab index in position and adds it
                // to the container; later selections only show the existing instance.
                if (mRecord1Fragment == null) {
                    mRecord1Fragment = new Record1Fragment();
                    mRecord1Fragment.position = i;
                    transaction.add(R.id.fragment_ui, mRecord1Fragment);
                } else {
                    transaction.show(mRecord1Fragment);
                }
                break;
            case 1:
                if (mRecord2Fragment == null) {
                    mRecord2Fragment = new Record2Fragment();
                    mRecord2Fragment.position = i;
                    transaction.add(R.id.fragment_ui, mRecord2Fragment);
                } else {
                    transaction.show(mRecord2Fragment);
                }
                break;
            case 2:
                if (mRecord3Fragment == null) {
                    mRecord3Fragment = new Record3Fragment();
                    mRecord3Fragment.position = i;
                    transaction.add(R.id.fragment_ui, mRecord3Fragment);
                } else {
                    transaction.show(mRecord3Fragment);
                }
                break;
            case 3:
                if (mRecord4Fragment == null) {
                    mRecord4Fragment = new Record4Fragment();
                    mRecord4Fragment.position = i;
                    transaction.add(R.id.fragment_ui, mRecord4Fragment);
                } else {
                    transaction.show(mRecord4Fragment);
                }
                break;

            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Adds a hide step for each page created so far; pages that were never selected are still null
     * and are skipped.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mRecord1Fragment != null) {
            transaction.hide(mRecord1Fragment);
        }
        if (mRecord2Fragment != null) {
            transaction.hide(mRecord2Fragment);
        }
        if (mRecord3Fragment != null) {
            transaction.hide(mRecord3Fragment);
        }
        if (mRecord4Fragment != null) {
            transaction.hide(mRecord4Fragment);
        }
    }

    private void normalTabUi() {
        textview1.setTextColor(Color.parseColor("#666666"));
        textview2.setTextColor(Color.parseColor("#666666"));
        textview3.setTextColor(Color.parseColor("#666666"));
        textview4.setTextColor(Color.parseColor("#666666"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Android5.0以上需开启整页绘制，才能截取WebView的完整页面，
     */
    private void checkSdkVersion() {
        // The switch exists only from Android 5.0 (API 21) and affects the whole process, letting
        // capturePicture record the full page instead of only the visible area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
    }


    /**
     * Runtime permission checks apply from API 23 upward; on older versions the manifest grant is
     * enough and nothing is requested.
     */
    private void requestPermission() {
        int hasWriteStoragePermission = 0;
        if (android.os.Build.VERSION.SDK_INT > 22) {
            hasWriteStoragePermission = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                // Requests storage write access with request code 1, because the share images are
                // written to the root of external storage.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 200 is handled, and only to log whether the first permission was
        // granted; other codes fall through without action.
        switch (requestCode) {
            case 200:
                boolean writeAcceped = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                Log.d(TAG, "writeAcceped--" + writeAcceped);
                break;
        }
    }

    /**
     * 获取当前页面的截图
     */
    public Bitmap getSnapshot(WebView webView) {
        // Captures the whole page as a Picture, draws it into a new ARGB_8888 bitmap of the
        // picture's size and writes that bitmap to webview_record.png. The bitmap is kept in
        // bitmapshot and returned; the result is null when the page has zero width or height or
        // the file write throws.
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Picture picture = webView.capturePicture();
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (width > 0 && height > 0) {
            bitmapshot = webView.getDrawingCache();
            bitmapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            picture.draw(new Canvas(bitmapshot));
            try {
                String imagePath = Environment.getExternalStorageDirectory().getPath() + "/webview_record.png";
                FileOutputStream fos = new FileOutputStream(imagePath);
                bitmapshot.compress(Bitmap.CompressFormat.PNG, 70, fos);
                fos.close();
                return bitmapshot;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return null;
    }

    public void getSnapshotshare(WebView webView) {
        // Draws the full page into a temporary bitmap, writes it at PNG quality 100 to
        // webview_record3.png, recycles the bitmap and passes the file path to the host activity's
        // share screen. On a zero-size page or a failed write, nothing is shown.
        Picture picture = webView.capturePicture();
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (width > 0 && height > 0) {
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            picture.draw(new Canvas(b));
            try {
                String imagePath = Environment.getExternalStorageDirectory().getPath() + "/webview_record3.png";
                FileOutputStream fos = new FileOutputStream(imagePath);
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                b.recycle();
                ((NActivity) getActivity()).showrecordShare(imagePath);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Returns a copy of the bitmap held by the resource drawable, so it can be recycled safely.
     */
    private Bitmap getCodeBitmap() {
        // The copy is stored in bitmapcode, so onDestroyView recycles it along with the other
        // bitmaps.
        bitmapcode = ((BitmapDrawable) getResources().getDrawable(R.drawable.record_sharecode_pic)).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        return bitmapcode;
    }

    /**
     * Stacks the report on top of the code image in one bitmap, writes it to webview_record1.png
     * and passes the path to the host activity's share screen. The canvas is filled white first,
     * so the extra dip2px(90) rows below the scaled code image stay white.
     */
    private void mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        // The width ratio is the same real ratio zoomImg scales by. Example: report 1080x2000 and
        // code image 360x200 give a ratio of 1080/360 = 3.0. The height is then 2000 + 200*3 +
        // dip2px(90).
        Bitmap bitmap = Bitmap.createBitmap(
                firstBitmap.getWidth(),
                firstBitmap.getHeight() + Math.round(secondBitmap.getHeight() * ((float) firstBitmap.getWidth() / secondBitmap.getWidth())) + activity.dip2px(90), firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        // The code image is drawn at the left edge, starting at the first row below the report,
        // and scaled to the report's width.
        canvas.drawBitmap(zoomImg(secondBitmap, firstBitmap.getWidth(), Math.round(secondBitmap.getHeight() * ((float) firstBitmap.getWidth() / secondBitmap.getWidth())) + activity.dip2px(60)), 0, firstBitmap.getHeight(), null);
        try {
            String imagePath = Environment.getExternalStorageDirectory().getPath() + "/webview_record1.png";
            FileOutputStream fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
            fos.close();
            ((NActivity) getActivity()).showrecordShare(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales both axes by the width ratio alone, so the aspect ratio is kept and the height
     * argument feeds only the logged scaleHeight. Example: a 360x200 image with weight 1080 gives
     * scaleWidth 3.0 and returns a 1080x600 bitmap.
     */
    public static Bitmap zoomImg(Bitmap bm, int weight, int height) {
        int width = bm.getWidth();
        int height_n = bm.getHeight();
        float scaleWidth = (float) weight / width;
        Lg.print("scaleWidth", scaleWidth);
        float scaleHeight = (float) height / height_n;
        Lg.print("scaleHeight", scaleHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height_n, matrix, true);
        return newbm;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected int create() {
        return R.layout.fragment_record;
    }
}
