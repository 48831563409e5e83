/*
 * An activity base that puts every subclass layout inside a shared shell: a toolbar with a centred
 * title and right-side text and image, a progress indicator, and an overlay panel that slides in
 * from any screen edge. setContentView must run before anything else, because it inflates the
 * shell, binds every view field and installs the caller's layout through a ViewStub. pushModalView
 * and popModalView share the direction, size and duration fields, plus the stored closing
 * animators, so a new push can stop a close that is still running. Helpers for checking inputs and
 * for decoding bitmaps at reduced size are also provided.
 */
package cn.quavobex.alib.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import cn.quavobex.alib.network.Lg;

import com.dorlerex.chexunshi.R;

public class NavigationActivity extends DefaultActivity {

    /**
     * Container that holds the single view passed to pushModalView; it is resized and moved by
     * translation animations.
     */
    private RelativeLayout modalViewGroup;
    private RelativeLayout helpView;
    /**
     * Dim layer behind the panel; a click on it closes the panel through popModalView.
     */
    private RelativeLayout modalViewGroupBg;

    //右边弹出框的方向
    private ModalDirection direction = ModalDirection.RIGHT;
    //弹出框的宽度
    private float widthDip = 0;
    //弹出窗口的展开时间,关闭时间
    private int modalAnimTime = 300;
    //关闭动画,重新弹出时取消
    private ObjectAnimator popSlideAnim;
    /**
     * Holds the closing fade so that pushModalView can cancel it before its end listener hides the
     * views.
     */
    private ValueAnimator popColorAnim;

    /**
     * Set to true by pushModalView and to false at the start of popModalView, before the closing
     * animation finishes.
     */
    protected boolean isModalViewDisplay = false;

    //点击后是否弹出黑色背景，默认黑背景
    private boolean pushModalViewHasBg = true;

    private TextView mLabel;
    private RelativeLayout mRelativelayout;
    private AppBarLayout mAppbarlayout;
    public Toolbar toolBar;

    public TextView titleTextView;
    public TextView rightTextView;
    public ImageView rightImgView;
    public View progressBar;

    private ViewStub bodyStub;

    /**
     * Ignores the usual full-window layout: it sets the navigation shell and inflates layoutResID
     * into body_stub. The layout resource must be assigned before inflate(), which replaces the
     * stub in the hierarchy.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(R.layout.activity_navigation);

        mLabel = (TextView) findViewById(R.id.activity_navigation_progress_label);
        mRelativelayout = (RelativeLayout) findViewById(R.id.activity_navigation_relativelayout);
        mAppbarlayout = (AppBarLayout) findViewById(R.id.activity_navigation_appbarlayout);
        titleTextView = (TextView) findViewById(R.id.activity_navigation_toolbar_center_textview);
        rightTextView = (TextView) findViewById(R.id.activity_navigation_toolbar_right_textview);
        rightImgView = (ImageView) findViewById(R.id.activity_navigation_toolbar_right_img);
        toolBar = (Toolbar) findViewById(R.id.activity_navigation_toolbar);
        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        // The back arrow is shown by default; its click calls onBackPressed instead of relying on
        // options-menu handling.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar = findViewById(R.id.activity_navigation_progress);
        bodyStub = (ViewStub) findViewById(R.id.body_stub);

        bodyStub.setLayoutResource(layoutResID);
        bodyStub.inflate();

        //处理弹出框的相关东西
        modalViewGroup = (RelativeLayout) findViewById(R.id.activity_navigation_modal_view_root);
        helpView = (RelativeLayout) findViewById(R.id.activity_navigation_help_relativelayout);
        modalViewGroupBg = (RelativeLayout) findViewById(R.id.activity_navigation_modal_view_bg);
        modalViewGroupBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popModalView();
            }
        });
    }

    /**
     * Hides both the toolbar and its AppBarLayout so that no empty bar space remains when
     * navigation is turned off.
     */
    public void displayNavigation(boolean isDisplay) {
        if (isDisplay) {
            mAppbarlayout.setVisibility(View.VISIBLE);
            toolBar.setVisibility(View.VISIBLE);
        } else {
            toolBar.setVisibility(View.GONE);
            mAppbarlayout.setVisibility(View.GONE);
        }
    }

