package cn.pelsanex.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.pelsanex.core.base.BaseActivity;
import cn.pelsanex.core.base.BaseFragment;
import cn.pelsanex.core.enums.ModalDirection;
import cn.pelsanex.core.ui.listener.IMediaImageListener;
import cn.pelsanex.core.ui.listener.IMediaPicturesListener;
import cn.pelsanex.core.ui.listener.IMediaScannerListener;
import cn.pelsanex.toolkit.Lg;
import cn.pelsanex.toolkit.Utils;

/**
 * Activity base of the app's screens: adds to BaseActivity a modal panel that slides in over the
 * screen, camera and barcode-scanner calls that report to the media listeners, and fragment
 * switching inside one container of the layout.
 */
public abstract class BasicActivity extends BaseActivity {

    public static String netWorkErrorMsg = "无法连接到网络，请检查您的网络设置";

    // request codes of the camera and the scanner (16 bits, as FragmentActivity requires)
    private static final int REQUEST_CAMERA = 0x7A01;
    private static final int REQUEST_SCAN = 0x7A02;
    // intent of the ZXing barcode scanner app
    private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    private static final String SCAN_RESULT = "SCAN_RESULT";

    private static final int MODAL_ANIM_TIME = 300;

    /**
     * True while a modal panel is shown.
     */
    public boolean isModalFragmentDisplay = false;
    private int modalSize;

    private IMediaImageListener mediaImageListener;
    private IMediaPicturesListener mediaPicturesListener;
    private IMediaScannerListener mediaScannerListener;

    private int rootFragmentViewId;
    private boolean fragmentEffect = false;

    @Override
    public BasicActivity getActivity() {
        return this;
    }

    /**
     * Slides view in from the given side as a panel size pixels high (BOTTOM), over a backdrop
     * that closes it when tapped; the backdrop is dimmed when Utils.ismodalViewGroupBg is set.
     */
    public void pushModalView(View view, ModalDirection direction, int size) {
        final RelativeLayout modal = (RelativeLayout) findViewById(R.id.frame_modal_view_root);
        View bg = findViewById(R.id.frame_modal_view_bg);
        // A view with a parent cannot be added again, so it is first taken from its old place.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Only one panel is shown at a time; a new push replaces the old one.
        modal.removeAllViews();
        modal.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams params = modal.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = size;
        modal.setLayoutParams(params);
        // Kept so popModalView slides the panel out by the same distance it came in.
        modalSize = size;
        isModalFragmentDisplay = true;

        bg.setBackgroundColor(Utils.ismodalViewGroupBg ? 0x55000000 : 0x00000000);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popModalView();
            }
        });
        bg.setVisibility(View.VISIBLE);
        modal.setVisibility(View.VISIBLE);
        // Starts size pixels down, its own height, and slides up into place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(modal, "translationY", size, 0);
        animator.setDuration(MODAL_ANIM_TIME);
        animator.start();
    }

    /**
     * Slides the modal panel out again.
     */
    public void popModalView() {
        final View modal = findViewById(R.id.frame_modal_view_root);
        final View bg = findViewById(R.id.frame_modal_view_bg);
        // Does nothing when no panel is shown or one is already sliding out.
        if (modal == null || !isModalFragmentDisplay) {
            return;
        }
        isModalFragmentDisplay = false;
        // Dimming is reset, so each push that wants it must set Utils.ismodalViewGroupBg again.
        Utils.ismodalViewGroupBg = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(modal, "translationY", 0, modalSize);
        animator.setDuration(MODAL_ANIM_TIME);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A panel pushed during the slide-out sets the flag again; its views are then left
                // visible.
                if (!isModalFragmentDisplay) {
                    modal.setVisibility(View.GONE);
                    bg.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * Back closes an open modal panel first.
     */
    @Override
    public void onBackPressed() {
        if (isModalFragmentDisplay) {
            popModalView();
            return;
        }
        super.onBackPressed();
    }

    public void setMediaImageListener(IMediaImageListener listener) {
        mediaImageListener = listener;
    }

    /**
     * Kept for a gallery pick; no framework call starts one (the screens pick pictures with the
     * picture-picker library), so it is not called yet.
     */
    public void setMediaPictureListener(IMediaPicturesListener listener) {
        mediaPicturesListener = listener;
    }

    public void setMediaScannerListener(IMediaScannerListener listener) {
        mediaScannerListener = listener;
    }

    /**
     * Takes a photo with the camera app (the picture it hands back, cropped to
     * Utils.weight_width : weight_height) and gives its file path to the IMediaImageListener.
     */
    public void startCamera() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Lg.print("camera", "no camera app");
        }
    }

    /**
     * Reads a barcode with the scanner app; its text goes to the IMediaScannerListener.
     */
    public void startScan() {
        try {
            startActivityForResult(new Intent(SCAN_ACTION), REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            Lg.print("scan", "no scanner app");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result reaches no listener.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The camera app called without an output file hands back only a small bitmap in the
            // "data" extra.
            Object photo = data.getExtras() == null ? null : data.getExtras().get("data");
            if (photo instanceof Bitmap && mediaImageListener != null) {
                String path = savePhoto(crop((Bitmap) photo));
                // Saving failed; the listener is not called.
                if (path != null) {
                    mediaImageListener.mediaImagePath(path);
                }
            }
        } else if (requestCode == REQUEST_SCAN) {
            String text = data.getStringExtra(SCAN_RESULT);
            if (text != null && mediaScannerListener != null) {
                mediaScannerListener.mediaScannerResult(text);
            }
        }
    }

    /**
     * Centre part of the photo with the aspect Utils.weight_width : weight_height.
     */
    private Bitmap crop(Bitmap src) {
        int ww = Utils.weight_width;
        int wh = Utils.weight_height;
        // With no aspect set, the photo is kept whole.
        if (ww <= 0 || wh <= 0) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int cw = w;
        // For example, a 640×480 photo at 1:1 gives ch 640 > 480, so the crop is 480×480 starting
        // at x 80. Integer division truncates.
        int ch = w * wh / ww;
        if (ch > h) {
            ch = h;
            cw = h * ww / wh;
        }
        return Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    private String savePhoto(Bitmap bitmap) {
        // Falls back to the internal cache when external storage is unavailable.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // Names by time in milliseconds, so photos do not overwrite each other.
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Lg.print("camera", "cannot save photo: " + e);
            return null;
        }
    }

    /**
     * Decodes an image file, scaled down by powers of two to about the screen width; null when it
     * cannot be read.
     */
    public Bitmap readBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size, to choose the sample before decoding pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // 1080 is used when the screen width is not yet known.
        int maxWidth = SCREEN_WIDTH > 0 ? (int) SCREEN_WIDTH : 1080;
        // Stops while the result is still at least maxWidth. For example, 4000 wide with max 1080:
        // 4000 / 2 = 2000 passes, 4000 / 4 = 1000 does not, so the sample is 2 and 2000px is
        // decoded.
        while (options.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Drops the image of iv and frees its bitmap.
     */
    public void releaseImageViewResouce(ImageView iv) {
        Drawable drawable = iv.getDrawable();
        // Detached first, so the view never draws a recycled bitmap. The bitmap must not be shown
        // anywhere else.
        iv.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * The view whose content pushFragment(fragment) replaces.
     */
    public void setRootFragmentView(int viewId) {
        rootFragmentViewId = viewId;
    }

    /**
     * Whether pushFragment(fragment) fades the fragments in and out.
     */
    public void isDisplayFragmentEffect(boolean effect) {
        fragmentEffect = effect;
    }

    public void pushFragment(BaseFragment fragment) {
        // Uses the id from setRootFragmentView, which must be called first.
        pushFragment(rootFragmentViewId, fragment, fragmentEffect);
    }

    public void pushFragment(BaseFragment fragment, boolean effect) {
        pushFragment(rootFragmentViewId, fragment, effect);
    }

    /**
     * Shows fragment in the view viewId in place of what it held; effect fades between them.
     */
    public void pushFragment(int viewId, BaseFragment fragment, boolean effect) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (effect) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        transaction.replace(viewId, fragment);
        // Does not throw after the state is saved; such a change can be lost when the activity is
        // restored.
        transaction.commitAllowingStateLoss();
    }
}