    public void displayNavigationBackButton(boolean isDisplay) {
        if (isDisplay) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }


    public void setTitle(String text) {
        titleTextView.setText(text);
    }

    /**
     * Looks the view up by id on each call and skips it if absent, rather than using the
     * progressBar field.
     */
    public void showProgress() {
        View view = findViewById(R.id.activity_navigation_progress);
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        View view = findViewById(R.id.activity_navigation_progress);
        if (view != null) view.setVisibility(View.GONE);
    }


    /**
     * Returns the top of the window's visible frame, which equals the status bar height only when
     * content starts below that bar.
     */
    public int getStatusBarHeight() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * 弹出模态视图
     *
     * @param view          弹出窗口的视图
     * @param md            模态窗弹出方向:LEFT,RIGHT,TOP,BOTTOM
     * @param modalViewSize 窗口大小
     * @param animTime      窗口打开和关闭的动画时间
     */
    public void pushModalView(View view, ModalDirection md, int modalViewSize, int animTime) {
        // Cancelling fires the old close animators' end callbacks, which set both views to GONE,
        // so the VISIBLE calls below must come after this.
        if (popSlideAnim != null) popSlideAnim.cancel();
        if (popColorAnim != null) popColorAnim.cancel();
        modalViewGroup.removeAllViews();
        // Clears any offset left by an earlier panel on either axis before the new slide starts.
        modalViewGroup.setTranslationX(0);
        modalViewGroup.setTranslationY(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //添加到视图
        modalViewGroup.addView(view, layoutParams);
        isModalViewDisplay = true;

        // Saved so that popModalView can run the reverse slide with the same size, time and edge.
        this.widthDip = modalViewSize;
        this.modalAnimTime = animTime;
        this.direction = md;

        modalViewGroupBg.setVisibility(View.VISIBLE);
        modalViewGroup.setVisibility(View.VISIBLE);

        //动画做处理
        ValueAnimator colorAnim = ObjectAnimator.ofInt(modalViewGroupBg, "backgroundColor", 0x00000000, 0x55000000);
        colorAnim.setDuration(modalAnimTime);
        // ArgbEvaluator blends each colour channel separately, so the background fades from
        // transparent to 0x55 alpha black instead of passing through unrelated colours.
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();


        // Reuses the container's existing params so that its layout rules are kept and only the
        // width and height change.
        ViewGroup.LayoutParams params = modalViewGroup.getLayoutParams();
        //右侧弹出
        if (ModalDirection.RIGHT == md) {
            params.height = (int) SCREEN_HEIGHT;
            params.width = modalViewSize;
            modalViewGroup.setLayoutParams(params);
            // For example, with SCREEN_WIDTH 1080 and size 600, translationX runs from 1080 to
            // 480, so the panel ends flush with the right edge.
            ObjectAnimator animator = ObjectAnimator.ofFloat(modalViewGroup, "translationX",
                    SCREEN_WIDTH, SCREEN_WIDTH - modalViewSize);
            animator.setDuration(modalAnimTime);
            animator.start();
        }
        //左侧弹出
        else if (ModalDirection.LEFT == md) {
            params.height = (int) SCREEN_HEIGHT;
            params.width = modalViewSize;
            modalViewGroup.setLayoutParams(params);
            ObjectAnimator animator = ObjectAnimator.ofFloat(modalViewGroup, "translationX",
                    -modalViewSize, 0);
            animator.setDuration(modalAnimTime);
            animator.start();
        }
        //底部弹出
        else if (ModalDirection.BOTTOM == md) {
            params.height = modalViewSize;
            params.width = (int) SCREEN_WIDTH;
            modalViewGroup.setLayoutParams(params);
            // Offsets account for the status bar; for example, height 1920, bar 60 and size 500
            // give translationY 1860 to 1360.
            ObjectAnimator animator = ObjectAnimator.ofFloat(modalViewGroup, "translationY",
                    SCREEN_HEIGHT - getStatusBarHeight(), SCREEN_HEIGHT - getStatusBarHeight() - modalViewSize);
            animator.setDuration(modalAnimTime);
            animator.start();
        }
        //顶部弹出
        else if (ModalDirection.TOP == md) {
            params.height = modalViewSize;
            params.width = (int) SCREEN_WIDTH;
            modalViewGroup.setLayoutParams(params);
            ObjectAnimator animator = ObjectAnimator.ofFloat(modalViewGroup, "translationY",
                    -modalViewSize, 0);
            animator.setDuration(modalAnimTime);
            animator.start();
        }
    }

    /**
     * 隐藏模态视图
     */
    public void popModalView() {
        isModalViewDisplay = false;
        if (direction == ModalDirection.RIGHT) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(modalViewGroup, "translationX",
                    SCREEN_WIDTH - widthDip, SCREEN_WIDTH);
            // Stored so that a following pushModalView can cancel this slide.
            popSlideAnim = animator;
            animator.setDuration(modalAnimTime);
            animator.start();
        } else if (direction == ModalDirection.LEFT) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(modalViewGroup, "translationX",
                    0, -widthDip);
            popSlideAnim = animator;
            animator.setDuration(modalAnimTime);
            animator.start();
        } else if (direction == ModalDirection.TOP) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(modalViewGroup, "translationY",
                    0, -widthDip);
            popSlideAnim = animator;
            animator.setDuration(modalAnimTime);
            animator.start();
        } else if (direction == ModalDirection.BOTTOM) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(modalViewGroup, "translationY",
                    SCREEN_HEIGHT - widthDip - getStatusBarHeight(), SCREEN_HEIGHT - getStatusBarHeight());
            popSlideAnim = animator;
            animator.setDuration(modalAnimTime);
            animator.start();
        }

        //动画做处理
        ValueAnimator colorAnim;
        // When no dark background is wanted, the fade still runs, transparent to transparent, so
        // that the end listener can hide the views after the same duration.
        if (pushModalViewHasBg) {
            colorAnim = ObjectAnimator.ofInt(modalViewGroupBg, "backgroundColor", 0x55000000, 0x00000000);
        } else {
            colorAnim = ObjectAnimator.ofInt(modalViewGroupBg, "backgroundColor", 0x00000000, 0x00000000);
        }
        colorAnim.setDuration(modalAnimTime);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                modalViewGroupBg.setVisibility(View.GONE);
                modalViewGroup.setVisibility(View.GONE);
            }
        });
        popColorAnim = colorAnim;
        colorAnim.start();

    }

    /**
     * Fails on the first argument that is null, has a blank toString(), or is a text view with
     * blank text. For example, ("a", " ") gives false, while an empty argument list gives true.
     */
    public boolean verifyParams(Object... param) {
        for (Object o : param) {
            if (o == null) {
                return false;
            }
            if (o.toString().trim().equals("")) {
                return false;
            }
            if (o instanceof EditText && ((EditText) o).getText().toString().trim().equals("")) {
                return false;

            }
            // EditText extends TextView, so this check also covers EditText; the check above it
            // only returns earlier.
            if (o instanceof TextView && ((TextView) o).getText().toString().trim().equals("")) {
                return false;
            }

        }
        return true;
    }


    @Override
    public Bitmap myReduceImage(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options); // 读取图片长宽
        options.inJustDecodeBounds = false;
        // For example, a height of 1600 gives 4 and a height of 300 gives 0; the decoder also
        // rounds values that are not powers of two down, so 1000 / 400 = 2.5 becomes 2.
        options.inSampleSize = (int) (options.outHeight / (float) 400);
        // A zero or negative ratio, as with images under 400 px tall, would not be a valid sample
        // size.
        if (options.inSampleSize <= 0) {
            options.inSampleSize = 1; // 防止错误
        }
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        // A file that cannot be decoded yields null, and null is returned.
        if (bitmap == null) return null;
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        if (Lg.DEBUG)
            Lg.println(w + "   " + h);
        return bitmap;
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     */
    @Override
    public Bitmap myReduceImage(int imgId) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = getResources().openRawResource(imgId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        return bitmap;
    }


    /**
     * Edge that the panel slides from; each constant carries a code from 1 to 4, which getContext
     * returns.
     */
    public enum ModalDirection {
        LEFT(1), RIGHT(2), TOP(3), BOTTOM(4);
        private int context = 1;

        private ModalDirection(int context) {
            this.context = context;
        }

        public int getContext() {
            return context;
        }
    }


}
